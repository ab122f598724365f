package com.ixrilia.zc.ui;

/***
 * A choice is a step that allows the user to choose from discrete options.  
 * The screen may choose to display these options in any arbitrary way.
 */
public abstract class Choice extends Node {
  
  // the options to display for this choice.
  private String[] options;

  private Node next;

  Choice(Navigator navigator){
    // Type 1 marks a choice.
    super(1, navigator);
    
  }
  
  /***
   * Chooses an option given specified integer index.
   * @param index
   * @return
   */
  public abstract Node choose(int index);
  
  //Setup methods
  //-------------
  
  final void setNext(Node next){
    this.next = next;
    
  }
  
  final void setOptions(String[] options){
    this.options = options;
  }
  
  //Navigation methods
  //------------------
  
  /***
   * Retrieves the options associated with this choice.
   * @return
   */
  public final String[] getOptions(){
    return options;
  }
  
  /***
   * Advances to the next step.
   * @return
   */
  public final Node advance(){
    // Requires this choice to be the navigator's current node. The next node is activated and
    // becomes current.
    return getNavigator().advance(this, next);
       
  }
}
