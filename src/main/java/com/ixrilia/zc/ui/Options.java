package com.ixrilia.zc.ui;

import com.ixrilia.resources.Locale;
import com.ixrilia.device.DeviceConnection;

import java.util.Vector;

/***
 * An options step displays a set of cannned options to the user.
 */
final class Options extends Choice {
  
  /**
   * Kind 0 is the home menu, 1 the main menu, 2 the search results menu and 3 the known devices menu, as created
   * by Navigator.
   */
  private int kind;

  // the flags to indicate whether we have a valid device or not.
  private boolean canConnect = false;
  private boolean hasDevices = false;

  protected Options(Navigator navigator, int kind) {
    super(navigator);
    
    // Store kind

    this.kind = kind;
    
    // Set next
    
    switch(kind){
    // Building a menu may create the start step or the main menu.
    case 0:
      setNext(this.getNavigator().getStart());
      break;
      
    case 1:
      setNext(this.getNavigator().getStart());
      break;
      
    case 2:
      setupDefaultOptions();
      break;
      
    case 3:
      setupDefaultOptions();
      break;

    default:
      throw new IllegalStateException();
    }
  }
  
  /**
   * The enabled flag is applied before the confirmation prompt is built. The prompt text follows
   * the new value.
   */
  private Node selectWithFlag(boolean enabled, Node next){
    // Update navigator enabled flag
    getNavigator().setEnabled(enabled);

    Node confirmStep = 
        getNavigator().confirmStep(enabled, next);
    
    return confirmStep;
  }
  
  private Node selectDevice(int index){
    
    // The list is fetched again at choose time, and the index is checked against its current size.
    Vector devices = getDevices();
    
    // Check device index
    
    if(index < 0 || index > devices.size() - 1){
      throw new IllegalArgumentException();
    }
    
    // Fetch selected device
    
    DeviceConnection device =(DeviceConnection)devices.elementAt(index);
    
    if(device == null){
      throw new IllegalArgumentException();
    }
    // The first call only configures the shared connect worker with this menu as its error step;
    // the second activates it. This order is required because activation reads the target's name.
    Node connectWorker =
        getNavigator().getConnectWorker(device, this);
    
    return getNavigator().advance(this, connectWorker);
  }
  
  private void setupDefaultOptions(){
    setNext(getNavigator().getMainMenu());
    
  }
  
  /**
   * Labels follow list order, so option i names devices.elementAt(i).
   */
  private void fillOptionLabels(){
    // Option labels are set the same way

    setLabel(Locale.getInstance().getString(0));
    
    Vector devices = getDevices();
    
    String[] labels = new String[devices.size()];
    
    for(int i = 0; i < labels.length; i++){
      labels[i] =((DeviceConnection) devices.elementAt(i)).getName();
    }
    
    setOptions(labels);
  }
  
  /**
   * Kind 2 lists search results. Kind 3 lists devices known to the storage, which is null when
   * the navigator has none.
   */
  private Vector getDevices(){
    Vector result;
    
    // Retrieve device list depending on kind
    
    switch(kind){
    case 2:
      result = getNavigator().getSession().getDevices();
      break;
      
    case 3:
      result = getNavigator().getDevices();
      break;
      
    default:
      
      throw new IllegalStateException();
    }
    
    return result;
  }
  
  //Navigation methods
  //------------------

  @Override
  public final Node choose(int index){
    Node result = null;
    
    // Perform choice-dependent action

    switch(kind){
    case 0:

      // Fetch options

      String[] options = getOptions();

      // Check index

      if(index < 0 || index > options.length - 1){
        throw new IllegalArgumentException();
      }

      // Fetch label

      String label = getOptions()[index];

      // Determine next step
      Node next;

      // Choices are matched by label text, so these strings must be the ones onActivate put in the
      // options. An unmatched label throws an IllegalArgumentException.
      if(label.equals(Locale.getInstance().getString(4))){

        // Select disconnect

        next = getNavigator().getDisconnectWorker();

      }else if(label.equals(Locale.getInstance().getString(20))){

        // Disable events

        next = selectWithFlag(false, getNavigator().getHomeMenu());

      }else if(label.equals(Locale.getInstance().getString(19))){

        // Enable events

        next = selectWithFlag(true, getNavigator().getHomeMenu());

      }else{

        throw new IllegalArgumentException();
      }

      // Set follow up screen
      result = getNavigator().advance(this, next);
      
      break;
      
    case 1:

      // Fetch options

      String[] options2 = getOptions();

      // Check index

      if(index < 0 || index > options2.length - 1){
        throw new IllegalArgumentException();
      }

      // Fetch label

      String label2 = getOptions()[index];

      // Determine next step
      Node next2;

      // Each entry also requires its flag or condition, so a label that is no longer offered is
      // rejected at the final else.
      if(label2.equals(Locale.getInstance().getString(1)) && canConnect){

        // Connect to the active device

        next2 = getNavigator().getActiveDeviceWorker();

      }else if(label2.equals(Locale.getInstance().getString(24)) && getNavigator().hasPending()){

        // Connect to the pending device
        next2 =
            getNavigator().getConnectWorker(getNavigator().getPending(), getNavigator().getMainMenu());

      }else if(label2.equals(Locale.getInstance().getString(2)) && hasDevices){

        // Select a known device

        next2 = getNavigator().getKnownDevicesMenu();

      }else if(label2.equals(Locale.getInstance().getString(3))){

        next2 = getNavigator().getSearchWorker();

      }else if(label2.equals(Locale.getInstance().getString(20))){

        // Disable events

        next2 = selectWithFlag(false, getNavigator().getMainMenu());

      }else if(label2.equals(Locale.getInstance().getString(19))){

        // Enable events

        next2 = selectWithFlag(true, getNavigator().getMainMenu());

      }else{

        throw new IllegalArgumentException();
      }

      // Set follow up screen
      result = getNavigator().advance(this, next2);
      
      break;
      
    case 2:
      // Select device
      result = selectDevice(index);
      break;
      
    case 3:
      // Select device
      result = selectDevice(index);
      break;
      
    default:
      throw new IllegalStateException();
    }
    
    return result;
  }
  
  // on activate for each type of options screen.
  //
  // NOTE: fill out each of the options and set the text
  // as necessary.

  @Override
  protected final void onActivate(){
    switch(kind){
    case 0:

      // Update label

      setLabel(Locale.getInstance().getString(0));

      // Fetch options and reallocate if length has changed

      String[] options = getOptions();

      // An array of matching length is reused and overwritten in place; otherwise a new one is
      // made.
      if(options == null || options.length != 2){
        options = new String[2];
      }

      // Add default options

      options[0] = Locale.getInstance().getString(4);
      // The toggle offers the opposite of the current state: enabled offers disable (20), disabled
      // offers enable (19).
      if (getNavigator().isEnabled()){
        options[1] = Locale.getInstance().getString(20);
      } else {
        options[1] = Locale.getInstance().getString(19);
      }
      setOptions(options);
      break;
      
    case 1:

      // Update label

      setLabel(Locale.getInstance().getString(0));

      // Determine array length

      int len = 1 + 1;
      canConnect = false;
      hasDevices = false;

      if(getNavigator().hasPending()){
        ++len;
      }else if(getNavigator().hasActiveDevice()){
        canConnect = true;
        ++len;
      }

      // Example: with a pending device and known devices, len is 4, giving the options 24, 2, 3,
      // then 20 or 19.
      if(getNavigator().hasDevices()){
        hasDevices = true;
        ++len;
      }

      // Fetch options and reallocate if length has changed

      String[] options2 = getOptions();

      if(options2 == null || options2.length != len){
        options2 = new String[len];
      }

      // Add default options

      int elmt = 0;

      if(getNavigator().hasPending()){

        // add retry with pending device
        options2[elmt++] = Locale.getInstance().getString(24);

      }else if(canConnect){
        options2[elmt++] = Locale.getInstance().getString(1);
      }

      if(hasDevices){
        options2[elmt++] = Locale.getInstance().getString(2);
      }

      // The order here must match the length computed above, or elmt runs past the array.
      options2[elmt++] = Locale.getInstance().getString(3);


      if (getNavigator().isEnabled()){
        options2[elmt++] = Locale.getInstance().getString(20);

      } else {
        options2[elmt++] = Locale.getInstance().getString(19);
      }


      setOptions(options2);
      break;
      
    case 2:
      // Update label and device options
      fillOptionLabels();
      break;
      
    case 3:
      // Update label and options
      fillOptionLabels();
      break;
    default:
      throw new IllegalStateException();
    }
  }
}
