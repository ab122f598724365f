/*
 * Defines one callback method that receives progress text to display.
 */
package com.ixrilia.device;

/**
 * Takes the text to show for a piece of work in progress.
 */
public interface DeviceCallback {

    public void setText(String text);
}
