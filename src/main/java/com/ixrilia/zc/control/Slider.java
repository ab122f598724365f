package com.ixrilia.zc.control;

import com.ixrilia.device.ControllerListener;

/***
 * Stores slider state.
 */
public final class Slider extends Handle {

  // the id, current value, and step value.
  private final int id;
  private final int current;
  private final int step;
  
  // the min and max values for the slider.
  private final int min;
  private final int max;
  
  private final int scale;
  private final int offset;

  /**
   * Stores the raw values. The position is computed from current, min and max only when asked for.
   */
  public Slider(ControllerListener connection, int id, int current, int step,
      int min, int max, int scale, int offset){
    // Hook up to connection
    super(connection);
    
    this.id = id;
    this.step = step;
    this.current = current;
    
    // Store slider ranges
    this.min = min;
    this.max = max;
    
    this.scale = scale;
    this.offset = offset;
    
  }

  /***
   * Retrieves the current slider position.
   * @return
   */
  public final int getPosition(){
    // Scale to the range -100..100
    
    int adjusted = current;
    // Clamps the raw value into min..max first. For example, with min 0 and max 10, a current of
    // 15 is treated as 10.
    if(adjusted < min){
      adjusted = min;
      
    } else if(adjusted > max){
      adjusted = max;
      
    }
    // Maps min..max onto -100..100, rounding to nearest with halves rounded up. With min 0 and max
    // 10, a current of 5 gives floor(100.5) - 100 = 0, and a current of 10 gives floor(200.5) -
    // 100 = 100. If min equals max, the division is 0/0, which is NaN; NaN casts to 0, so the
    // result is -100.
    int result =
        (int) Math.floor((float) (adjusted - min) / (max - min)
            * 200.0F + 0.5) - 100;

    // Keeps the result within -100..100 whatever the bounds are.
    if (result < -100)
      result = -100;
    else if (result > 100)
      result = 100;

    return result;
  }
}
