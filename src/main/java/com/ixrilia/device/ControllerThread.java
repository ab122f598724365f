package com.ixrilia.device;

import android.os.Looper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Timer;

/**
 * Android implementation of ControllerThread. Runs on its own thread once 
 * start is called. When created it takes a copy of the ControllerListener to 
 * use to report back events.
 */
final class ControllerThread implements Runnable {
	/**
	 * true if the thread is supposed to be running
	 */
	volatile private boolean running = true;
	
	/** Poll lock. */
	private Object pollLock = new Object();
	
	/**
	 * lock used to wait for the ControllerThread to finish
	 */
	private Object finishLock = new Object();
	/**
	 * boolean that gets set to true when finishLock is signaled. Needed because
	 * signals will be missed otherwise.
	 */
	volatile boolean finished;
	
	/**
	 * Used to transfer the reply. -1, indicates that no reply has been
	 * received, -2 represents an unknown reply, other values are the protocol
	 * reply codes.
	 */
	volatile private byte lastReplyType = -1;
	
	/** The lock used to communicate with threads waiting for replies. */
	private Object replyLock = new Object();
	
	/**
	 * set to true when we're connected to the controller
	 */
	private volatile boolean connected;
	
	/**
	 * ControllerListener to notify of module and device events.
	 */
	private ControllerListener listener;
	
	/** The stream that manages the handling of packets. */
	private PacketStream stream;

	/**
	 * java.lang.Thread used to implement ControllerThread
	 */
	private Thread thread;

	/**
	 * DeviceConnection containing the open connection to the Ixrilia.
	 */
	private DeviceConnection connection;
	
	/** A non-fatal error occurred at some point. null if none has occurred. */
	private Throwable error = null;

	/** Timer that runs the connection timeout task. */
	private Timer timeoutTimer;

	/** The last button received with a 0xFD event. */
	private int lastButton;
	
	/** The last origin received with a 0xFD event. */
	private int lastOrigin;


	/*
	 * Some static helper functions to translate the bytes into the appropriate
	 * data types.
	 */

	/**
	 * read a 16-bit value from the offset position in the byte array using
	 * MSB/LSB order
	 * 
	 * @param data
	 *            byte[] data
	 * @param offset
	 *            position to read
	 * @return a 16-bit word
	 */
	private static short readShort(byte[] data, int offset) {
		return (short) (((data[offset + 1] & 0xFF) << 0) + ((data[offset + 0] & 0xFF) << 8));
	}

	/**
	 * read a 16-bit value from the offset position in the byte array using
	 * MSB/LSB order
	 * 
	 * @param data
	 *            byte[] data
	 * @param offset
	 *            position to read
	 * @return a 16-bit word
	 */
	private static int readUnsignedShort(byte[] data, int offset) {
		return (((data[offset + 1] & 0xFF) << 0)
				+ ((data[offset + 0] & 0xFF) << 8)) & 0xFFFF;
	}

	/**
	 * read a 32 bit integer value from the offset position in the byte array
	 * using MSB/LSB order
	 * 
	 * @param data
	 *            byte[] data
	 * @param offset
	 *            position to read
	 * @return a 32-bit word
	 */
	private static int readInt(byte[] data, int offset) {
		return ((data[offset + 3] & 0xFF) << 0)
				+ ((data[offset + 2] & 0xFF) << 8)
				+ ((data[offset + 1] & 0xFF) << 16)
				+ ((data[offset + 0] & 0xFF) << 24);
	}

	/**
	 * Read an unsigned byte as a short
	 * 
	 * @param data
	 *            byte[] data
	 * @param offset
	 *            position to read
	 * @return a byte as a 16 bit word
	 */
	private static short readUnsignedByte(byte[] data, int offset) {
		return (short) (data[offset] & 0xFF);
	}

	/*
	 * Member variables for the read buffer
	 */
	
	/**
	 * used to buffer reads from the stream
	 */
	private byte[] readBuffer;

	/**
	 * used to store the payload of the read called at the payloadLength set by
	 * readPacket
	 */
	private byte[] payload;

	/**
	 * payloadLength of the packet in payload
	 */
	private int payloadLength;
	
	/** Last known slot configuration. */
	private short[] previousSlots;
	
	/** Current slot configuration. */
	private short[] currentSlots;
	
	/**
	 * Set up variables to run in a thread
	 * 
	 * @param listener
	 *            that receives notifications for the module and device
	 * @param connection
	 *            Connection to the Ixrilia. This connection does not need to be
	 *            open.
	 */
	public ControllerThread(ControllerListener listener, DeviceConnection connection) {
		this.listener = listener;
		this.thread = new Thread(this);
		this.connection = connection;
		this.previousSlots = new short[6];
		this.currentSlots = new short[6];
		// 254 marks an unused slot
		for (int idx = 0; idx < previousSlots.length; idx++) {
			previousSlots[idx] = 254;
			currentSlots[idx] = 254;
		}
		this.stream = new PacketStream();
		this.timeoutTimer = new Timer();
	}
	
	/**
	 * Decodes UTF-8 bytes into a String.
	 * 
	 * @param buffer Buffer containing UTF-8 data.
	 * @param off Offset of the first byte.
	 * @param len Number of bytes.
	 * @return The bytes as a String, or null if UTF-8 is unsupported.
	 */
	private static String decodeString(byte[] buffer, int off, int len) {
		try {
			return new String(buffer, off, len, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			return null;
		}
	}

	/**
	 * signal any threads waiting for the thread to finish executing and
	 * transition to the connected state. if successful = true, then the
	 * onConnected method is called. if successful = false, then the listener is
	 * not notified and no more notifications will happen.
	 * 
	 * @param successful
	 *            if the connection is completed successfully
	 */
	private void signalFinished(boolean successful) {
		synchronized (finishLock) {
			if (!finished) {
				finished = true;
				this.connected = successful;

				if (successful) {
					// notify the listener
					listener.setStream(stream);
					listener.notifyHandle();
				}

				finishLock.notifyAll();
			}
		} // end synchronized(lock)
	}

	/**
	 * Closes the connection and prints any error instead of throwing it
	 */
	final void closeQuietly() {
		try {
			close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * This method is used to read packets from the incoming stream. It manages
	 * the error cases so the error handling doesn't need to be handled in the
	 * main loop. It overwrites the variables readBuffer, payloadLength, and
	 * payload.
	 * 
	 * @return 0 - packet was found and read successfully -1 - EOF -2 - IOError
	 */
	private int readPacket() {
		try {
			readBuffer = connection.readPacket(readBuffer); 
		} catch (IOException e) {
			return -2;
		}
		
		if (readBuffer == null || readBuffer.length == 0) {
			return -1;
		}
		// if the read was successful, the first read byte states the length
		payloadLength = readBuffer[0];
		if (payloadLength < 0 || payloadLength > readBuffer.length - 1) {
			return -1;
		}

		// ensure that the payload array is large enough for the payload
		if (payload == null || payload.length < payloadLength) {
			payload = new byte[payloadLength];
		}
		// copy the packet received to the payload
		System.arraycopy(readBuffer, 1, payload, 0, payloadLength);
		return 0;
	} // end readPacket

	
	/**
	 * Is the connection open and connected?
	 * 
	 * @return true if is ready.
	 */
	public final boolean isReady() {
		if ((connection == null) || (!connection.isConnected()) || (!connected)) {
			return false;
		}
		return true;
	}
	
	/**
	 * Starts the thread running
	 */
	public final void start() {
		thread.start();
	}

	/**
	 * Stops the thread from running and closes the connection
	 * 
	 * @throws IOException
	 */
	public final void close() throws IOException {
		synchronized (pollLock) {
			running = false;
			pollLock.notify(); 
		}
		
		connection.close();
	}

	/**
	 * Blocks until thread is not alive or about 5 seconds have passed
	 * 
	 * @throws InterruptedException
	 */
	public final void join() throws InterruptedException {
		int total = 0;
		int delay = 250;
		int timeout = 5000;
		while (total < timeout && thread.isAlive()) {
			Thread.sleep(delay);
			total += delay;
		}
	}

	/**
	 * Returns an error that occurred, but did not result in a failed connection
	 * attempt. If this method is called after waitUntilFinished has finished
	 * without an IOException then this will return information about the error
	 * 
	 * @return Throwable indicating an error
	 */
	public final Throwable getError() {
		return error;
	}

	/**
	 * This method blocks until the connection attempt is over. The thread must
	 * be started otherwise this method will never return.
	 * 
	 * @exception InterruptedException
	 *                If interrupted while waiting
	 */
	public final void waitUntilFinished() throws InterruptedException {
		synchronized (finishLock) {
			while (!finished) {
				finishLock.wait(); 
			}
		}
	}

	/**
	 * This method returns true if we are connected
	 * 
	 * @return true if connected to the Ixrilia
	 */
	public final boolean isConnected() {
		return connected;
	}

	/**
	 * The main loop for this thread, which reads all of the messages from the
	 * Ixrilia and reports them to the user
	 */
	@Override
	public final void run() {
		Looper.prepare();
		error = null;

		try {
			connection.connect();
		} catch (SecurityException e1) {
			error = e1;
			closeQuietly();
		} catch (IOException e2) {
			// it's possible for a connection to be closed while it's still
			// opening
			if (running) {
				error = e2;
				closeQuietly();
			}
		}
		
		if (running) {
			TimeoutTask task = new TimeoutTask(this);
			timeoutTimer.schedule(task, 15000);
		}
		
		while (running) {
			int status = readPacket();
			if (!running) {
				break;
			}
			switch (status) {
				case -1:
				case -2:
					if (running) {
						closeQuietly();
					}
					break;
				case 0:
					// if there was no payload to process, there is nothing to do
					// for this packet
					if (payloadLength == 0) {
						break;
					}
					// figure out what type of packet we are dealing with
					if (payload[0] == (byte) 0xA1) {
						// pass-through report
						if (!finished) {
							// only a few reports will be reported at this time
							switch (payload[1]) {
								// events we care about immediately
							case 5:
							case 3:
							case 4:
							case 27:
								break;
								// events we ignore until we've finished
							default:
								continue;
							}
						} else {
							if (!connected) {
								// we're not listening to events right now
								continue;
							}
						}
						switch (payload[1]) {

						case 9: { // button update
							if (payloadLength >= 7) {
								byte module = (byte) (payload[2] & 0x0000007F);
								short buttons = readShort(payload, 3);
								short eventSource = readShort(payload, 5);
								listener.notifySlider(module, buttons,
										eventSource, stream.getMinValue(),
										stream.getMaxValue(), stream.getMinValue(),
										stream.getMaxValue());
							}
							break;
						}

						case 10: { // position
							if (payloadLength >= 11) {
								byte module = (byte) (payload[2] & 0x0000007f);
								int x = readInt(payload, 3);
								int y = readInt(payload, 7);
								listener.notifySlider(module, x, y,
										stream.getMinValue(), stream.getMaxValue(),
										stream.getMinValue(), stream.getMaxValue());
							}
							break;
						}

						case -3:
						case 8: {
							if (payloadLength >= 5) {
								byte module = (byte) (payload[2] & 0x0000007F);
								byte button = payload[3];
								byte origin = payload[4];
								if (payload[1] == -3) {
									if (button == lastButton && origin == lastOrigin) {
										// skip duplicate 0xFD events
										break;
									}
								
									lastButton = button;
									lastOrigin = origin;
								}								
								listener.notifySlider(module, button, origin,
										stream.getMinValue(), stream.getMaxValue(),
										stream.getMinValue(), stream.getMaxValue());
							}
							break;
						}

						case 5: { // status update
							if (payloadLength >= 7) {
								byte statusField = payload[2];
								int editedValue = readInt(payload, 3);
								switch (statusField) {
								case 1:stream.setEntryCount(editedValue);break;
								case 2:stream.setRangeCount(editedValue);break;
								case 3:stream.setBitWidth(editedValue);break;
								case 14:stream.setTagId(editedValue);break;
								case 15:stream.setFeatureFlags(editedValue);break;
								case 16:stream.setSerialNumber(editedValue);break;
								case -1:
									if (!finished) {
										if (running) {
											if (DeviceLocator.isBlackBerry()) {
                                                /* Devices of type 3 with version 1.0 or lower get an extra command first */
												if (stream.getTagId() != 3 || 
												        stream.getMajorVersion() > 1 || 
												        stream.getMinorVersion() > 0) {
												    try {
                                                        connection.write(new byte[]{});
                                                    } catch (IOException e) {
                                                        if (running) {
                                                            closeQuietly();
                                                        }
                                                    }
                                                } else {
                                                    try {
                                                        byte data[] = new byte[5];
                                                        // (length, command id, 0x06, 0x08, 0x00)
                                                        data[0] = 0x04;
                                                        data[1] = -0x5e;
                                                        data[2] = 0x06;
                                                        data[3] = 0x08;
                                                        connection.write(data);
                                                        connection.write(new byte[]{});
                                                    } catch (IOException e) {
                                                        if (running) {
                                                            closeQuietly();
                                                        }
                                                    }
                                                }
											}
										}								
										signalFinished(stream.isValidRange());
									}
								}
							}

							break;
						}

						case 7: { // joystick slots changed
							if (payloadLength >= 8) {
								byte slotDataOffset = 2;
								for (int i=slotDataOffset; i<slotDataOffset+6; i++) {
									currentSlots[i-slotDataOffset] = 
										readUnsignedByte(payload, i);
								}
								int c=0;
								int p=0;
								// 254 and 255 end the slot list
								while (c < currentSlots.length && 
										currentSlots[c] != 254 && 
										currentSlots[c] != 255) {
									if (p < previousSlots.length && currentSlots[c] == previousSlots[p]) {
										p++;
									} else if (p == previousSlots.length || currentSlots[c] < previousSlots[p]) {
										//slot added
										listener.notifyIndexChanged(currentSlots[c]);
									} else {
										//slot removed
										listener.notifyIndex(previousSlots[p]);
										c--;
										p++;
									}
									
									c++;
								}
								while (p < previousSlots.length && 
										previousSlots[p] != 254 && 
										previousSlots[p] != 255) {
									//slot removed
									listener.notifyIndex(previousSlots[p]);
									p++;
								}
								
								for (int i=0; i<previousSlots.length; i++) {
									previousSlots[i] = currentSlots[i];
								}
							}

							break;
						}

						case 17: { // slider position
							if (payloadLength >= 4) {
								int value = readUnsignedShort(payload, 2);
								
								int max = stream.getAxisCount();
								int mid = stream.getButtonCount();
								int min = stream.getTriggerCount();
								
								if (value < min) { 
									value = min;
								} else if (value > max) {
									value = max;
								}
								
								listener.notifyRange(value, max, mid, min);
							}
							break;
						}

						case 27: { // calibration
							if (payloadLength >= 8) {

								int calibrationXMedian = readUnsignedShort(
										payload, 2);
								int calibrationYMedian = readUnsignedShort(
										payload, 4);
								int calibrationNoise = readUnsignedShort(
										payload, 6);

								stream.setAxisCount(calibrationXMedian);
								stream.setButtonCount(calibrationYMedian);
								stream.setTriggerCount(calibrationNoise);
							}
							break;
						}

						case 3: { // device version
							if (payloadLength >= 45) {
								int firmwareMaj = readUnsignedShort(payload, 2);
								int firmwareMin = readUnsignedShort(payload, 4);
								int firmwareBuild = readUnsignedShort(payload, 6);
								int hardwareRev = readUnsignedShort(payload, 8);
								int productId = readUnsignedShort(payload, 10);
								short len = readUnsignedByte(payload, 12);
								String str = decodeString(payload, 13, Math.min(len, payloadLength - 13));
								
								stream.setMajorVersion(firmwareMaj);
								stream.setMinorVersion(firmwareMin);
								stream.setBuildNumber(firmwareBuild);
								stream.setHardwareId(hardwareRev);
								stream.setProductId(productId);
								stream.setName(str);
							}
							break;
						}
						case 4: { // capability entry: index, value, name
							if (payloadLength >= 37) {
								short index = readUnsignedByte(payload, 2);
								short value = readUnsignedByte(payload, 3);
								short len = readUnsignedByte(payload, 4);
								String name = decodeString(payload, 5, Math.min(len, payloadLength - 5));
								if (index < stream.getEntryCount()) {
									stream.setEntryValue(index, value);
									stream.setEntryName(index, name);
								}
							}
							break;
						}
						default: // ignore
							break;
						}
					} else if ((payload[0] & 0xF0) == 0) {
						// this packet is likely a reply to a command
						synchronized (replyLock) {
							switch (payload[0]) {
								case 0:
								case 1:
								case 2:
								case 3:
								case 4:
								case 0x0e:
								case 0x0f:
									lastReplyType = payload[0];
									break;
								default:
									lastReplyType = -2;
									break;
							}
							// if there is a thread waiting for a response to a
							// command, notify it
							replyLock.notify(); 
						} //end synchronized(replyLock)
					}
					break;
				default:
					if (running) {
						closeQuietly();
					}
					throw new IllegalStateException();
			} // end switch(status)
		} // end while(running)

		if (finished) {
			// if it was closed after the connection was established, then fire
			// a disconnect notification
			if (connected) {
				listener.notifyToggle();
			}
		} else {
			//close connection and signify connection as unsuccessful
			signalFinished(false);
		}	
		timeoutTimer.cancel();
		// Handles what is already posted to this thread's looper, then lets the thread end.
		Looper.myLooper().quitSafely();
		Looper.loop();
	}

}
