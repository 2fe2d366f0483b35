/*
 * Receives a dialog's confirm, with date and type strings, or its cancel.
 */
package com.gartavia.client.view;

import android.widget.TextView;

public interface AppointmentTimeDialogCallback {
	public abstract void onSure(TextView datetextView,String date,String type);
	public abstract void onCancel(TextView datetextView);
}
