/*
 * Contract for a byte link to a device: connect, write bytes, read packets, close. The name and
 * URI identify the link when it is saved.
 */
package com.ixrilia.device;

import java.io.IOException;

public interface DeviceConnection {

    public String getUri() throws IOException;

    public String getName();

    public void connect() throws IOException;

    public boolean isConnected();

    public void write(byte[] data) throws IOException;

    public byte[] readPacket(byte[] buf) throws IOException;

    public void close() throws IOException;
}
