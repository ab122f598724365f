package com.ixrilia.zc.ui;

import com.ixrilia.resources.Locale;
import com.ixrilia.device.ControllerListener;
import com.ixrilia.device.DeviceConnection;
import com.ixrilia.device.DeviceLocator;
import com.ixrilia.device.DeviceSearch;
import com.ixrilia.device.ApplicationStorage;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/***
 * Navigator implements the majority of the navigational aspects
 * of the user interface.
 */
public final class Navigator {  
  
  /**
   * One navigator exists per connection, keyed by the connection object.
   */
  private static Hashtable cache = new Hashtable(1);

  private ControllerListener connection;
  private ApplicationStorage storage;
  
  /**
   * Used only when no ApplicationStorage is given; otherwise it holds this flag, as it does
   * for the active device.
   */
  private boolean enabled = true;

  private DeviceConnection pending = null;
  
  private boolean active = true;
  /**
   * Set when connecting to a different device re-enabled events, so the connected prompt adds a
   * confirmation.
   */
  private boolean reconnectPending = false;
  
  private Node current;

  private DeviceConnection device = null;
  
  private DeviceSearch session;
  
  // the options screens.
  private Options mainMenu;
  private Options homeMenu;
  private Options knownDevicesMenu;
  private Options searchResultsMenu;
  
  private StartStep startStep;
  
  // the workers.
  private Worker connectWorker;
  private Worker cancelWorker;
  private Worker searchWorker;
  private Worker disconnectWorker;
  
  
  private Navigator(ControllerListener connection, ApplicationStorage storage){
    // Set connection
    
    this.connection = connection;

    // Set storage
    
    this.storage = storage;

    // Activate first step
    
    Node start = getStart();
    // Current is still null here, so the null guard passes and the start step becomes current.
    advance(null, start);
  }
  
  private Prompt newPrompt(String message, Node next){
    Prompt result;
    result = new Prompt(this);
    result.setTimeout(-1);
    result.setIndex(0);

    result.setLabel(Locale.getInstance().getString(0));

    result.setText(message);
    result.setNext(next);
    
    return result;
  }
  
  //Creation methods
  //----------------
  
  public static Navigator getInstance(ControllerListener connection, ApplicationStorage storage){
    
    // A later call for the same connection returns the cached navigator and ignores the storage
    // argument.
    Navigator result = (Navigator)cache.get(connection);
    
    if (result == null){
      result = new Navigator(connection, storage);
      cache.put(connection, result);
    }
    
    return result;
  }
  
  // create the connect worker whenever needed. the worker connects
  // to the given device.
  final Node getConnectWorker(DeviceConnection device, Node errorStep) {
    // A single mode 1 worker is shared and reconfigured on each call. This method never
    // activates it.
    if (connectWorker == null)
      connectWorker = new Worker(this, 1);
    
    connectWorker.setErrorStep(errorStep);
    connectWorker.setTarget(device);
    
    return connectWorker;
  }
  
  /**
   * Moves between nodes only from the node that is current; the check is by identity. Activation
   * runs before current changes, so if onActivate throws, current stays unchanged.
   */
  final Node advance(Node current, Node next) {
    if(current != this.current){
      throw new IllegalStateException();
    }
    
    // Activate next step
    next.onActivate();
    
    // Update current step to return
    
    this.current = next;
    return this.current;
  }
  
  /**
   * Prompt for search failures, leading back to the main menu. A SecurityException selects message
   * 26; anything else selects 25.
   */
  final Node errorStep(Throwable ex) {
    Prompt result;
    
    result = new Prompt(this);
    result.setTimeout(-1);
    result.setIndex(1);

    result.setLabel(Locale.getInstance().getString(0));

    result.setNext(getMainMenu());
    
    String message = null;
    
    if (ex instanceof SecurityException)
      message = Locale.getInstance().getString(26);
    else
      message = Locale.getInstance().getString(25);
    
    result.setText(message);
    return result;
  }
  
  // Method to create an error or status prompt

  final Node errorStepFrom(Throwable ex, Node next) {
    // Prompt for connect failures. A null or non-security exception selects message 12.
    Prompt p = new Prompt(this);

    p.setTimeout(-1);
    p.setIndex(1);

    p.setLabel(Locale.getInstance().getString(0));

    String message = null;

    if(ex instanceof SecurityException){
      message = Locale.getInstance().getString(27);
    }else{
      message = Locale.getInstance().getString(12);
    }

    p.setText(message);
    p.setNext(next);
    return p;
  }
  
  // Method to create an follow up confirmation

  final Node confirmStep(boolean enabled, Node next){
    Node result;
    
    if(enabled){
      result = newPrompt(Locale.getInstance().getString(21), next);

    }else{
      result = newPrompt(Locale.getInstance().getString(22), next);
    }
    
    return result;
  }
  
  //Checking methods
  //----------------

  final void setPending(DeviceConnection pending){
    // Set pending 
    this.pending = pending;
  }
  
  /**
   * With an ApplicationStorage, the flag is kept there and the local field is left unchanged.
   */
  public final void setEnabled(boolean enabled){
    if (storage != null){
      storage.setAutoConnectEnabled(enabled);
    }
    else{
      this.enabled = enabled;
    }
  }
  
  final boolean isActive(){
    return active;
  }

  /**
   * Clears the pending device, so the main menu stops offering to retry it.
   */
  final void stop(){
    active = false;
    pending = null;
  }
  
  final void onDeviceChanged(DeviceConnection device){
    // Update active device
    
    DeviceConnection oldDevice;
    
    // The old device is read before it is overwritten so the two addresses can be compared.
    if (storage != null){
      oldDevice = storage.getLastConnector(connection.getVersion());
      storage.setLastConnector(connection.getVersion(), device);
      
    }
    else{
      oldDevice = this.device;
      this.device = device;
    }
    
    // Reset reconnect flag
    reconnectPending = false;
    
    // If events are disabled
    if (!isEnabled()){
      try {
        // When events are disabled, reconnecting to the same address keeps them disabled. A new or
        // first device re-enables them. An IOException leaves events disabled and reconnectPending
        // false.
        if (oldDevice != null && oldDevice.getUri().equalsIgnoreCase(device.getUri())){
          // Don't reenable events
          
        }
        else{
          // Enable events and remember flag
          
          setEnabled(true);
          reconnectPending = true;
        }
      } catch (IOException e) {}
    }
  }
  
  final boolean hasPending(){
    return pending != null;
  }

  // Access methods
  //---------------

  final DeviceConnection getPending(){
    return pending;
  }
  
  final ControllerListener getConnection(){
    return connection;
  }

  /**
   * The search session is created on first use and kept for the life of the navigator.
   */
  final DeviceSearch getSession(){
    if (session == null)
      session = DeviceLocator.getSearch();

    return session;
  }
  
  public final Node getCurrent(){
    return current;
  }
  
  public final boolean isEnabled(){
    boolean result;
    if (storage != null){
      result = storage.isAutoConnectEnabled();
    } else {
      result = enabled;
    }
    
    return result;
  }
  
  final DeviceConnection getActiveDevice(){
    DeviceConnection result;
    
    if (storage != null){
      result = storage.getLastConnector(connection.getVersion());
    } else {
      result = device;
    }
    
    return result;
  }
  
  final boolean hasActiveDevice(){
    return getActiveDevice() != null;  
    
  }
  
  final Vector getDevices(){
    Vector result;
    if (storage != null){
      result = storage.getQuickConnectors();
    } else {
      result = null;
    }
    
    return result;
  }

  final boolean hasDevices(){
    // A null device list counts as no devices.
    Vector devices = getDevices();
    
    return devices != null && devices.size() > 0;
  }

  //Access methods
  //--------------

  final Node getStart(){
    // Menus and workers are created lazily, once each. Some constructors call back into these
    // getters.
    if (startStep == null)
      startStep = new StartStep(this);

    return startStep;
  }

  final Node getMainMenu(){
    if(mainMenu == null){
      mainMenu = new Options(this, 1);
    }

    return mainMenu;
  }

  final Node getHomeMenu(){
    if(homeMenu == null){
      homeMenu = new Options(this, 0);
    }

    return homeMenu;
  }

  final Node getKnownDevicesMenu(){
    if(knownDevicesMenu == null){
      knownDevicesMenu = new Options(this, 3);
    }

    return knownDevicesMenu;
  }

  /**
   * Creating this mode 3 worker also creates the mode 0 worker, which becomes its next step.
   */
  final Node getSearchWorker(){
    if (searchWorker == null)
      searchWorker = new Worker(this, 3);

    return searchWorker;
  }

  final Node getCancelWorker(){
    if (cancelWorker == null)
      cancelWorker = new Worker(this, 0);

    return cancelWorker;
  }

  final Node getSearchResultsMenu() {
    if (searchResultsMenu == null)
      searchResultsMenu = new Options(this, 2);

    return searchResultsMenu;
  }

  final Node getDisconnectWorker(){
    if (disconnectWorker == null)
      disconnectWorker = new Worker(this, 2);

    return disconnectWorker;
  }

  // Prompt access methods
  //----------------------

  // Connects to the active device

  final Node getActiveDeviceWorker(){
    
    // Configures the shared connect worker for the active device, with the main menu as the error
    // step. The caller activates it.
    return getConnectWorker(getActiveDevice(), getMainMenu());
  }

  // Method to create the prompt shown once connected

  final Node connectedPrompt(){
    Prompt result;

    result = new Prompt(this);
    result.setTimeout(2000);
    result.setIndex(0);

    result.setLabel(Locale.getInstance().getString(0));

    DeviceConnection targ = getActiveDevice();
    String message = Locale.getInstance().getString(11, new String[]{targ.getName()});
    result.setText(message);
    
    // After events were re-enabled for a new device, a confirmation prompt is inserted before
    // returning to the start step.
    if(reconnectPending){
      Prompt newNext;
      newNext = new Prompt(this);
      newNext.setTimeout(-1);
      newNext.setIndex(0);

      newNext.setLabel(Locale.getInstance().getString(0));

      newNext.setText(Locale.getInstance().getString(21));
      newNext.setNext(getStart());
      
      result.setNext(newNext);
      
    }else{
      result.setNext(getStart());
    }

    return result;
  }

  // Method to create the prompt shown once disconnected

  final Node disconnectedPrompt(){
    Prompt result;

    result = new Prompt(this);
    result.setTimeout(2000);
    result.setIndex(0);
    result.setLabel(Locale.getInstance().getString(0));

    DeviceConnection targ = getActiveDevice();
    // Needs an active device; its name goes into the message.
    String message = Locale.getInstance().getString(14, new String[]{targ.getName()});
    result.setText(message);

    result.setNext(getMainMenu());

    return result;
  }

  // Method to create the prompt shown when disconnecting fails

  final Node failPrompt(){
    Prompt result;

    result = new Prompt(this);
    result.setTimeout(-1);
    result.setIndex(1);

    result.setLabel(Locale.getInstance().getString(0));

    result.setText(Locale.getInstance().getString(15));
    // Leads to the home menu after a disconnect attempt.
    result.setNext(getHomeMenu());

    return result;
  }

  // Method to create the prompt shown when a search finds no controllers

  final Node noDevicesPrompt(){
    Prompt result;

    result = new Prompt(this);
    result.setTimeout(-1);
    result.setIndex(1);

    result.setLabel(Locale.getInstance().getString(0));

    result.setText(Locale.getInstance().getString(9));
    result.setNext(getMainMenu());

    return result;
  }

}
