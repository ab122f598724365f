/*
 * Stores app settings in a private SharedPreferences file: the last device connection for each
 * numbered slot, a numbered quick-connect list and an auto-connect flag. getStorage keeps one
 * instance per Context. A slot's connection is saved as name and URI joined by '|'. Both parts
 * pass through encode, which escapes '|' and '\' with a backslash so the separator can be found
 * again. getLastConnector undoes this with decode and rebuilds the connection through
 * DeviceLocator.connect. Every write is committed straight away.
 */
package com.ixrilia.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public final class AndroidApplicationStorage implements ApplicationStorage {
 private final SharedPreferences preferences;
 /**
  * Maps each Context passed to getStorage to its storage object; it is filled lazily and nothing
  * in this class removes entries.
  */
 private static final Hashtable instances = new Hashtable();

 private AndroidApplicationStorage(Context context) {
  Log.i("AndroidApplicationStorage", "AndroidApplicationStorage(" + context + ")");
  this.preferences = context.getSharedPreferences("com.ixrilia.zc.lzp", Context.MODE_PRIVATE);
 }

 public static ApplicationStorage getStorage(Context context) {
  Log.i("AndroidApplicationStorage", "getStorage(" + context + ")");
  // The first call for a Context creates and stores an instance, and every later call with the
  // same Context gets that same object back.
  if (!instances.containsKey(context)) {
   AndroidApplicationStorage storage = new AndroidApplicationStorage(context);
   instances.put(context, storage);
  }
  return (AndroidApplicationStorage) instances.get(context);
 }

 /**
  * Drops each backslash and keeps the character after it as it is, reversing encode: "a\|b"
  * becomes "a|b".
  */
 private static String decode(String str) {
  Log.i("AndroidApplicationStorage", "decode(" + str + ")");
  StringBuffer buf = new StringBuffer();

  for (int i = 0; i < str.length(); ++i) {
   char c = str.charAt(i);
   if (c == '\\') {
    c = str.charAt(++i);
   }

   buf.append(c);
  }

  return buf.toString();
 }

 private static String encode(String str) {
  Log.i("AndroidApplicationStorage", "encode(" + str + ")");
  StringBuffer buf = new StringBuffer();

  for (int i = 0; i < str.length(); ++i) {
   char c = str.charAt(i);
   // '\' and '|' get a backslash and then fall through to default, which appends the character
   // itself, so "a|b" becomes "a\|b". Every other character is copied unchanged.
   switch (c) {
    case '\\':
    case '|':
     buf.append('\\');
    default:
     buf.append(c);
   }
  }

  return buf.toString();
 }

 @Override
 public final DeviceConnection getLastConnector(int slot) {
  Log.i("AndroidApplicationStorage", "getLastStreamConnector(" + slot + ")");
  String data = this.preferences.getString("zp.lc." + slot, null);
  if (data != null) {
   int separator = data.indexOf('|');

   while (separator != -1) {
    if ((separator == 0) || (data.charAt(separator - 1) != '\\')) {
     if (separator < data.length()) {
      String name = decode(data.substring(0, separator));
      ++separator;
      String uri = decode(data.substring(separator));
      return DeviceLocator.connect(name, uri);
     }
     break;
    }

    ++separator;
    separator = data.indexOf('|', separator);
   }
  }

  return null;
 }

 @Override
 public final Vector getQuickConnectors() {
  Log.i("AndroidApplicationStorage", "getQuickStreamConnectorList()");
  Vector list = new Vector();

  String value;
  int i;
  for (i = 1; (value = this.preferences.getString("controller-quickconnect-" + i, null)) != null; ++i) {
   int colon = value.indexOf(':');
   if (colon >= 0 && colon < value.length()) {
    String name = value.substring(0, colon);
    list.addElement(DeviceLocator.connect(name, value.substring(colon + 1)));
   }
  }

  return list;
 }

 @Override
 public final void setLastConnector(int slot, DeviceConnection connection) {
  Log.i("AndroidApplicationStorage", "setLastStreamConnector(" + slot + ", " + connection + ")");
  StringBuffer buf;
  String key = "zp.lc." + slot;
  // A null connection deletes the key, so getLastConnector returns null for that slot afterwards.
  if (connection == null) {
   this.preferences.edit().remove(key).commit();
  } else {
   try {
    buf = new StringBuffer();
    buf.append(encode(connection.getName())).append('|').append(encode(connection.getUri()));
    this.preferences.edit().putString(key, buf.toString()).commit();
   } catch (IOException e) {
    Log.e("AndroidApplicationStorage", "Error occurred while retrieving URI from connector", e);
   }
  }
 }

 @Override
 public final void setAutoConnectEnabled(boolean enabled) {
  Log.i("AndroidApplicationStorage", "setAutoConnectEnabled(" + enabled + ")");
  this.preferences.edit().putBoolean("zc-ac-enabled", enabled).commit();
 }

 @Override
 public final boolean isAutoConnectEnabled() {
  Log.i("AndroidApplicationStorage", "isAutoConnectEnabled()");
  // Defaults to true until setAutoConnectEnabled has stored a value.
  return this.preferences.getBoolean("zc-ac-enabled", true);
 }
}
