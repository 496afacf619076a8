/*
 * Runs provider classes of the plug-in through one IntroHost and checks the markup they render for
 * given ids. The host is built once before all tests and stopped after them, so every test shares
 * the same framework and installed bundle. For each call, the host loads the class from the
 * plug-in bundle, calls init, createContent and dispose, and returns the text. Unknown ids and
 * missing files are expected to render to an empty string or a status text.
 */
package ilog.odms.ide.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import introhost.IntroHost;

/**
 * The jobs of the plug-in, installed as a bundle in the stand-in intro host.
 */
public class IntroContentTest {

  private static IntroHost host;

  @BeforeClass
  public static void startHost() throws Exception {
    host = new IntroHost();
  }

  @AfterClass
  public static void stopHost() throws Exception {
    // waitForStop(0) waits with no time limit, so the framework is fully down before the JVM goes
    // on.
    host.stop();
  }

  @Test
  public void helpLinkShowsTheFirstRelatedTopic() throws Exception {
    String link = host.show("ilog.odms.ide.intro.IloHelpContextContentProvider", "helpContextId.gettingStarted");
    assertTrue(link, link.startsWith("<a href=\"http://org.eclipse.ui.intro/showHelpTopic?id="
      + "/ilog.odms.ide.help/html/gettingStarted.html\" class=\"content-link\" id=\"helpContextId\">"));
    // (?s) lets the dot match newlines, and \S* accepts any absolute icon path that has no
    // whitespace.
    assertTrue(link, link.matches("(?s).*<img class=\"background-image\" alt=\"\" src=\"file:/\\S*/icons/blank.png\">.*"));
    assertTrue(link, link.contains("<span class=\"link-label\">Getting started</span>"));
    assertTrue(link, link.contains("<p><span class=\"text\">Create a first rule project.</span></p>"));
  }

  @Test
  public void helpLinkRules() throws Exception {
    String provider = "ilog.odms.ide.intro.IloHelpContextContentProvider";
    assertTrue(host.show(provider, "helpContextId.tutorials").contains("<span class=\"text\">&nbsp;</span>"));
    // An id with no related topics, like an unknown id, renders nothing at all.
    assertEquals("", host.show(provider, "helpContextId.noTopics"));
    assertEquals("", host.show(provider, "helpContextId.unknown"));
  }

  @Test
  public void studioHelpLinkUsesTheStudioHelpPlugin() throws Exception {
    String link = host.show("ilog.odms.ide.intro.IloStudioHelpContextContentProvider", "studio.overview");
    assertTrue(link, link.contains("/html/overview.html\" class=\"content-link\" id=\"studio\">"));
    assertTrue(link, link.contains("<span class=\"link-label\">Studio overview</span>"));
    // The same id through the general provider renders nothing, so only the studio provider
    // resolves it.
    assertEquals("", host.show("ilog.odms.ide.intro.IloHelpContextContentProvider", "studio.overview"));
  }

  @Test
  public void propertiesListTheValuesOfTheFile() throws Exception {
    String list = host.show("ilog.odms.ide.intro.IloPropertiesIntroContentProvider", "content/news.properties");
    assertTrue(list, list.startsWith("<ul id=\"eclipse-news\">"));
    assertTrue(list, list.contains("<li><span class=\"topicList\">A new release of the IDE is available.</span></li>"));
    assertTrue(list, list.contains("<li><span class=\"topicList\">Questions are answered in the <b>forum</b>.</span></li>"));
    // Splitting on "<li>" gives one more piece than there are items, so three items give four
    // pieces.
    assertEquals(list, 3, list.split("<li>").length - 1);
    // A file left open by the render shows among the process's descriptors (on Linux).
    File[] descriptors = new File("/proc/self/fd").listFiles();
    // listFiles returns null where /proc/self/fd does not exist, and the loop then checks nothing.
    for (File descriptor : descriptors == null ? new File[0] : descriptors) {
      String file = descriptor.getCanonicalPath();
      assertFalse(file, file.endsWith("content/news.properties"));
    }
  }

  @Test
  public void propertiesOfNoFileShowTheStatusText() throws Exception {
    assertEquals("<p class=\"status-text\">No news is available.</p>",
      host.show("ilog.odms.ide.intro.IloPropertiesIntroContentProvider", "content/none.properties").trim());
  }

  @Test
  public void messagesGiveTheValueOrTheMarkedKey() throws Exception {
    // The class comes from the bundle's class loader, so getString is called by reflection and
    // reads the plug-in's own message file.
    Class<?> messages = host.loadClass("ilog.odms.ide.intro.IloMessages");
    assertEquals("No news is available.",
      messages.getMethod("getString", String.class).invoke(null, "IloPropertiesIntroContentProvider_noProperties"));
    // A key that is not found comes back wrapped in exclamation marks.
    assertEquals("!noSuchKey!", messages.getMethod("getString", String.class).invoke(null, "noSuchKey"));
  }

  @Test
  public void devNewsPrintTheContentFile() throws Exception {
    String provider = "ilog.odms.ide.intro.IloDevNewsXHTMLIntroContentProvider";
    String news = host.show(provider, "content/devNews.xhtml");
    assertTrue(news, news.startsWith("<div class=\"dev-news\">"));
    assertTrue(news, news.contains("<span class=\"topicList\">The IDE starts faster.</span>"));
    assertEquals("", host.show(provider, "content/none.xhtml"));
  }

  @Test
  public void knownIssuesAppendTenItems() throws Exception {
    StringBuilder items = new StringBuilder();
    // Builds the expected items for indexes 0 through 9.
    for (int i = 0; i < 10; i++) {
      items.append("<li><span class=\"topicList\">known issue: ").append(i).append("</span></li>");
    }
    // The outer div is the parent element that the host creates and serializes for an XHTML
    // provider.
    assertEquals("<div><ul>" + items + "</ul></div>",
      host.show("ilog.odms.ide.intro.IloKnownIssuesXHTMLIntroContentProvider", "knownIssues"));
  }
}
