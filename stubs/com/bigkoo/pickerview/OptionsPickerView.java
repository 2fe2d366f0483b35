// Stand-in for the pickerview library's OptionsPickerView: a Dialog at the bottom of the screen with up to
// three linked wheels (NumberPicker); 确定 reports the chosen positions, then the picker closes.
// An item shows its getPickerViewText() if it has one, else toString(), followed by the wheel's label.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnDismissListener;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {

	public interface OnOptionsSelectListener {
		void onOptionsSelect(int options1, int option2, int options3);
	}

	private final Context context;
	private ArrayList<T> options1Items = new ArrayList<T>();
	private ArrayList<ArrayList<T>> options2Items;
	private ArrayList<ArrayList<ArrayList<T>>> options3Items;
	private boolean linkage;
	private final String[] labels = { "", "", "" };
	private final boolean[] cyclic = { false, false, false };
	private final int[] selected = { 0, 0, 0 };
	private String title = "";
	private OnOptionsSelectListener onOptionsSelectListener;
	private OnDismissListener onDismissListener;

	private Dialog dialog;
	private final NumberPicker[] wheels = new NumberPicker[3];

	public OptionsPickerView(Context context) {
		this.context = context;
	}

	public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
			ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage) {
		this.options1Items = options1Items == null ? new ArrayList<T>() : options1Items;
		this.options2Items = options2Items;
		this.options3Items = options3Items;
		this.linkage = linkage;
	}

	public void setLabels(String label1, String label2, String label3) {
		labels[0] = label1 == null ? "" : label1;
		labels[1] = label2 == null ? "" : label2;
		labels[2] = label3 == null ? "" : label3;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
		cyclic[0] = cyclic1;
		cyclic[1] = cyclic2;
		cyclic[2] = cyclic3;
	}

	public void setSelectOptions(int option1, int option2, int option3) {
		selected[0] = option1;
		selected[1] = option2;
		selected[2] = option3;
	}

	public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
		this.onOptionsSelectListener = listener;
	}

	public void setOnDismissListener(OnDismissListener listener) {
		this.onDismissListener = listener;
	}

	public boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}

	public void show() {
		if (isShowing()) {
			return;
		}
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		LinearLayout bar = new LinearLayout(context);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setBackgroundColor(Color.parseColor("#f5f5f5"));
		TextView cancel = barButton("取消");
		TextView titleView = new TextView(context);
		titleView.setText(title);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextColor(Color.BLACK);
		TextView submit = barButton("确定");
		bar.addView(cancel);
		bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(submit);
		root.addView(bar);

		LinearLayout wheelRow = new LinearLayout(context);
		for (int i = 0; i < 3; i++) {
			final int level = i;
			// The library draws these wheels with its own WheelView, while this stub uses the
			// platform NumberPicker, so the look and the scrolling differ.
			wheels[i] = new NumberPicker(context);
			wheels[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
					selected[level] = newVal;
					if (linkage && level < 2) {
						refill(level + 1);
					}
				}
			});
			wheelRow.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		root.addView(wheelRow);
		refill(0);

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onOptionsSelectListener != null) {
					onOptionsSelectListener.onOptionsSelect(selected[0], selected[1], selected[2]);
				}
				dialog.dismiss();
			}
		});
		dialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(android.content.DialogInterface d) {
				if (onDismissListener != null) {
					onDismissListener.onDismiss(OptionsPickerView.this);
				}
			}
		});
		dialog.setContentView(root);
		Window window = dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.show();
	}

	private TextView barButton(String text) {
		TextView button = new TextView(context);
		button.setText(text);
		button.setTextColor(Color.parseColor("#057dff"));
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		button.setPadding(pad, pad, pad, pad);
		return button;
	}

	/** Refills the wheel at level (and those below it) from the choices above it. */
	private void refill(int level) {
		for (int i = level; i < 3; i++) {
			List<?> items = itemsOf(i);
			NumberPicker wheel = wheels[i];
			if (items == null || items.isEmpty()) {
				wheel.setVisibility(View.GONE);
				selected[i] = 0;
				continue;
			}
			String[] texts = new String[items.size()];
			for (int j = 0; j < texts.length; j++) {
				texts[j] = textOf(items.get(j)) + labels[i];
			}
			wheel.setVisibility(View.VISIBLE);
			wheel.setDisplayedValues(null);
			wheel.setMinValue(0);
			wheel.setMaxValue(texts.length - 1);
			wheel.setDisplayedValues(texts);
			wheel.setWrapSelectorWheel(cyclic[i]);
			selected[i] = Math.max(0, Math.min(selected[i], texts.length - 1));
			wheel.setValue(selected[i]);
		}
	}

	private List<?> itemsOf(int level) {
		int i1 = linkage ? selected[0] : 0;
		int i2 = linkage ? selected[1] : 0;
		if (level == 0) {
			return options1Items;
		}
		if (level == 1) {
			return options2Items == null || options2Items.size() <= i1 ? null : options2Items.get(i1);
		}
		if (options3Items == null || options3Items.size() <= i1) {
			return null;
		}
		ArrayList<ArrayList<T>> byFirst = options3Items.get(i1);
		return byFirst == null || byFirst.size() <= i2 ? null : byFirst.get(i2);
	}

	private static String textOf(Object item) {
		if (item == null) {
			return "";
		}
		try {
			Method m = item.getClass().getMethod("getPickerViewText");
			Object text = m.invoke(item);
			return text == null ? "" : text.toString();
		} catch (Exception e) {
			return item.toString();
		}
	}
}
