package com.ixrilia.zc.ui;

/***
 * A listener for a Screen is waiting for updates on the text or ready status.
 */
public interface ScreenListener {
  /**
   * Step calls this while holding its lock, possibly from a worker thread. The text may be null if
   * none has been set yet.
   */
  void onTextChanged(String text);

  /**
   * Called only when the step becomes ready. Becoming not ready is never reported.
   */
  void onReady();
}
