/*
 * Drives a Navigator's menu tree through Android AlertDialogs. showMenus moves to the UI thread,
 * skips past the start step and hands the node to show. show replaces any open dialog with one
 * built for the node's type: 1 a list of options, 2 a step with text, 3 a prompt with OK and an
 * optional timeout. Each click, cancel, ready signal or timeout asks the node for its successor
 * (choose, advance, takeAlternate) and feeds it back into show. As a result, the dialog field
 * holds at most one dialog at a time.
 */
package com.ixrilia.zc.ui.android;

import com.ixrilia.device.AndroidApplicationStorage;
import com.ixrilia.device.ControllerListener;
import com.ixrilia.zc.ui.Choice;
import com.ixrilia.zc.ui.Navigator;
import com.ixrilia.zc.ui.Node;
import com.ixrilia.zc.ui.Prompt;
import com.ixrilia.zc.ui.ScreenListener;
import com.ixrilia.zc.ui.StartStep;
import com.ixrilia.zc.ui.Step;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

/***
 * The Android screens for the controller menus: one plain dialog at a time for the navigator's
 * current node, built and shown on the UI thread.
 */
public final class ControllerAndroidUi {
  
  private Activity activity;
  private Navigator navigator;
  /**
   * Bound to the main looper and used only to post prompt timeouts.
   */
  private Handler handler = new Handler(Looper.getMainLooper());
  
  // the dialog on screen, or null when the menus are closed.
  private AlertDialog dialog;
  
  public ControllerAndroidUi(Activity activity, ControllerListener controller){
    this.activity = activity;
    navigator = Navigator.getInstance(controller, AndroidApplicationStorage.getStorage(activity));
  }
  
  /***
   * Opens the controller menus at the navigator's current node. From the start step that is the
   * home menu while a controller is connected, otherwise the main menu.
   */
  public final void showMenus(){
    activity.runOnUiThread(new Runnable(){
      public void run(){
        Node current = navigator.getCurrent();
        
        // Type 0 is the start step; its next step is shown instead, so opening the menus never
        // shows it.
        if (current.getType() == 0){
          current = ((StartStep) current).nextStep();
        }
        show(current);
      }
    });
  }
  
  // Replaces the dialog on screen with one for the given node; the start step closes the menus.
  private void show(Node node){
    if (dialog != null){
      // dismiss does not fire a choice's cancel listener, so replacing a choice dialog does not
      // advance that choice.
      dialog.dismiss();
      dialog = null;
    }
    
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setTitle(node.getLabel());
    
    switch (node.getType()){
    case 1:
      showChoice((Choice) node, builder);
      break;
      
    case 2:
      showStep((Step) node, builder);
      break;
      
    case 3:
      showPrompt((Prompt) node, builder);
      break;
      
    default:
      break;
    }
  }
  
  private void showChoice(final Choice choice, AlertDialog.Builder builder){
    // which is the index of the tapped option within getOptions.
    builder.setItems(choice.getOptions(), new DialogInterface.OnClickListener(){
      public void onClick(DialogInterface d, int which){
        show(choice.choose(which));
      }
    });
    // Backing out of a list advances the choice rather than leaving the menus.
    builder.setOnCancelListener(new DialogInterface.OnCancelListener(){
      public void onCancel(DialogInterface d){
        show(choice.advance());
      }
    });
    dialog = builder.show();
  }
  
  private void showStep(final Step step, AlertDialog.Builder builder){
    builder.setMessage(step.getText());
    // Back cannot close a step; it ends only through its cancel button or its ready signal.
    builder.setCancelable(false);
    
    // Only the search has a next step: cancelling it.
    if (step.hasNext()){
      builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener(){
        public void onClick(DialogInterface d, int which){
          show(step.advance());
        }
      });
    }
    // Text updates go to this dialog object even after the dialog field has moved on.
    final AlertDialog shown = builder.show();
    dialog = shown;
    
    // The worker starts its job once a listener is attached.
    step.setListener(new ScreenListener(){
      public void onTextChanged(final String text){
        activity.runOnUiThread(new Runnable(){
          public void run(){
            shown.setMessage(text);
          }
        });
      }
      
      public void onReady(){
        activity.runOnUiThread(new Runnable(){
          public void run(){
            // A ready signal is acted on only while the navigator still points at this step.
            if (navigator.getCurrent() == step){
              show(step.takeAlternate());
            }
          }
        });
      }
    });
  }
  
  private void showPrompt(final Prompt prompt, AlertDialog.Builder builder){
    // OK and the timeout both advance; whichever comes second finds the prompt left.
    final Runnable advance = new Runnable(){
      public void run(){
        if (navigator.getCurrent() == prompt){
          show(prompt.advance());
        }
      }
    };
    
    builder.setMessage(prompt.getText());
    builder.setCancelable(false);
    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener(){
      public void onClick(DialogInterface d, int which){
        advance.run();
      }
    });
    dialog = builder.show();
    
    // A negative timeout means the prompt waits for OK only. A timeout of 0 posts the advance to
    // run on the next pass of the main looper.
    if (prompt.getTimeout() >= 0){
      handler.postDelayed(advance, prompt.getTimeout());
    }
  }
}
