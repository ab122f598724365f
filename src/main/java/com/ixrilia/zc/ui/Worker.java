package com.ixrilia.zc.ui;

import com.ixrilia.resources.Locale;
import com.ixrilia.device.ControllerListener;
import com.ixrilia.device.DeviceCallback;
import com.ixrilia.device.DeviceConnection;
import com.ixrilia.device.DeviceSearch;

import android.os.Looper;

import java.io.IOException;
import java.util.Vector;

/***
 * A worker runs on its own thread.  Depending on its mode it cancels a 
 * device search, connects to a device, disconnects the controller or 
 * searches for devices.
 *
 */
final class Worker extends Step implements DeviceCallback, Runnable {
  /**
   * Mode 0 cancels a search, 1 connects to the target, 2 disconnects and 3 searches. Any other mode
   * is rejected in the constructor.
   */
  private int mode;
  
  private Node errorStep;
  
  private DeviceConnection target;
  
  public Worker(Navigator navigator, int mode){
    super(navigator);

    // Set mode
    this.mode = mode;
    
    // Set next
    
    switch (mode){
    case 0:
      break;
      
    case 1:
    case 2:
      break;
      
    case 3:
      // After a search, advancing goes to the mode 0 worker.
      setNext(getNavigator().getCancelWorker());
      break;
      
    default:
      throw new IllegalStateException();
    }
  }
  
  //Setup methods
  //-------------
  
  final void setTarget(DeviceConnection target){
    this.target = target;
  }
  
  /**
   * Makes the package-level setText public on Worker.
   */
  @Override
  public final void setText(String text){
    super.setText(text);
  }
  
  @Override
  protected final void onActivate(){
    // Each activation first clears ready, sets the label, text and a default alternate, and then
    // starts a new thread. The thread sets ready when its work ends.
    switch(mode){
    case 0:
      // While the navigator is still active the worker returns to the start step; after stop, it
      // goes to the main menu.
      if(getNavigator().isActive()){

        setAlternate(getNavigator().getStart());
        
      } else {
        setAlternate(getNavigator().getMainMenu());
        
      }
      
      setLabel(Locale.getInstance().getString(0));
      super.setText(Locale.getInstance().getString(8));    
      setReady(false);
      
      // Start working
      new Thread(this).start();
      break;
      
    case 1:
      setReady(false);

      setLabel(Locale.getInstance().getString(0));
      

      // target must be set before activation because its name is read here.
      super.setText(Locale.getInstance().getString(10, new String[]{target.getName()}));
      
      // Default outcome is the generic error prompt. It stays unless run finds a connection or
      // catches a specific failure.
      setAlternate(getNavigator().errorStepFrom(null, errorStep));
      
      // Start working
      new Thread(this).start();
      break;
      
    case 2:
      setReady(false);

      setLabel(Locale.getInstance().getString(0));
      
      DeviceConnection activeDevice = getNavigator().getActiveDevice();
      super.setText(Locale.getInstance().getString(13,
              new String[]{activeDevice.getName()}));
      
      // Set alternate step now
      // The fail prompt remains the alternate unless run finds the controller not connected.
      setAlternate(getNavigator().failPrompt());
      
      // Start working
      new Thread(this).start();
      break;
      
    case 3:
      setReady(false);
      
      setLabel(Locale.getInstance().getString(0));

      super.setText(Locale.getInstance().getString(5));
      
      // The no-controllers prompt is the outcome unless the search finds devices or fails.
      setAlternate(getNavigator().noDevicesPrompt());

      // Start working
      new Thread(this).start();
      break;
      
    default:
      throw new IllegalStateException();
    }
  }
  
  final void setErrorStep(Node errorStep){
    this.errorStep = errorStep;
  }
  
  //Connection methods
  //------------------

  @Override
  public final void run(){
    
    // Block until listener is present

    while(getListener() == null){
      
      // Spins, yielding, until a screen listener is attached, before any work starts.
      Thread.yield();
    }
    
    // Each activation runs on a fresh thread, so prepare is called once per thread. The Looper
    // lets Android calls that need one work here.
    Looper.prepare();

    switch(mode){
      case 0:
        try{
          DeviceSearch session = getNavigator().getSession();
          // Waits for an ongoing search to end after cancelling it, polling every 250 ms.
          // Interrupts are ignored and polling continues.
          session.cancel();
          
       // Block while searching
          
       while (session.isSearching()){
         try{
           //Block for quarter second
           Thread.sleep(250);
           
         } catch (InterruptedException ignored){
            
         }
       }
      } catch(IOException ignored) {
        
      } catch (Throwable t){
      
      } finally {
        // Ready is always set, even after any Throwable, so the screen can always take the
        // alternate.
        setReady(true);
      }
      break;
      
    case 1:
      try {
        ControllerListener connection = getNavigator().getConnection();
        try {
          // remember the device being connected.
          getNavigator().setPending(target);
          // The target is recorded as pending before connecting, so the main menu can offer to
          // retry it if the connection fails.
          connection.connect(target);

        } catch (SecurityException se) {
          setAlternate(getNavigator().errorStepFrom(se, errorStep));

        } catch (IOException ex) {
          setAlternate(getNavigator().errorStepFrom(ex, errorStep));
        }

        // If the controller is connected
        if (connection.isActive()) {
          // Connection state decides the outcome even after an exception: a connected controller
          // replaces any error alternate with the connected prompt.
          getNavigator().onDeviceChanged(target);

          // Make follow up into prompt
          setAlternate(getNavigator().connectedPrompt());
        }
      } catch (Throwable t) {
          // Any other failure falls back to the generic error prompt, because the exception passed
          // is null.
          setAlternate(getNavigator().errorStepFrom(null, errorStep));
      } finally {
        setReady(true);
      }
      break;
      
    case 2:
      try {
        ControllerListener connection = getNavigator().getConnection();
        try {
          // An IOException is ignored; whether the connection succeeded is judged only by
          // isActive.
          connection.disconnect();

          // Ignore any wait timeouts, etc

        } catch (IOException ex) {
        }

        if (!connection.isActive()) {
          // Disconnected; show the disconnected prompt
          setAlternate(getNavigator().disconnectedPrompt());
        }
      } catch (Throwable t) {
      } finally {
        setReady(true);
      }
      break;
      
    case 3:
      try {
        // Fetch the session
        DeviceSearch session = getNavigator().getSession();
        
       try {
        session.discover();

         // Check if search found devices
         Vector devices = session.getDevices();
         // A null or empty device list keeps the no-controllers prompt as the alternate.
         if (devices != null && devices.size() > 0) {
           // Go to the search results
           setAlternate(getNavigator().getSearchResultsMenu());
         }
       } catch (SecurityException se) {
         setAlternate(getNavigator().errorStep(se));

       } catch (IOException ex) {
         setAlternate(getNavigator().errorStep(ex));
       }
       } catch (Throwable t) {
         // Any other failure during the search leads to the generic search error prompt.
         setAlternate(getNavigator().errorStep(t));
       }
      finally {
        setReady(true);
      }
      break;

    default:
      
      throw new IllegalStateException();
    }
    // Handles what is already posted to this thread's looper after the work ends, then lets the
    // thread end.
    Looper.myLooper().quitSafely();
    Looper.loop();
  }
}
