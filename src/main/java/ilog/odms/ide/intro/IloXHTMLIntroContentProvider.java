package ilog.odms.ide.intro;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.intro.config.IIntroContentProvider;
import org.eclipse.ui.intro.config.IIntroContentProviderSite;
import org.osgi.framework.Bundle;

/**
 * This class implements the behavior for loading XHTML content from a plugin's bundle
 */
public abstract class IloXHTMLIntroContentProvider implements IIntroContentProvider {

  /**
   * Prints the content of a file of a plugin's bundle.
   * @param pluginId Id of the plugin whose bundle holds the file
   * @param id Bundle-relative path of the file
   * @param out The writer the content is printed to
   */
  public void createContent(String pluginId, String id, PrintWriter out) {
    // Platform.getBundle gives null when no bundle with this id is installed.
    Bundle bundle = Platform.getBundle(pluginId);
    // A null url, meaning the file is not in the bundle, prints nothing.
    URL url = FileLocator.find(bundle, new Path(id), null);
    if (url != null){
      // Try-with-resources closes the stream whether printing finishes or reading throws.
      try (InputStream in = url.openStream()) {
        // The whole file is read before anything is printed, and always decoded as UTF-8.
        out.print(new String(in.readAllBytes(), StandardCharsets.UTF_8));
      }
      catch (IOException e) {
        // Because nothing is printed before the read completes, a read failure leaves out
        // untouched.
        return;
      }
    }
  }

  /**
   * @see IIntroContentProvider#createContent(String, Composite, FormToolkit)
   */
  public void createContent(String id, Composite parent, FormToolkit toolkit) {
  }

  /**
   * @see IIntroContentProvider#dispose()
   */
  public void dispose() {
  }

  /**
   * @see IIntroContentProvider#init(IIntroContentProviderSite)
   */
  public void init(IIntroContentProviderSite site) {
  }
}
