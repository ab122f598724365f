/*
 * Builds connections from a name and URI, and supplies a device search.
 */
package com.ixrilia.device;

public interface DeviceFactory {

	DeviceConnection connect(String deviceName, String deviceURI);
    public DeviceSearch getSearch();

}
