package com.ixrilia.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * Android implementation of DeviceSearch. Simply uses the Android API to find 
 * bonded Zeemotes and presents them in the form of a vector containing 
 * AndroidStreamConnectors.
 */
final class AndroidDeviceSearch implements DeviceSearch {

	/** Bonded devices. */
	private Set bondedDevices = null;
	
	/** Vector of discovered devices. */
	private Vector devices = null;
	
	/** Bluetooth adapter. */
	private BluetoothAdapter adapter = null;

	/** Searching toggle. */
	private boolean searching = false;
	

	/**
	 * Creates the search using the default Bluetooth adapter.
	 */
	public AndroidDeviceSearch() {
		adapter = BluetoothAdapter.getDefaultAdapter();
	}
	
	/**
	 * Removes the ':' separators from an address like 00:11:22:33:44:55 and
	 * appends the connection parameters.
	 * 
	 * @param address The address as xx:xx:xx:xx:xx:xx.
	 * @return "btspp://", the address without ':' characters, then the connection parameters.
	 */
	private static String formatAddress(String address) {
        StringBuffer addr = new StringBuffer();
        for (int i = 0; i < 6; i++) {
           addr.append( address.subSequence( i * 3, i * 3 + 2));
        }
		return "btspp://" + addr + ":1;authenticate=false;encrypt=false;master=false";
	}
	
	/**
	 * Cancels the current search.
	 */
	/* (non-Javadoc)
	 * @see com.ixrilia.device.DeviceSearch#cancel()
	 */
	@Override
	public final void cancel() {
		Log.d("AndroidDeviceSearch", "cancel()");
	}

	/**
	 * Collects the bonded devices whose name starts with "Ixrilia".
	 */
	/* (non-Javadoc)
	 * @see com.ixrilia.device.DeviceSearch#discover()
	 */
	@Override
	public final void discover() {			
		Log.d("AndroidDeviceSearch", "Attempting to discover devices");
		devices = new Vector();
		bondedDevices = adapter.getBondedDevices();
		Iterator it = bondedDevices.iterator();
		while(it.hasNext()) {
			searching = true;
			BluetoothDevice device = (BluetoothDevice) it.next();
			String deviceName = device.getName();
			String deviceAddr = device.getAddress();
			Log.d("AndroidDeviceSearch", "friendlyName=" + deviceName);
			if (deviceName != null) {
				deviceName = deviceName.trim();
				if (deviceName.length() <= 0) {
					deviceName = null;
				}
			}
			if (deviceName == null) {
				deviceName = deviceAddr;
			}

			if (deviceName.startsWith("Ixrilia")) {
				String rawAddress = device.getAddress().toLowerCase();
				String friendlyName = deviceName + "(" + formatAddress(rawAddress).substring("btspp://".length() + 6, "btspp://".length() + 12).toUpperCase() + ")"; 
	            AndroidStreamConnector connector = new AndroidStreamConnector(friendlyName, formatAddress(rawAddress));
	            devices.addElement(connector);
			}
		}
		searching = false;
	}

	/**
	 * Returns a vector of currently discovered devices.
	 * 
	 * @return Vector of discovered devices.
	 */
	/* (non-Javadoc)
	 * @see com.ixrilia.device.DeviceSearch#getDevices()
	 */
	@Override
	public final Vector getDevices() {
		return devices;
	}
	
	/**
	 * Checks the state of this DeviceSearch.
	 */
	/* (non-Javadoc)
	 * @see com.ixrilia.device.DeviceSearch#isSearching()
	 */
	@Override
	public final boolean isSearching() {
		Log.d("AndroidDeviceSearch", "isSearching()");
		return searching;
	}
}
