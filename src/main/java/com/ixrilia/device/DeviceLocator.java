package com.ixrilia.device;

import android.util.Log;

/**
 * Utility class for use in locating devices.
 */
public final class DeviceLocator {
	
	/** The DeviceFactory being used. */
	private static DeviceFactory factory;
	
	/**
	 * Private constructor.
	 */
	private DeviceLocator() {

	}
	
	/**
	 * Opens a connection to a device.
	 * 
	 * @param deviceName The device's name.
	 * @param address Connection URL of the device.
	 * @return The DeviceConnection instance.
	 */
	public static DeviceConnection connect(String deviceName, String address) {
		return getFactory().connect(deviceName, address);
	}
	
	/**
	 * Returns a device search.
	 * 
	 * @return The DeviceSearch instance.
	 */
	public static DeviceSearch getSearch() {
		return getFactory().getSearch();
	}
	
	/**
	 * Determines whether or not the platform is Blackberry based.
	 * 
	 * @return true if platform is Blackberry based.
	 */
	static boolean isBlackBerry() {
		try {
			Class.forName("net.rim.device.api.system.Device");
			return true;
		} catch (ClassNotFoundException e) {
			//if it fails, not blackberry
		}
		return false;
	}

	/**
	 * Returns the DeviceFactory instance. The first call tries to create one
	 * based on the platform we're on.
	 * 
	 * @return The DeviceFactory instance.
	 */
	private static DeviceFactory getFactory() {
		if (factory == null) {
			try {
				//android check
				factory = (DeviceFactory)Class.forName("com.ixrilia.device.AndroidDeviceFactory").newInstance();
			} catch (Exception e) {
				Log.i("IDeviceFactory", "not Android");
				try {
					//blackberry check
					factory = (DeviceFactory)Class.forName("com.ixrilia.zc.BbDeviceFactory").newInstance();
				} catch (Exception ex) {
					Log.i("IDeviceFactory", "not BlackBerry");
	                try {
	                    //this is a JSR-82 version
	                    factory = (DeviceFactory)Class.forName("com.ixrilia.zc.Jsr82DeviceFactory").newInstance();
	                }catch (Exception ex1) {
	                    //something went wrong
	                    throw new RuntimeException(ex1);
	                }
				}
			}
		}
		return factory;
	}
}
