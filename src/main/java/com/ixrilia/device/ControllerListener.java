/*
 * Connects to a controller through a ControllerThread and passes its input on to registered
 * callbacks. connect() starts the thread and blocks in waitUntilFinished. It then rethrows any
 * SecurityException or IOException the thread recorded, or throws IOException if the thread is not
 * connected. disconnect() closes the thread and joins it. The listener lists and their dispatch
 * share eventLock, while connect and disconnect share connectLock so they never overlap.
 */
package com.ixrilia.device;

import com.ixrilia.zc.control.Handle;
import com.ixrilia.zc.control.Indexed;
import com.ixrilia.zc.control.Listener;
import com.ixrilia.zc.control.Observer;
import com.ixrilia.zc.control.Range;
import com.ixrilia.zc.control.Slider;
import com.ixrilia.zc.control.Tag;
import com.ixrilia.zc.control.Toggle;

import java.io.IOException;
import java.util.Vector;

public final class ControllerListener {
    /**
     * Guards the three listener vectors, so adding a listener waits while an event is being
     * delivered.
     */
    private final Object eventLock = new Object();
    private final Object connectLock = new Object();
    private PacketStream packetStream;
    /**
     * Each list is created on its first add. Null means nobody registered, and the matching notify
     * method returns early.
     */
    private Vector tagListeners = null;
    private Vector indexListeners = null;
    private volatile boolean running = true;
    private Vector sliderObservers = null;
    private ControllerThread controllerThread = null;
    private boolean enabled = true;
    private int version = 1;

    public final PacketStream getPacketStream() {
        return this.packetStream;
    }

    /**
     * Callbacks run on the caller's thread while eventLock is held, so a slow listener delays
     * other dispatch and any add call.
     */
    protected final void notifyIndexChanged(int button) {
        Indexed e;
        synchronized (eventLock) {
            if (!running || (this.indexListeners == null)) {
                return;
            }
            e = new Indexed(this, button);

            for (int i = 0; i < indexListeners.size(); ++i) {
                ((Listener) indexListeners.elementAt(i)).onIndexChanged(e);
            }
        }
    }

    // The event is created, but the listeners are not called with it.
    protected final void notifyRange(int leftXAxis, int leftYAxis, int rightXAxis, int rightYAxis) {
        synchronized (eventLock) {
            if (!running || (this.tagListeners == null)) {
                return;
            }
            new Range(this, leftXAxis, leftYAxis, rightXAxis, rightYAxis);

            for (int i = 0; i < tagListeners.size(); ++i) {
                tagListeners.elementAt(i);
            }
        }
    }

    protected final void notifySlider(int id, int current, int step, int min, int max, int scale, int offset) {
        Slider e;
        synchronized (eventLock) {
            if (!running || (this.sliderObservers == null)) {
                return;
            }
            e = new Slider(this, id, current, step, min, max, scale, offset);

            for (int i = 0; i < sliderObservers.size(); ++i) {
                ((Observer) sliderObservers.elementAt(i)).onSliderMoved(e);
            }
        }
    }

    /**
     * Null is rejected before locking. The same listener may be added more than once.
     */
    public final void addTagListener(Tag l) {
        if (l == null) {
            throw new NullPointerException();
        }
        synchronized (eventLock) {
            if (tagListeners == null) {
                tagListeners = new Vector(1);
            }
            tagListeners.addElement(l);
        }
    }

    public final void addObserver(Observer l) {
        if (l == null) {
            throw new NullPointerException();
        }
        synchronized (eventLock) {
            if (sliderObservers == null) {
                sliderObservers = new Vector(1);
            }
            sliderObservers.addElement(l);
        }
    }

    /**
     * A listener added twice is called twice for each event.
     */
    public final void addListener(Listener l) {
        if (l == null) {
            throw new NullPointerException();
        }
        synchronized (eventLock) {
            if (indexListeners == null) {
                indexListeners = new Vector(1);
            }
            indexListeners.addElement(l);
        }
    }

    /**
     * Throws IllegalStateException if a thread is already ready, and NullPointerException for a
     * null connector. An interrupt while waiting is only printed; the recorded error and
     * connection state are still checked afterwards. Other kinds of recorded error are not thrown
     * here, and the isConnected check decides the outcome.
     */
    public final void connect(DeviceConnection streamConnector) throws IOException, SecurityException {
        synchronized (this.connectLock) {
            if (this.isActive()) {
                throw new IllegalStateException();
            }
            if (streamConnector == null) {
                throw new NullPointerException();
            }
            this.controllerThread = new ControllerThread(this, streamConnector);
            this.controllerThread.start();

            try {
                this.controllerThread.waitUntilFinished();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            Throwable t = this.controllerThread.getError();
            if (t != null) {
                if (t instanceof SecurityException) {
                    throw (SecurityException) t;
                }

                if (t instanceof IOException) {
                    throw (IOException) t;
                }
            }

            if (!this.controllerThread.isConnected()) {
                throw new IOException();
            }
        }
    }

    protected final void setStream(PacketStream packetStream) {
        this.packetStream = packetStream;
    }

    public final int getVersion() {
        return this.version;
    }

    // The event is created, but the listeners are not called with it.
    protected final void notifyIndex(int absoluteValue) {
        synchronized (eventLock) {
            if (!running || (this.indexListeners == null)) {
                return;
            }

            new Indexed(this, absoluteValue);

            for (int i = 0; i < indexListeners.size(); ++i) {
                indexListeners.elementAt(i);
            }
        }
    }

    // The event is created, but the listeners are not called with it.
    protected final void notifyHandle() {
        synchronized (eventLock) {
            if (!running || (this.tagListeners == null)) {
                return;
            }
            new Handle(this);

            for (int i = 0; i < tagListeners.size(); ++i) {
                tagListeners.elementAt(i);
            }
        }
    }

    // The event is created, but the listeners are not called with it.
    protected final void notifyToggle() {
        synchronized (eventLock) {
            if (running && (this.tagListeners != null)) {
                // The Toggle carries enabled as it stands, which is false once disconnect has
                // started. enabled is then reset to true for later calls.
                new Toggle(this, enabled);

                for (int i = 0; i < tagListeners.size(); ++i) {
                    tagListeners.elementAt(i);
                }
            }
        }

        this.enabled = true;
    }

    public final boolean isActive() {
        // After disconnect the old thread is still referenced, so this depends on that thread's
        // isReady.
        return (controllerThread != null) && (controllerThread.isReady());
    }

    /**
     * Does nothing unless a thread is active. An interrupt while joining is ignored.
     */
    public final void disconnect() throws IOException {
        synchronized (connectLock) {
            if (isActive()) {
                enabled = false;
                controllerThread.close();

                try {
                    controllerThread.join();
                } catch (InterruptedException e) {
                }
            }
        }
    }
}
