package com.ixrilia.zc.ui;

/***
 * A prompt is a simple delay or confirmation screen that needs 
 * no user interaction.
 *
 */
public final class Prompt extends Node {
  private int index;
  private String text;
  
  /**
   * Navigator-built prompts override this default with either 2000 or -1.
   */
  private long timeoutMs = 2000;
  
  private Node next;

  Prompt(Navigator navigator){
    // Type 3 marks a prompt.
    super(3, navigator);
    
  }
  
  //Setup methods
  //-------------
  
  final void setIndex(int index){
    this.index = index;
    
  }
  
  final void setTimeout(long timeoutMs){
    this.timeoutMs = timeoutMs;
  }
  
  final void setNext(Node next){
    this.next = next;  
  }
  
  final void setText(String text){
    this.text = text;
  }
  
  //Navigation methods
  //------------------
  
  /***
   * Retrieves the text of this prompt.
   * @return
   */
  public final String getText(){
    return text;
  }
  
  /***
   * Advances to the next step given at setup.
   * 
   * @return
   */
  public final Node advance(){
    // Succeeds only while this prompt is the navigator's current node; otherwise it throws an
    // IllegalStateException. The next node is activated and becomes current.
    return getNavigator().advance(this, next);
  }
  
  /***
   * Retrieves the timeout before going to the next step.
   * @return
   */
  public final long getTimeout(){
    return timeoutMs;
  }
}
