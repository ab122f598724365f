package com.ixrilia.zc.control;

/***
 * Receives slider events.
 */
public interface Observer {
  /***
   * Called with a slider event.
   * @param slider
   */
  void onSliderMoved(Slider slider);
}
