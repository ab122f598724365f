package com.ixrilia.device;

import android.util.Log;

/**
 * Android implementation of DeviceFactory.
 */
class AndroidDeviceFactory implements DeviceFactory {
	
	
	/** The object used to perform device searches. */
	private DeviceSearch search;

	/**
	 * Creates a connection to the Ixrilia. Returns null if the connection
	 * object could not be created.
	 * 
	 * @param deviceName Friendly name.
	 * @param uri SPP url.
	 * @return A connection to the Ixrilia, or null.
	 */
	/* (non-Javadoc)
	 * @see com.ixrilia.device.DeviceFactory#connect(java.lang.String, java.lang.String)
	 */
	@Override
	public final DeviceConnection connect(String deviceName, String uri) {
		try {
			AndroidStreamConnector connector = new AndroidStreamConnector(deviceName, uri);
			Log.d("AndroidDeviceFactory", "name=" + deviceName + "uri="
					+ uri);
			return connector;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns a DeviceSearch instance.
	 * 
	 * @return The AndroidDeviceSearch used to do the search.
	 */
	/* (non-Javadoc)
	 * @see com.ixrilia.device.DeviceFactory#getSearch()
	 */
	@Override
	public final DeviceSearch getSearch() {
		if (search == null) {
			search = new AndroidDeviceSearch();
		}
		return search;
	}
}
