/*
 * A non-focusable popup that lists point-of-interest results under a search box. The constructor
 * inflates the list and wires the caller's item click listener. setListHeight records the anchor
 * and sizes the window to the rows that fit. changeData swaps the adapter's data and, while the
 * popup is showing, resizes it against that same anchor. AddressAdapter keeps a list that is never
 * null and shows each entry's detail text.
 */
package com.gartavia.client.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gartavia.client.R;
import com.gartavia.client.jsonbean.InterestBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图选址页的搜索结果下拉框。每行显示一个结果的 detail，点击交给调用方的监听器。
 * The window does not take focus, so the search box keeps the keyboard while the list is
 * shown and refreshed; a touch outside closes it.
 */
public class MapAddressPopupWindow extends PopupWindow {

	private final Context mContext;
	private final ListView mListView;
	private final AddressAdapter mAdapter;
	/**
	 * Set by setListHeight; changeData resizes the popup only after an anchor has been recorded
	 * there.
	 */
	private View mAnchor;

	public MapAddressPopupWindow(Context context, AdapterView.OnItemClickListener listener,
			List<InterestBean.PoisEntity> list) {
		super(context);
		mContext = context;
		View contentView = LayoutInflater.from(context).inflate(R.layout.popup_map_address, null);
		mListView = (ListView) contentView.findViewById(R.id.popup_map_address_list);
		mAdapter = new AddressAdapter(list);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(listener);

		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(false);
		setTouchable(true);
		setOutsideTouchable(true);
		setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		// A background is needed for outside touches to dismiss the window.
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}

	/**
	 * Replaces the listed results; when the window is showing, its height follows the new count.
	 */
	public void changeData(List<InterestBean.PoisEntity> list) {
		mAdapter.setData(list);
		if (isShowing() && mAnchor != null) {
			setListHeight(mContext, mAdapter.getCount(), mAnchor);
			// Re-applies the new height and the anchor width at the same anchor without closing
			// and reopening the window.
			update(mAnchor, getWidth(), getHeight());
		}
	}

	/**
	 * Sizes the window for count rows under the anchor, no taller than the room left between the
	 * anchor's bottom and the bottom of the screen. The width is the anchor's.
	 */
	public void setListHeight(Context context, int count, View anchor) {
		mAnchor = anchor;
		float density = context.getResources().getDisplayMetrics().density;
		// Rows are taken as 48dp plus the divider: at density 2 with a 2px divider that is 98px
		// per row.
		int rowHeight = (int) (48 * density + 0.5f) + mListView.getDividerHeight();
		int wanted = rowHeight * Math.max(count, 0);

		int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		int room = screenHeight;
		if (anchor != null) {
			int[] location = new int[2];
			anchor.getLocationOnScreen(location);
			room = screenHeight - (location[1] + anchor.getHeight());
			Rect frame = new Rect();
			anchor.getWindowVisibleDisplayFrame(frame);
			// With 5 rows (490px), an anchor bottom at 800 and the keyboard's top edge at 1100,
			// room is 300, so the popup is 300px high and scrolls.
			if (frame.bottom > 0 && frame.bottom < screenHeight) {
				// The keyboard is up: stop above it.
				room = frame.bottom - (location[1] + anchor.getHeight());
			}
			if (anchor.getWidth() > 0) {
				setWidth(anchor.getWidth());
			}
		}
		if (room <= 0) {
			// With no room below the anchor, the popup still gets one row's height.
			room = rowHeight;
		}
		// An empty list gives a height of 1 pixel, never 0.
		setHeight(Math.max(1, Math.min(wanted, room)));
	}

	private class AddressAdapter extends BaseAdapter {
		private List<InterestBean.PoisEntity> data;

		AddressAdapter(List<InterestBean.PoisEntity> list) {
			setData(list);
		}

		void setData(List<InterestBean.PoisEntity> list) {
			// A null list becomes an empty one, so getCount and getView can rely on data being
			// set.
			data = list != null ? list : new ArrayList<InterestBean.PoisEntity>();
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Reuses the recycled row when there is one; only new rows are inflated.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_map_address, parent, false);
			}
			TextView text = (TextView) convertView.findViewById(R.id.item_map_address_text);
			InterestBean.PoisEntity poi = data.get(position);
			// A null entry shows an empty row.
			text.setText(poi != null ? poi.getDetail() : "");
			return convertView;
		}
	}
}
