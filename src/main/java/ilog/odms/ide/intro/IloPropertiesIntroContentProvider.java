package ilog.odms.ide.intro;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.intro.config.IIntroContentProvider;
import org.eclipse.ui.intro.config.IIntroContentProviderSite;
import org.osgi.framework.Bundle;

/**
 * This class implements the behavior for loading HTML content from properties
 */
public class IloPropertiesIntroContentProvider implements IIntroContentProvider {

  private static final String PLUGIN_ID = "ilog.odms.ide.intro";
  private String _id;
  private List<String> _properties = new ArrayList<String>();

  /***
 * Creates the content
 * @param id Id of the element within page where this dynamic content is
 * located
 * @param out The writer the content is printed to
 * @see org.eclipse.ui.intro.config.IIntroContentProvider#createContent(java.lang.String,
 *           java.io.PrintWriter)
 */
public void createContent(String id, PrintWriter out) {
    // The element id doubles as the bundle-relative path of the properties file to read.
    _id = id;
    
    loadProperties();
    // An empty list, whether from a missing file, a read error or a file with no entries, shows
    // the status message instead of a list.
    if (_properties.size() > 0){
      out.println("<ul id=\"eclipse-news\">");
      
      for (int i = 0; i < _properties.size(); i++){
        out.print("<li>");
        out.print("<span class=\"topicList");
        out.print("\">");
        // Property values are printed as raw HTML, so they may carry markup; Properties gives no
        // ordering, so item order is not the file order.
        out.print(_properties.get(i));
        out.print("</span>");
        out.println("</li>");
      }

      out.println("</ul>");
    }
    else{
      out.print("<p class=\"status-text\">");
      out.print(IloMessages.getString("IloPropertiesIntroContentProvider_noProperties"));
      out.println("</p>");    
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
 
  protected String getId(){
    return _id;
  }
  
  protected List<String> getProperties(){
    return _properties;
  }
  
  protected void loadProperties(){
    // Clear the list.
    getProperties().clear();

    // Load the properties.
    Properties props = new Properties();
    Bundle bundle = Platform.getBundle(PLUGIN_ID);
    // A null url, meaning the file is not in the bundle, leaves the list empty without error.
    URL url = FileLocator.find(bundle, new Path(getId()), null);
    try {
      if (url != null){
        try (InputStream in = url.openStream()) {
          props.load(in);
        }
        Enumeration<Object> properties = props.elements();
        while (properties.hasMoreElements()) {
          String property = (String)properties.nextElement();
          getProperties().add(property);
        }
      }
    }
    catch (IOException e) {
      // Values are added only once the file has loaded, so a read failure leaves the list empty.
      return;
    }    
  }
}
