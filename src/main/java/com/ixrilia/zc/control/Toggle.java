package com.ixrilia.zc.control;

import com.ixrilia.device.ControllerListener;

/***
 * Stores information for a toggle button handle.
 */
public final class Toggle extends Handle {

  // the enabled flag.
  private final boolean enabled;

  /***
   * Constructs a toggle with the given connection and enabled flag.
   * @param connection
   * @param enabled
   */
  public Toggle(ControllerListener connection, boolean enabled){
    // The enabled flag is fixed at construction. A toggle never changes after that.
    super(connection);
    
    this.enabled = enabled;
    
  }
}
