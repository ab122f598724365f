package com.ixrilia.zc.control;

import com.ixrilia.device.ControllerListener;

/***
 * Stores information on an ranged input.
 */
public final class Range extends Handle {
  
  // the min and max values.
  private final int minX, minY;
  private final int maxX, maxY;

  /***
   * Constructs a range.
   * @param connection
   * @param minX
   * @param minY
   * @param maxX
   * @param maxY
   */
  public Range(ControllerListener connection, int minX, int minY, int maxX, int maxY){
    // Hook up to connection
    super(connection);
    
    // Store state
    this.minX = minX;
    // The bounds are stored as given. Nothing checks that a minimum is at or below its maximum.
    this.minY = minY;
    this.maxX = maxX;
    this.maxY = maxY;
    
  }
}
