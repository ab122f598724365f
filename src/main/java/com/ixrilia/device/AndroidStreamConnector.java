/*
 * Bluetooth link to a device identified by a name and a "btspp:" URI. connect() turns the URI's 12
 * address characters into a BluetoothDevice, gets a socket from the native GetSocketObject and
 * connects it once. If that fails, it closes the socket and throws IOException. Once connected,
 * readPacket reads length-prefixed packets and write sends raw bytes over the same socket. close()
 * drops the socket, which makes isConnected false. The native library is loaded when the class is
 * initialised, before GetSocketObject can run.
 */
package com.ixrilia.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.ParcelUuid;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class AndroidStreamConnector implements DeviceConnection {
   private String name = null;
   /**
    * Resolved once by connect() and kept, so a later connect() skips parsing the URI again.
    */
   private BluetoothDevice device = null;
   private BluetoothSocket socket = null;
   private ParcelUuid serviceUuid = null;
   private String uri = null;


   static {
      System.loadLibrary("ZControllerLib_Android");
   }

   public AndroidStreamConnector(String deviceName, String deviceURI) {
      this.name = deviceName;
      this.uri = deviceURI;
      device = null;
   }

   /**
    * Native method to get the socket of openned BluetoothSocket
    */
   private native Object GetSocketObject();


   private BluetoothDevice resolveDevice() throws IOException {
      BluetoothDevice device = null;

      if (this.uri != null) {
         // the 12 address digits follow the "btspp:" scheme and two more characters
         String address = (uri != null && uri.length() >= "btspp:".length()
               && uri.substring(0, "btspp:".length()).equalsIgnoreCase("btspp:"))
               ? this.uri.substring("btspp:".length() + 2, "btspp:".length() + 2 + 12) : null;
         StringBuffer buf = new StringBuffer();
         int count;
         for (count = 0; count < 6; ++count) {
            buf.append(address.substring(count * 2, count * 2 + 2));
            if (count < 5) buf.append(":");
         }

         BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
         if (!bluetoothAdapter.isEnabled()) {
            throw new IOException();
         } else {
            // getRemoteDevice accepts only upper-case hex addresses, hence toUpperCase.
            device = bluetoothAdapter.getRemoteDevice(buf.toString().toUpperCase());
         }
      }

      if (device == null) {
         throw new IOException();
      } else {
         return device;
      }
   }

   @Override
   public final String getUri() {
      return this.uri;
   }

   @Override
   public final byte[] readPacket(byte[] buf) throws IOException {
      InputStream inputStream = socket.getInputStream();

      // The & 255 reads the length byte as unsigned, so 0xFF means 255 rather than -1.
      byte[] lengthByte = new byte[1];
      // At end of stream there is no packet.
      int num = inputStream.read(lengthByte) < 0 ? -1 : lengthByte[0] & 255;
      byte[] out;
      if (num < 0) {
         out = null;
      } else {
         if (buf != null && buf.length >= num + 1) {
            out = buf;
         } else {
            out = new byte[num + 1];
         }

         if (socket != null) {
            // A packet may arrive in several pieces; EOFException if the stream ends within it.
            new DataInputStream(inputStream).readFully(out, 1, num);
         }

         // Stored back as a byte, so a length of 200 reads back as -56 unless it is masked with &
         // 255.
         out[0] = (byte)num;
      }

      return out;
   }

   @Override
   public final void connect() throws IOException {
      if (uri == null) {
         System.err.println("Could not find URI");
         throw new IOException();
      }

      if (device == null) {
         device = this.resolveDevice();
         if (device == null) {
            System.err.println("Init Bluetooth device failed!");
            throw new IOException();
         }
      }

      try {
         // only a single connection attempt is made
         int connectioncount = 0;
         while ((socket == null) && (connectioncount <= 0)) {
            try {
               serviceUuid = null;
               socket = (BluetoothSocket)GetSocketObject();
               socket.connect();
               connectioncount++;
            } catch (IOException e) {
               System.err.println("*** IOException raised in connection attempt #" + (connectioncount + 1));
               System.err.println("exception=" + e.getClass().getName() + ": " + e.getMessage());
               System.err.println("stack trace:");
               e.printStackTrace();
               // Drops the failed socket, so a later connect() tries again.
               close();
               throw new IOException();
            }
         }
         if (socket == null) {
            System.err.println("*** Unable to connect in connection retry loop");
            throw new IOException();
         }
         System.err.println("Connection established");
      } catch (IllegalArgumentException e) {
         e.printStackTrace();
         throw new IOException();
      } catch (SecurityException e) {
         e.printStackTrace();
         throw e;
      } catch (RuntimeException e) {
         e.printStackTrace();
         throw new IOException();
      }

   }

   @Override
   public final void write(byte[] data) throws IOException {
      OutputStream outputStream = socket.getOutputStream();
      outputStream.write(data);
   }

   @Override
   public final void close() throws IOException {
      // Calling close again does nothing once the socket is gone.
      if (socket != null) {
         socket.close();
         socket = null;
      }
   }

   @Override
   public final boolean isConnected() {
      return socket != null;
   }

   @Override
   public final String getName() {
      return this.name;
   }
}
