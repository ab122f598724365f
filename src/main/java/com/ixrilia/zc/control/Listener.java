package com.ixrilia.zc.control;

/***
 * Receives indexed input events.
 *
 */
public interface Listener {
  /**
   * The Indexed passed here carries the value read when it was constructed.
   */
  void onIndexChanged(Indexed index);
}
