/*
 * Shows nine centered, focusable PopupWindow variants and one AlertDialog over a caller's
 * Activity. Each popup variant is inflated from its own layout and kept in its own static field.
 * Every popup method runs the same sequence: inflate the layout, size the popup from ScreenUtils,
 * make it focusable, attach the listener from restoreAlphaOnDismiss, wire the close view, show the
 * popup, and only then dim the window. The AlertDialog reference is shared, so cancel and setMsg
 * act on whichever dialog alertDialogShow built last. Each public method wraps its work in a try
 * that logs any Exception under TAG instead of throwing to the caller.
 */
package com.x.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.gartavia.client.MyRedEnvelopeActivity;
import com.gartavia.client.R;
import com.gartavia.client.utils.FmptShare;

/**
 * Static helpers that show centered popups and one AlertDialog over an Activity. Each popup dims
 * the whole Activity window to alpha 0.4 while it is up, and its close handlers and dismiss
 * listener set it back to 1.0.
 */
public class AlertDialogUtils {

	/**
	 * Log tag used by every catch block in this class.
	 */
	private static final String TAG = "AlertDialogUtils";
	/**
	 * Holds only the most recent dialog from alertDialogShow. It stays null until that method
	 * succeeds, and cancel and setMsg both read it.
	 */
	private static AlertDialog alertDialog;
	/**
	 * One static slot per popup variant. A new call to the same show method overwrites its slot,
	 * and the click handlers read the field at click time rather than a captured local.
	 */
	private static PopupWindow popupWindow = null;
	private static PopupWindow popupWindow2 = null;
	private static PopupWindow popupWindow3 = null;
	private static PopupWindow popupWindow4 = null;
	private static PopupWindow popupWindow5 = null;
	private static PopupWindow popupWindow6 = null;
	private static PopupWindow popupWindow7 = null;
	private static PopupWindow popupWindow8 = null;
	private static PopupWindow popupWindow9 = null;

	/**
	 * Covers every way a popup can close, including Back or a touch outside it. In the button
	 * paths the alpha is written before dismiss() and then written again here, which leaves the
	 * same value.
	 */
	private static void restoreAlphaOnDismiss(PopupWindow pw, final Activity ac) {
		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				Window window = ac.getWindow();
				WindowManager.LayoutParams lp = window.getAttributes();
				lp.alpha = 1.0f; // 设置本身透明度
				window.setAttributes(lp);
			}
		});
	}

	/**
	 * Popup built from R.layout.alert_dialog, with R.id.a_ok as its close view. It is sized larger
	 * than the other variants.
	 */
	public static void showAlertDialog(View v, final Activity ac) {
		try {
			View popupView = LayoutInflater.from(ac).inflate(
					R.layout.alert_dialog, null);
			// Width is screen width minus 150 and height is half the screen height plus 300. For
			// example, if ScreenUtils reports 1080 by 1920, the popup is 930 by 1260.
			popupWindow = new PopupWindow(popupView,
					ScreenUtils.getScreenWidth(ac) - 150,
					ScreenUtils.getScreenHeight(ac) / 2 + 300);
			// A focusable popup takes key events and outside touches, so Back can close it without
			// going through a_ok. The dismiss listener restores the alpha on that path too.
			popupWindow.setFocusable(true);
			// Must be attached before showAtLocation so a dismiss right after showing still
			// restores the alpha.
			restoreAlphaOnDismiss(popupWindow, ac);
			popupView.findViewById(R.id.a_ok).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								Window window = ac.getWindow();
								WindowManager.LayoutParams lp = window
										.getAttributes();
								lp.alpha = 1.0f; // 设置本身透明度
								window.setAttributes(lp);
								// Dismissing the popup also fires the listener from
								// restoreAlphaOnDismiss, so the alpha is written twice on this
								// path.
								popupWindow.dismiss();
							} catch (Exception e) {
								Log.e(TAG, e.getLocalizedMessage(), e);
							}
						}
					});
			// Shown before the window is dimmed. If showAtLocation throws, the catch skips the
			// dimming and the Activity is not left at 0.4.
			popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			Window window = ac.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.alpha = 0.4f; // 设置本身透明度
			window.setAttributes(lp);
		} catch (Exception e) {
			Log.e(TAG, e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Same flow as showAlertDialog, but the layout is alert_dialog2 and the size is smaller. The
	 * width is screen width minus 210 and the height is half the height plus 150, so a 1080 by
	 * 1920 screen gives 870 by 1110.
	 */
	public static void showAlertDialog2(View v, final Activity ac) {
		try {
			View popupView = LayoutInflater.from(ac).inflate(
					R.layout.alert_dialog2, null);
			popupWindow2 = new PopupWindow(popupView,
					ScreenUtils.getScreenWidth(ac) - 210,
					ScreenUtils.getScreenHeight(ac) / 2 + 150);
			popupWindow2.setFocusable(true);
			restoreAlphaOnDismiss(popupWindow2, ac);
			popupView.findViewById(R.id.a_ok).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								Window window = ac.getWindow();
								WindowManager.LayoutParams lp = window
										.getAttributes();
								lp.alpha = 1.0f; // 设置本身透明度
								window.setAttributes(lp);
								popupWindow2.dismiss();
							} catch (Exception e) {
								Log.e(TAG, e.getLocalizedMessage(), e);
							}
						}
					});
			// Dimming follows the show call for the same reason as in showAlertDialog.
			popupWindow2.showAtLocation(v, Gravity.CENTER, 0, 0);
			Window window = ac.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.alpha = 0.4f; // 设置本身透明度
			window.setAttributes(lp);
		} catch (Exception e) {
			Log.e(TAG, e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Same flow and size as showAlertDialog2, using layout alert_dialog3 and field popupWindow3.
	 */
	public static void showAlertDialog3(View v, final Activity ac) {
		try {
			View popupView = LayoutInflater.from(ac).inflate(
					R.layout.alert_dialog3, null);
			popupWindow3 = new PopupWindow(popupView,
					ScreenUtils.getScreenWidth(ac) - 210,
					ScreenUtils.getScreenHeight(ac) / 2 + 150);
			popupWindow3.setFocusable(true);
			restoreAlphaOnDismiss(popupWindow3, ac);
			popupView.findViewById(R.id.a_ok).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								Window window = ac.getWindow();
								WindowManager.LayoutParams lp = window
										.getAttributes();
								lp.alpha = 1.0f; // 设置本身透明度
								window.setAttributes(lp);
								popupWindow3.dismiss();
							} catch (Exception e) {
								Log.e(TAG, e.getLocalizedMessage(), e);
							}
						}
					});
			popupWindow3.showAtLocation(v, Gravity.CENTER, 0, 0);
			Window window = ac.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.alpha = 0.4f; // 设置本身透明度
			window.setAttributes(lp);
		} catch (Exception e) {
			Log.e(TAG, e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Popup that covers the full screen size, using layout alert_dialog4. Its close view is an
	 * image that also opens MyRedEnvelopeActivity.
	 */
	public static void showAlertDialog4(View v, final Activity ac) {
		try {
			View popupView = LayoutInflater.from(ac).inflate(
					R.layout.alert_dialog4, null);
			// Sized to the full values reported by ScreenUtils, so no part of the dimmed Activity
			// is left visible around it.
			popupWindow4 = new PopupWindow(popupView,
					ScreenUtils.getScreenWidth(ac),
					ScreenUtils.getScreenHeight(ac));
			popupWindow4.setFocusable(true);
			restoreAlphaOnDismiss(popupWindow4, ac);
			popupView.findViewById(R.id.alert_dialog4_iv).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								Window window = ac.getWindow();
								WindowManager.LayoutParams lp = window
										.getAttributes();
								lp.alpha = 1.0f; // 设置本身透明度
								window.setAttributes(lp);
								// The popup is dismissed and the alpha restored before the new
								// Activity starts, so the caller's window is back at full opacity
								// when the user returns to it.
								popupWindow4.dismiss();
								ac.startActivity(new Intent(ac,
										MyRedEnvelopeActivity.class));
							} catch (Exception e) {
								Log.e(TAG, e.getLocalizedMessage(), e);
							}
						}
					});
			popupWindow4.showAtLocation(v, Gravity.CENTER, 0, 0);
			Window window = ac.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.alpha = 0.4f; // 设置本身透明度
			window.setAttributes(lp);
		} catch (Exception e) {
			Log.e(TAG, e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Same size as variant 2, using layout alert_dialog5. Here the close view is alert_dialog5_iv
	 * instead of a_ok.
	 */
	public static void showAlertDialog5(View v, final Activity ac) {
		try {
			View popupView = LayoutInflater.from(ac).inflate(
					R.layout.alert_dialog5, null);
			popupWindow5 = new PopupWindow(popupView,
					ScreenUtils.getScreenWidth(ac) - 210,
					ScreenUtils.getScreenHeight(ac) / 2 + 150);
			popupWindow5.setFocusable(true);
			restoreAlphaOnDismiss(popupWindow5, ac);
			popupView.findViewById(R.id.alert_dialog5_iv).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								Window window = ac.getWindow();
								WindowManager.LayoutParams lp = window
										.getAttributes();
								lp.alpha = 1.0f; // 设置本身透明度
								window.setAttributes(lp);
								popupWindow5.dismiss();
							} catch (Exception e) {
								Log.e(TAG, e.getLocalizedMessage(), e);
							}
						}
					});
			popupWindow5.showAtLocation(v, Gravity.CENTER, 0, 0);
			Window window = ac.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.alpha = 0.4f; // 设置本身透明度
			window.setAttributes(lp);
		} catch (Exception e) {
			Log.e(TAG, e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Same pattern as showAlertDialog5, using layout alert_dialog6 and close view
	 * alert_dialog6_iv.
	 */
	public static void showAlertDialog6(View v, final Activity ac) {
		try {
			View popupView = LayoutInflater.from(ac).inflate(
					R.layout.alert_dialog6, null);
			popupWindow6 = new PopupWindow(popupView,
					ScreenUtils.getScreenWidth(ac) - 210,
					ScreenUtils.getScreenHeight(ac) / 2 + 150);
			popupWindow6.setFocusable(true);
			restoreAlphaOnDismiss(popupWindow6, ac);
			popupView.findViewById(R.id.alert_dialog6_iv).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								Window window = ac.getWindow();
								WindowManager.LayoutParams lp = window
										.getAttributes();
								lp.alpha = 1.0f; // 设置本身透明度
								window.setAttributes(lp);
								popupWindow6.dismiss();
							} catch (Exception e) {
								Log.e(TAG, e.getLocalizedMessage(), e);
							}
						}
					});
			popupWindow6.showAtLocation(v, Gravity.CENTER, 0, 0);
			Window window = ac.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.alpha = 0.4f; // 设置本身透明度
			window.setAttributes(lp);
		} catch (Exception e) {
			Log.e(TAG, e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Same pattern as showAlertDialog5, using layout alert_dialog7 and close view
	 * alert_dialog7_iv.
	 */
	public static void showAlertDialog7(View v, final Activity ac) {
		try {
			View popupView = LayoutInflater.from(ac).inflate(
					R.layout.alert_dialog7, null);
			popupWindow7 = new PopupWindow(popupView,
					ScreenUtils.getScreenWidth(ac) - 210,
					ScreenUtils.getScreenHeight(ac) / 2 + 150);
			popupWindow7.setFocusable(true);
			restoreAlphaOnDismiss(popupWindow7, ac);
			popupView.findViewById(R.id.alert_dialog7_iv).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								Window window = ac.getWindow();
								WindowManager.LayoutParams lp = window
										.getAttributes();
								lp.alpha = 1.0f; // 设置本身透明度
								window.setAttributes(lp);
								popupWindow7.dismiss();
							} catch (Exception e) {
								Log.e(TAG, e.getLocalizedMessage(), e);
							}
						}
					});
			popupWindow7.showAtLocation(v, Gravity.CENTER, 0, 0);
			Window window = ac.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.alpha = 0.4f; // 设置本身透明度
			window.setAttributes(lp);
		} catch (Exception e) {
			Log.e(TAG, e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Same pattern as showAlertDialog5, using layout alert_dialog8 and close view
	 * alert_dialog8_iv.
	 */
	public static void showAlertDialog8(View v, final Activity ac) {
		try {
			View popupView = LayoutInflater.from(ac).inflate(
					R.layout.alert_dialog8, null);
			popupWindow8 = new PopupWindow(popupView,
					ScreenUtils.getScreenWidth(ac) - 210,
					ScreenUtils.getScreenHeight(ac) / 2 + 150);
			popupWindow8.setFocusable(true);
			restoreAlphaOnDismiss(popupWindow8, ac);
			popupView.findViewById(R.id.alert_dialog8_iv).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								Window window = ac.getWindow();
								WindowManager.LayoutParams lp = window
										.getAttributes();
								lp.alpha = 1.0f; // 设置本身透明度
								window.setAttributes(lp);
								popupWindow8.dismiss();
							} catch (Exception e) {
								Log.e(TAG, e.getLocalizedMessage(), e);
							}
						}
					});
			popupWindow8.showAtLocation(v, Gravity.CENTER, 0, 0);
			Window window = ac.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.alpha = 0.4f; // 设置本身透明度
			window.setAttributes(lp);
		} catch (Exception e) {
			Log.e(TAG, e.getLocalizedMessage(), e);
		}
	}

	/**
	 * The only variant with two active views and an extra argument. The no argument is passed
	 * unchanged to FmptShare.ymToShareRed when the second view is tapped.
	 */
	public static void showAlertDialog9(View v, final Activity ac,
			final String no) {
		try {
			View popupView = LayoutInflater.from(ac).inflate(
					R.layout.alert_dialog9, null);
			popupWindow9 = new PopupWindow(popupView,
					ScreenUtils.getScreenWidth(ac) - 210,
					ScreenUtils.getScreenHeight(ac) / 2 + 150);
			popupWindow9.setFocusable(true);
			restoreAlphaOnDismiss(popupWindow9, ac);
			// The first view only restores the alpha and dismisses the popup.
			popupView.findViewById(R.id.alert_dialog9_iv1)
					.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						Window window = ac.getWindow();
						WindowManager.LayoutParams lp = window.getAttributes();
						lp.alpha = 1.0f; // 设置本身透明度
						window.setAttributes(lp);
						popupWindow9.dismiss();
					} catch (Exception e) {
						Log.e(TAG, e.getLocalizedMessage(), e);
					}
				}
			});
			popupView.findViewById(R.id.alert_dialog9_iv2)
					.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The share call runs first, so the popup is still showing while it executes.
					// If the call throws, the alpha write and dismiss below are skipped, and this
					// handler has no try of its own.
					FmptShare.ymToShareRed(ac, no);
					Window window = ac.getWindow();
					WindowManager.LayoutParams lp = window.getAttributes();
					lp.alpha = 1.0f; // 设置本身透明度
					window.setAttributes(lp);
					popupWindow9.dismiss();
				}
			});
			// Both click listeners are attached before the popup is shown, so neither view is ever
			// tapped without a handler.
			popupWindow9.showAtLocation(v, Gravity.CENTER, 0, 0);
			Window window = ac.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.alpha = 0.4f; // 设置本身透明度
			window.setAttributes(lp);
		} catch (Exception e) {
			Log.e(TAG, e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Builds and shows an AlertDialog whose custom view reuses R.layout.alert_dialog. A new call
	 * replaces the stored reference without closing any dialog that was shown earlier.
	 */
	public static void alertDialogShow(Activity ac, String title) {
		try {
			View v = LayoutInflater.from(ac).inflate(R.layout.alert_dialog,
					null);
			// setCancelable(false) keeps Back and outside touches from closing the dialog, so it
			// closes only through its two buttons or a call to cancel(). show() returns the
			// dialog, which is what gets stored.
			alertDialog = new AlertDialog.Builder(ac).setTitle(title)
					.setCancelable(false)
					.setMessage("")
					.setIcon(android.R.drawable.ic_dialog_info).setView(v)
					.setPositiveButton("保存", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Both buttons do the same thing: they cancel the dialog, and neither
							// one reads the custom view.
							dialog.cancel();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					}).show();
		} catch (Exception e) {
			Log.e(TAG, e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Closes the stored dialog with dismiss(). If alertDialogShow has never succeeded the field is
	 * null, and the resulting exception is caught and logged.
	 */
	public static void cancel() {
		try {
			alertDialog.dismiss();
		} catch (Exception e) {
			Log.e(TAG, e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Replaces the message text of the stored dialog. A call before any dialog exists fails on the
	 * null field and is only logged.
	 */
	public static void setMsg(String message) {
		try {
			alertDialog.setMessage(message);
		} catch (Exception e) {
			Log.e(TAG, e.getLocalizedMessage(), e);
		}
	}

}
