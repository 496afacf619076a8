package ilog.odms.ide.intro;

import java.io.PrintWriter;

/**
 * This class is the class for the Dev News dynamic XHTML content
 */
public class IloDevNewsXHTMLIntroContentProvider extends IloXHTMLIntroContentProvider {
	
    private static final String PLUGIN_ID = "ilog.odms.ide.intro";

    /***
 * Creates the content
 * @param id Id of the element within page where this dynamic content is
 * located
 * @param out The writer the content is printed to
 * @see org.eclipse.ui.intro.config.IIntroContentProvider#createContent(java.lang.String,
 *           java.io.PrintWriter)
 */
public void createContent(String id, PrintWriter out) {
    // The plugin id is passed so the inherited method resolves content from this plugin's bundle
    // rather than one chosen by the caller.
    createContent(PLUGIN_ID, id, out);    
}

}
