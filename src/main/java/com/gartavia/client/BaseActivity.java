/*
 * Keeps a reference to itself in ac during onCreate, so subclasses can use it once super.onCreate
 * has run.
 */
package com.gartavia.client;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
    public BaseActivity ac = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ac = this;
    }
}
