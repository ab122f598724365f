package com.ixrilia.zc.ui;

/***
 * A step intended only for use by the start screen.
 */
public final class StartStep extends Node {

  StartStep(Navigator navigator) {
    super(0, navigator);
    
  }
  
  /***
   * Retrieves the next step for this startup step.
   * @return
   */
  public final Node nextStep(){
    // Stop the navigator
    getNavigator().stop();

    // stop() above clears the active flag and the pending device, so later connect workers return
    // to the main menu.
    Node next;
    
    // If the controller is connected
    
    if (getNavigator().getConnection().isActive()){
      next = getNavigator().getHomeMenu();
    } else {
      next = getNavigator().getMainMenu();
    }
    
    // A connected controller goes to the home menu; otherwise the main menu is shown.
    return getNavigator().advance(this, next);
  }
}
