package com.ixrilia.zc.control;

import com.ixrilia.device.ControllerListener;

/***
 * Stores information on an indexed input.
 */
public final class Indexed extends Handle {

  // the index and value.
  private final int index;
  private final int value;
  
  /***
   * Constructs an Indexed.
   * @param connection
   * @param index
   */
  public Indexed(ControllerListener connection, int index){
    // Hook up to connection
    super(connection);
    
    // Store index and value
    this.index = index;
    // This reads the value once, at construction, so the handle holds a snapshot rather than a
    // live reading. A null connection throws a NullPointerException here.
    this.value = connection.getPacketStream().getEntryValue(index);
    
  }
  
  /***
   * Retrieves the value of this indexed input.
   * @return
   */
  public final int getValue(){
    // Returns the value captured in the constructor, even if the input has changed since.
    return value;
  }
}
