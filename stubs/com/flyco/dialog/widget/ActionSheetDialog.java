// Stand-in for the FlycoDialog library's ActionSheetDialog: a list of choices at the bottom of the screen with
// a cancel button; a choice calls the OnOperItemClickL (or closes the dialog when there is none).
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;

public class ActionSheetDialog extends BaseDialog<ActionSheetDialog> {
	private final String[] mItems;
	private String mTitle = "提示";
	private OnOperItemClickL mOnOperItemClickL;
	private TextView mTvTitle;

	/** animateView is not used. */
	public ActionSheetDialog(Context context, String[] items, View animateView) {
		super(context);
		mItems = items;
		widthScale(0.95f);
	}

	public ActionSheetDialog title(String title) {
		mTitle = title;
		return this;
	}

	public void setOnOperItemClickL(OnOperItemClickL onOperItemClickL) {
		mOnOperItemClickL = onOperItemClickL;
	}

	@Override
	public View onCreateView() {
		getWindow().setGravity(Gravity.BOTTOM);
		LinearLayout root = new LinearLayout(mContext);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout sheet = new LinearLayout(mContext);
		sheet.setOrientation(LinearLayout.VERTICAL);
		sheet.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#ddffffff"), dp2px(5)));
		mTvTitle = new TextView(mContext);
		mTvTitle.setGravity(Gravity.CENTER);
		mTvTitle.setPadding(0, dp2px(10), 0, dp2px(10));
		mTvTitle.setTextColor(Color.parseColor("#8F8F8F"));
		sheet.addView(mTvTitle);
		ListView list = new ListView(mContext);
		list.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, mItems));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mOnOperItemClickL != null) {
					mOnOperItemClickL.onOperItemClick(parent, view, position, id);
				} else {
					dismiss();
				}
			}
		});
		sheet.addView(list);
		root.addView(sheet);
		TextView cancel = new TextView(mContext);
		// The cancel text is fixed in this stub; the library's ActionSheetDialog lets callers
		// change it with cancelText.
		cancel.setText("取消");
		cancel.setGravity(Gravity.CENTER);
		cancel.setTextSize(17.5f);
		cancel.setPadding(0, dp2px(12), 0, dp2px(12));
		cancel.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.WHITE, dp2px(5)));
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.topMargin = dp2px(8);
		root.addView(cancel, lp);
		return root;
	}

	@Override
	public void setUiBeforShow() {
		mTvTitle.setText(mTitle);
	}
}
