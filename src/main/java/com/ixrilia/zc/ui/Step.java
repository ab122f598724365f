package com.ixrilia.zc.ui;

/***
 * A step is a GUI element that requires user interaction.
 */
public abstract class Step extends Node {
  
  // the current text output by this step.
  private volatile String text;
  
  private Node next;
  private Node alternate;

  // the ready status.
  private volatile boolean ready;

  // the screen listener monitoring this object.
  private volatile ScreenListener listener;

  Step(Navigator navigator){
    // Type 2 marks a step.
    super(2, navigator);
    
  }
  
  /***
   * Sets a listener to respond to this change in state.
   * @param listener
   */
  public final synchronized void setListener(ScreenListener listener){
    // Set listener
    
    this.listener = listener;

    // If new listener was set
    if (this.listener != null){
      // If text is available
      listener.onTextChanged(text);

      // Replays the current text and ready status to a newly attached listener, so a screen that
      // attaches late still sees the state it missed. Passing null detaches the listener and
      // replays nothing.
      if (ready){
        listener.onReady();
      }
    }
  }
  
  //Setup methods
  //-------------
  
  final void setNext(Node next){
    this.next = next;
  }
  
  final synchronized void setReady(boolean ready){
    // Only the change to ready is pushed to the listener. A change back to not ready is silent.
    this.ready = ready;
    
    // If a listener is available and ready
    
    if(listener != null && ready){
      // Notify listener that we are ready
      listener.onReady();
    }
  }
  
  final void setAlternate(Node alternate){
    this.alternate = alternate;
  }
  
  synchronized void setText(String text){
    this.text = text;

    // If a listener is available
    
    if (listener != null){
      // Notify listener that we have text
      listener.onTextChanged(text);
    }
  }
  
  /***
   * Retrieves the current text for this step.
   * @return
   */
  public final String getText(){
    return text;
  }
  
  //Navigation methods
  //------------------
  
  /***
   * Determines if this step has a next step.
   * @return
   */
  public final boolean hasNext(){
    return next != null;
    
  }
  
  /***
   * Advances to the next step or throws an illegal state if a next step is not present.
   * @return
   */
  public final synchronized Node advance(){
    
    // Check for next; set current and activate next
    
    if (hasNext()){
      // Remove listener
      setListener(null);

      // Detaching the listener first stops further updates from this step from reaching the screen
      // once it is left.
      return getNavigator().advance(this, next);
      
    } else {
      // Thrown when no next step was set.
      throw new IllegalStateException();
    }
  }
  
  /**
   * Allowed only once the step is ready. Workers choose their final alternate before setting ready
   * in a finally block, so the alternate taken is settled.
   */
  public final Node takeAlternate(){

    // Check for ready Step; set current and activate next
    if (ready){

      // Remove listener
      setListener(null);

      // Like advance, this requires this step to be the navigator's current node.
      return getNavigator().advance(this, alternate);
      
    } else {
      throw new IllegalStateException();
    }
  }
  
  // Package access
  final synchronized ScreenListener getListener(){
    return listener;
  }
}
