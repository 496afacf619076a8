/*
 * Stand-in for the Eclipse intro host (a whole workbench is not rebuilt here). It starts Equinox with
 * the Eclipse bundles of the build's class path, installs the plug-in from target/classes and the
 * bundles in stubs/, and fills the dynamic content of an intro page as the intro framework does:
 * the provider is created, given init, then createContent(id, Element) for an XHTML provider and
 * createContent(id, PrintWriter) for the others.
 */
package introhost;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class IntroHost {

  /** The workbench bundles that the intro classes need, cut down to what loads without a workbench. */
  private static final List<String> CUT_DOWN = List.of("org.eclipse.ui.intro", "org.eclipse.ui.forms");

  private final Framework framework;
  private final Bundle plugin;

  public IntroHost() throws Exception {
    framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(Map.of(
      Constants.FRAMEWORK_STORAGE, "target/osgi",
      Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT,
      "osgi.nl", "en_US"));
    framework.start();
    BundleContext context = framework.getBundleContext();
    List<Bundle> bundles = new ArrayList<>();
    for (String path : System.getProperty("java.class.path").split(File.pathSeparator)) {
      if (!path.endsWith(".jar")) {
        continue;
      }
      try (JarFile jar = new JarFile(path, false)) {
        Manifest manifest = jar.getManifest();
        String header = manifest == null ? null : manifest.getMainAttributes().getValue(Constants.BUNDLE_SYMBOLICNAME);
        String name = header == null ? null : header.split(";")[0].trim();
        if (name == null || name.equals("org.eclipse.osgi")) {
          continue;
        }
        bundles.add(CUT_DOWN.contains(name)
          ? context.installBundle(path, cutDown(jar))
          : context.installBundle("reference:file:" + path));
      }
    }
    plugin = context.installBundle("reference:file:" + new File("target/classes").getAbsolutePath());
    bundles.add(plugin);
    for (File stub : new File("stubs").listFiles()) {
      if (new File(stub, "META-INF/MANIFEST.MF").isFile()) {
        bundles.add(context.installBundle("reference:file:" + stub.getAbsolutePath()));
      }
    }
    for (Bundle bundle : bundles) {
      try {
        bundle.start(Bundle.START_ACTIVATION_POLICY);
      }
      catch (BundleException e) {
        // Fragments, and the workbench bundles that stay unresolved without a workbench.
      }
    }
  }

  /** Rewrites a signed workbench bundle so that it resolves on the runtime, help and SWT alone. */
  private static InputStream cutDown(JarFile jar) throws IOException {
    Manifest manifest = new Manifest(jar.getManifest());
    manifest.getEntries().clear();
    Attributes main = manifest.getMainAttributes();
    main.putValue(Constants.REQUIRE_BUNDLE, "org.eclipse.core.runtime,org.eclipse.help,org.eclipse.swt");
    main.remove(new Attributes.Name(Constants.BUNDLE_ACTIVATOR));
    main.remove(new Attributes.Name(Constants.BUNDLE_ACTIVATIONPOLICY));
    main.remove(new Attributes.Name(Constants.IMPORT_PACKAGE));
    main.putValue(Constants.DYNAMICIMPORT_PACKAGE, "*");
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (JarOutputStream out = new JarOutputStream(bytes, manifest)) {
      for (JarEntry entry : Collections.list(jar.entries())) {
        if (!entry.getName().startsWith("META-INF/")) {
          out.putNextEntry(new JarEntry(entry.getName()));
          jar.getInputStream(entry).transferTo(out);
        }
      }
    }
    return new ByteArrayInputStream(bytes.toByteArray());
  }

  /** Loads a class of the plug-in, as its bundle sees it. */
  public Class<?> loadClass(String name) throws ClassNotFoundException {
    return plugin.loadClass(name);
  }

  /** Returns what the provider class gives an intro page for the id. */
  public String show(String providerClass, String id) throws Exception {
    Object provider = loadClass(providerClass).getConstructor().newInstance();
    Class<?> site = loadClass("org.eclipse.ui.intro.config.IIntroContentProviderSite");
    // In this host init receives a null site, whereas the intro framework passes its content
    // provider site; a provider that calls the site throws here.
    provider.getClass().getMethod("init", site).invoke(provider, (Object) null);
    StringWriter out = new StringWriter();
    if (loadClass("org.eclipse.ui.intro.config.IIntroXHTMLContentProvider").isInstance(provider)) {
      Document page = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
      Element parent = page.createElement("div");
      page.appendChild(parent);
      provider.getClass().getMethod("createContent", String.class, Element.class).invoke(provider, id, parent);
      Transformer transformer = TransformerFactory.newInstance().newTransformer();
      transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
      transformer.transform(new DOMSource(parent), new StreamResult(out));
    }
    else {
      PrintWriter writer = new PrintWriter(out);
      provider.getClass().getMethod("createContent", String.class, PrintWriter.class).invoke(provider, id, writer);
      writer.flush();
    }
    // In this host dispose follows every render, whereas the intro framework keeps a page's
    // providers across renders and disposes them later.
    provider.getClass().getMethod("dispose").invoke(provider);
    return out.toString();
  }

  public void stop() throws Exception {
    framework.stop();
    framework.waitForStop(0);
  }

  /** Prints the content of each pair of arguments: a provider class of the plug-in and an id. */
  public static void main(String[] args) throws Exception {
    IntroHost host = new IntroHost();
    try {
      for (int i = 0; i + 1 < args.length; i += 2) {
        System.out.println(host.show(args[i], args[i + 1]));
      }
    }
    finally {
      host.stop();
    }
  }
}
