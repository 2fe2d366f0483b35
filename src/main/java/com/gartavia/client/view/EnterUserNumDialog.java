/*
 * Lets the user edit a phone number: it fills the field from the "Number" extra, or leaves it
 * empty, and puts the cursor at the end. Submitting, through the button or any keyboard editor
 * action, returns the text under "phone" with RESULT_OK only when PhoneNumberUtils.match accepts
 * it. Tapping the backdrop or pressing back closes without a result.
 */
package com.gartavia.client.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gartavia.client.BaseActivity;
import com.gartavia.client.R;
import com.gartavia.client.utils.PhoneNumberUtils;

/**
 * 输入客户号码
 * 
 */
public class EnterUserNumDialog extends BaseActivity implements TextView.OnEditorActionListener {
	EditText mEditText;
	View rootView;
	View submitView;
	String DefaultNumber;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_enter_text);
		rootView = findViewById(R.id.root);
		view_bg = findViewById(R.id.view_bg);
		mEditText = (EditText)findViewById(R.id.enter_text);
		mEditText.setOnEditorActionListener(this);
		submitView = findViewById(R.id.submit);
		DefaultNumber = getIntent().getStringExtra("Number");
		if(TextUtils.isEmpty(DefaultNumber)){
			DefaultNumber = "";
		}
		mEditText.setText(DefaultNumber);
        Editable etext = mEditText.getText();
        Selection.setSelection(etext,etext.length());
		initClick();
	}
	private View view_bg;
	private void initClick() {
		// The empty listener makes the root clickable, so taps on it are consumed and do nothing.
		rootView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		submitView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String phoneNumber = mEditText.getText().toString();
				// A number that fails the match leaves the activity open, and this code gives no
				// feedback.
				if(PhoneNumberUtils.match(ac,phoneNumber)){
					Intent intent = new Intent();
					intent.putExtra("phone", phoneNumber);
					setResult(RESULT_OK,intent);
					ac.finish();
				}
			}
		});
		view_bg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Any editor action, not only done, takes the submit path; returning true keeps the
		// default handling from also running.
		submitView.performClick();
		return true;
	}
}
