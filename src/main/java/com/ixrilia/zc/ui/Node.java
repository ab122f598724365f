package com.ixrilia.zc.ui;

/***
 * An abstract base class for building steps.
 */
public abstract  class Node {
  
  // the type of node this is.
  private int type;

  // the label of this node.
  private String label = null;

  // the navigator that created this node.
  private Navigator navigator;

  /**
   * Type codes used by subclasses: 0 is StartStep, 1 is Choice, 2 is Step and 3 is Prompt.
   */
  protected Node(int type, Navigator navigator){
    // Set type and navigator
    this.type = type;
    this.navigator = navigator;
    
  }
  
  /***
   * Retrieves the type of this node.
   * @return
   */
  public final int getType(){
    return type;
  }
  
  //Label methods
  //-------------
  
  // package access
  final void setLabel(String label){
    // The label is null until this is called.
    this.label = label;
  }
  
  protected final Navigator getNavigator(){
    return navigator;
  }
  
  /**
   * The Navigator calls this just before the node becomes current. Subclasses override it to
   * refresh their text, options or alternate.
   */
  protected void onActivate(){
  }
  
  /***
   * Retrieves the label of this node.
   * @return
   */
  public final String getLabel(){
    return label;
  }
}
