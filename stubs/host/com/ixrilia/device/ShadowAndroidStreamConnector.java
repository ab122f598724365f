// Stand-in for the missing native library ZControllerLib_Android, for the host (Robolectric): it
// serves AndroidStreamConnector's native GetSocketObject() by opening the serial-port (RFCOMM)
// socket to the connector's device, so the real search, connector and ControllerThread run on
// Robolectric's Bluetooth shadows. robolectric.properties registers it for every run.
package com.ixrilia.device;

import android.bluetooth.BluetoothDevice;

import java.io.IOException;
import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

@Implements(value = AndroidStreamConnector.class, isInAndroidSdk = false)
public class ShadowAndroidStreamConnector {
	/** The serial-port profile's service UUID. */
	static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	@RealObject
	private AndroidStreamConnector connector;

	@Implementation
	protected Object GetSocketObject() throws IOException {
		BluetoothDevice device = ReflectionHelpers.getField(connector, "device");
		return device.createRfcommSocketToServiceRecord(SERIAL_PORT);
	}
}
