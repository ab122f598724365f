/*
 * Contract for device discovery: start it, cancel it, check progress and read the devices found.
 */
package com.ixrilia.device;

import java.io.IOException;
import java.util.Vector;

public interface DeviceSearch {

    boolean isSearching();

	Vector getDevices();

	void discover() throws IOException;

	void cancel() throws IOException;

}
