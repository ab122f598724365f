// Stand-in for a paired controller, for the host (Robolectric), which has no radio: it switches
// Robolectric's Bluetooth adapter on, bonds one device named "Ixrilia Stand-in", and writes the
// frames a controller sends ([length][payload], as ControllerThread reads them) into the input
// feeder of that device's serial-port socket. close() ends the stream.
package com.ixrilia.device;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;

import org.robolectric.util.ReflectionHelpers;

public final class StandInController {
	private static final int REPORT = 0xA1;
	private static final int NO_BUTTON = 0xFE;

	private final OutputStream feeder;
	private boolean inPieces;

	public StandInController() throws IOException {
		forgetSearch();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(device).setName("Ixrilia Stand-in");
		shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
		shadowOf(adapter).setBondedDevices(Collections.singleton(device));
		feeder = shadowOf(device.createRfcommSocketToServiceRecord(ShadowAndroidStreamConnector.SERIAL_PORT))
				.getInputStreamFeeder();
	}

	/**
	 * The status reports a connection waits for: 9 entries, buttons 5 to 8 mapped to themselves,
	 * an 8-bit stick, then the end of the status.
	 */
	public void sendHandshake() throws IOException {
		sendStatus(1, 9);
		for (int button = 5; button <= 8; button++) {
			byte[] capability = new byte[37];
			capability[0] = (byte) REPORT;
			capability[1] = 4;
			capability[2] = (byte) button;
			capability[3] = (byte) button;
			capability[4] = 1;
			capability[5] = (byte) ('0' + button);
			send(capability);
		}
		sendStatus(3, 8);
		sendStatus(0xFF, 0);
	}

	public void pressButton(int button) throws IOException {
		pressButtons(button);
	}

	/** Up to six buttons held at once, in rising order. */
	public void pressButtons(int... buttons) throws IOException {
		byte[] frame = {(byte) REPORT, 7, (byte) NO_BUTTON, (byte) NO_BUTTON, (byte) NO_BUTTON,
				(byte) NO_BUTTON, (byte) NO_BUTTON, (byte) NO_BUTTON};
		for (int i = 0; i < buttons.length; i++) {
			frame[2 + i] = (byte) buttons[i];
		}
		send(frame);
	}

	public void releaseButtons() throws IOException {
		pressButtons();
	}

	/** x from -128 to 127; the stick's y stays at 0. */
	public void moveStick(int x) throws IOException {
		send(new byte[] {(byte) REPORT, 8, 0, (byte) x, 0});
	}

	/** From now on each frame's payload arrives in two pieces, a moment apart. */
	public void sendInPieces() {
		inPieces = true;
	}

	public void close() throws IOException {
		feeder.close();
		forgetSearch();
	}

	/**
	 * Robolectric gives each test a new adapter, but DeviceLocator keeps the search, and with it
	 * the adapter, of the first test that searched: drop it, so a search sees this test's adapter.
	 */
	private static void forgetSearch() {
		ReflectionHelpers.setStaticField(DeviceLocator.class, "factory", null);
	}

	private void sendStatus(int field, int value) throws IOException {
		send(new byte[] {(byte) REPORT, 5, (byte) field, (byte) (value >> 24), (byte) (value >> 16),
				(byte) (value >> 8), (byte) value});
	}

	private void send(byte[] payload) throws IOException {
		feeder.write(payload.length);
		int half = inPieces ? payload.length / 2 : payload.length;
		feeder.write(payload, 0, half);
		feeder.flush();
		if (half < payload.length) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
			feeder.write(payload, half, payload.length - half);
			feeder.flush();
		}
	}
}
