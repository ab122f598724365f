/*
 * Contract for saving the last connection per slot, the quick-connect connections and the
 * auto-connect flag.
 */
package com.ixrilia.device;

import java.util.Vector;

public interface ApplicationStorage {
    public void setLastConnector(int index, DeviceConnection connector);

    public DeviceConnection getLastConnector(int index);

    public Vector getQuickConnectors();

    public void setAutoConnectEnabled(boolean autoconnect);

    public boolean isAutoConnectEnabled();
}
