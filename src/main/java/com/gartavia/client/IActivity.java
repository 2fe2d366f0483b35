/*
 * Base activity that hides the window title bar and stores itself in ac for subclasses to use.
 */
package com.gartavia.client;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class IActivity extends Activity {

  public Activity ac = null;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题
    ac = this;
  }


}
