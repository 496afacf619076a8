package ilog.odms.ide.intro;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Structure behind a resource bundle.
 */
public class IloMessages {
 
	private static final String BUNDLE_NAME= "ilog.odms.ide.intro.messages";	//$NON-NLS-1$
	/**
	 * Loaded once when the class initialises; a missing bundle makes class initialisation fail
	 * rather than returning fallbacks.
	 */
	private static final ResourceBundle  RESOURCE_BUNDLE= ResourceBundle.getBundle(BUNDLE_NAME);
	
	// Constructor.
	private IloMessages() {
		super();
	}
	
	/**
	 * Returns the value of an internationalized string.
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key comes back wrapped in exclamation marks, e.g. "!foo!", so it shows up
			// in the UI instead of throwing.
			return '!' + key + '!';
		}
	}
}
