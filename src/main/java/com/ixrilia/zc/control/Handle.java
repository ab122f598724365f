package com.ixrilia.zc.control;

import com.ixrilia.device.ControllerListener;

/***
 * Stores information needed by handles.
 */
public class Handle {

  // the connection associated with this handle.
  private ControllerListener connection;

  /***
   * Constructs a new handle with the given connection.
   * @param connection
   */
  public Handle(ControllerListener connection){
    // A handle only stores the connection. Subclasses such as Indexed read from it, so they need a
    // non-null one.
    this.connection = connection;
    
  }
}
