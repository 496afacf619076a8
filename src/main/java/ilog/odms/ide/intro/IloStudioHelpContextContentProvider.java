package ilog.odms.ide.intro;

/**
 * The default help context IIntroContentProvider for Studio.
 */
public class IloStudioHelpContextContentProvider extends IloHelpContextContentProvider {

  /**
   * Constructor.
   */
  public IloStudioHelpContextContentProvider() {
    super();
  }

  /**
   *  
   * @return The Studio help plugin's ID.
   */
  @Override
  protected String getHelpPluginId() {
    // Only the help plugin differs; ids are resolved against the Studio help plugin instead of the
    // IDE one.
    return "ilog.odms.studio.help";                        
  }
}
