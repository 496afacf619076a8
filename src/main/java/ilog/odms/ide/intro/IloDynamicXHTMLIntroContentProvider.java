package ilog.odms.ide.intro;

import java.io.PrintWriter;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.intro.config.IIntroContentProviderSite;
import org.eclipse.ui.intro.config.IIntroXHTMLContentProvider;

/**
 * The base of the DOM based dynamic content providers: subclasses implement
 * createContent(String, Element)
 */
public abstract class IloDynamicXHTMLIntroContentProvider implements IIntroXHTMLContentProvider {

  /**
   * @see IIntroXHTMLContentProvider#createContent(String, PrintWriter)
   */
  public void createContent(String id, PrintWriter out) {
    // Not used by XHTML pages.
  }

  /**
   * @see IIntroXHTMLContentProvider#createContent(String, Composite, FormToolkit)
   */
  public void createContent(String id, Composite parent, FormToolkit toolkit) {
    // Not used.
  }

  /**
   * @see IIntroXHTMLContentProvider#dispose()
   */
  public void dispose() {
  }

  /**
   * @see IIntroXHTMLContentProvider#init(IIntroContentProviderSite)
   */
  public void init(IIntroContentProviderSite site) {
  }
}
