/*
 * Timer task that quietly closes its ControllerThread if the thread's finished flag is still false
 * when the timer fires.
 */
package com.ixrilia.device;

import java.util.TimerTask;

final class TimeoutTask extends TimerTask {
 private ControllerThread controller;

 TimeoutTask(ControllerThread controller) {
  this.controller = controller;
 }

 @Override
 public final void run() {
  if (!this.controller.finished) {
   this.controller.closeQuietly();
  }
 }
}
