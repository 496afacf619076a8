package ilog.odms.ide.intro;

import com.ibm.icu.text.MessageFormat;

import java.io.PrintWriter;

import org.eclipse.core.runtime.Platform;
import org.eclipse.help.HelpSystem;
import org.eclipse.help.IContext;
import org.eclipse.help.IHelpResource;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.internal.intro.impl.model.util.BundleUtil;
import org.eclipse.ui.intro.config.IIntroContentProvider;
import org.eclipse.ui.intro.config.IIntroContentProviderSite;

/**
 * The default help context IIntroContentProvider. <br>
 * Can be used to display a link to a help topic.
 * <p>
 * To use it, declare the following in your plugin.xml ...
 * <p>
 * <pre>
 *     &lt;content-provider
         class="helpContextContentProviderId"
 *       id="someUniqueId">
 *      &lt;/content-provider>
 * </pre>
 * <p>
 * ... then, in your xhtml page:
 * <p>
 * <pre>
 *     &lt;dynamic
 *         id="helpContextId.someUniqueId"
 *         class="helpContextContentProviderId" />
 * </pre>
 */
public class IloHelpContextContentProvider implements IIntroContentProvider {

  /**
   * Default relative image href named "blank.png"
   */
  public static final String IMAGE_SRC_BLANK = "icons/blank.png"; //$NON-NLS-1$

  /**
   * Character used to separate the class id from the help context id.
   */
  public static final char CONTEXT_ID_SEPARATOR = '.';

  /**
   * Prefix of the intro URL that shows a help topic.
   */
  public static final String SHOW_HELP_TOPIC_PREFIX = "http://org.eclipse.ui.intro/showHelpTopic?id="; //$NON-NLS-1$

  // Member Variables.
  // -----------------
  /**
   * The href for the image to be inserted inside the link.
   */
  private String _blankImageURL = null;

  /**
   * Default constructor.
   */
  public IloHelpContextContentProvider() {
    super();
  }


  /**
   * Returns the plugin id.
   *
   * @return The IDEintro plugin ID.
   */
  protected String getPluginId() {
    return "ilog.odms.ide.intro";
  }

  /**
   * The plugin id for the help system.<br>
   * Can be used for example in xhtml pages to display help context links with the 
   * internal id notation.
   *
   * @return The help plugin's ID.
   */
  protected String getHelpPluginId() {
    return "ilog.odms.ide.help";
  }

  // Overridden Public Methods.
  // --------------------------
  /**
   * @see IIntroContentProvider#createContent(String, PrintWriter)
   */
  public void createContent(String id, PrintWriter out) {
    // Extract the class Id and the help context id.
    String classId = extractClassId(id);
    // For "helpContextId.someUniqueId" the class id is "helpContextId" and the context id is
    // "someUniqueId"; an id with no separator yields the whole id for both.
    String contextId = extractContextId(id);

    // Get the help context.
    IContext context = getContext(contextId, Platform.getNL());

    // Get some info from the related topics of the context.
    if (context != null) {
      // Only the first related topic is linked; a context with no related topics prints nothing at
      // all.
      IHelpResource[] topics = context.getRelatedTopics();
      if (topics != null && topics.length > 0) {

        // Print the link html code.
        IHelpResource topic = topics[0];
        // The topic href is appended to the intro showHelpTopic URL so clicking opens the topic in
        // the help system rather than navigating the intro page.
        printHelpLink(
          topic.getLabel(),
          SHOW_HELP_TOPIC_PREFIX + topic.getHref(),
          context.getText(), 
          classId, 
          out);

      }
    }
  }

  /**
   * Extracts a context Id from the provided id.
   *
   * @param id The id from which to extract a context Id.
   * @return A context Id.
   */
  private String extractContextId(String id) {
    String contextId = id;

    // The last separator character splits classId and contextId.
    int index = id.lastIndexOf(CONTEXT_ID_SEPARATOR);
    // Index 0 is treated like no separator, so ".x" keeps the whole id, and a trailing separator
    // gives an empty context id.
    if (index > 0) {
      contextId = id.substring(index + 1);
    }
    return contextId;
  }

  /**
   * Extracts a class Id from the provided id.
   *
   * @param id The id from which to extract a class Id.
   * @return A class Id.
   */
  private String extractClassId(String id) {
    String classId = id;

    // The last separator character splits classId and contextId.
    int index = id.lastIndexOf(CONTEXT_ID_SEPARATOR);
    // Splitting at the last separator lets the class id itself contain dots; only the final
    // segment becomes the context id.
    if (index > 0) {
      classId = id.substring(0, index);
    }
    return classId;
  }

  /**
   * Prints an html link panel.
   *
   * @param label The link label.
   * @param href The href.
   * @param description The description.
   * @param classId The Id (normally the class Id, used here to apply style stuff).
   * @param out The PrintWriter.
   */
  private void printHelpLink(String label, String href, String description, String classId, PrintWriter out) {

    // First part of the link and the image.
    out.println(MessageFormat.format("<a href=\"{0}\" class=\"content-link\" id=\"{1}\">", //$NON-NLS-1$
      new Object[] { href, classId }));
    // The image source is whatever init resolved; if init has not run, the value is null.
    out.println(MessageFormat.format("<img class=\"background-image\" alt=\"\" src=\"{0}\">", //$NON-NLS-1$
      new Object[] { _blankImageURL }));

    // Some extra div.
    out.println("<div class=\"link-extra-div\"></div>"); //$NON-NLS-1$

    // Print the link label.
    out.println(MessageFormat.format("<span class=\"link-label\">{0}</span>", new Object[] { label })); //$NON-NLS-1$

    //  Print the description.
    String descStr = ((description == null || description.trim().length() == 0) ? "&nbsp;" : description);//$NON-NLS-1$
    // A blank or null description becomes a non-breaking space so the paragraph keeps its height;
    // label, href and description are written without HTML escaping.
    out.println(MessageFormat.format("<p><span class=\"text\">{0}</span></p>", new Object[] { descStr })); //$NON-NLS-1$

    // Close the links tag.
    out.println("</a>"); //$NON-NLS-1$
  }

  /**
   * @see IIntroContentProvider#init(IIntroContentProviderSite)
   */
  public void init(IIntroContentProviderSite site) {

    // Set the image href.
    _blankImageURL = BundleUtil.getResolvedResourceLocation(IMAGE_SRC_BLANK, getPluginId());
  }

  /**
   * @see IIntroContentProvider#dispose()
   */
  public void dispose() {
  }

  /**
   * @see IIntroContentProvider#createContent(String, Composite, FormToolkit)
   */
  public void createContent(String id, Composite parent, FormToolkit toolkit) {
    // Not used.
  }

  /**
   * Provides an IContext for the specified  context Id.
   *
   * @param id The help context id, without the help plugin id prefix.
   * @param locale The locale for which to retreive the IContext.
   * @return An IContext. If null, no IContext could be found which match
   * 							the provided parameters.
   */
  public IContext getContext(String id, String locale) {
    // The help plugin id is prefixed here, so subclasses switch help plugins just by overriding
    // getHelpPluginId.
    return HelpSystem.getContext(getHelpPluginId() + '.' + id, locale);
  }
}
