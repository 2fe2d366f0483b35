/*
 * Shows one service category as a grid of icons with names, built from a category JSON passed in
 * the fragment arguments. onCreateView parses the arguments once into items, which the adapter and
 * the click listener then share by position, so grid cell n is always items entry n. The static
 * items and openService helpers are also called by ServiceViewPagerFragment, so both fragments
 * read the same argument key and open a service the same way.
 */
package com.gartavia.client.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartavia.client.R;
import com.gartavia.client.SerActivity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.x.utils.L;
import com.x.utils.ViewFindUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 找服务的第一个分类（热门）：分类下的服务以图标网格展示，点击进入服务页面
 */
public class ServiceViewHotFragment extends Fragment {
	private static final String LOG_TAG = "ServiceViewHotFragment";
	private static final String ARG_JSON = "json";

	/**
	 * Set in onCreateView before the adapter is attached; getCount, getView and the click handler
	 * all read it, so the adapter must not be used before that point.
	 */
	private JSONArray items;

	/**
	 * @param json 一个分类的 JSON（name, items[]）
	 */
	public static ServiceViewHotFragment newInstance(String json, String param2, Activity activity) {
		ServiceViewHotFragment fragment = new ServiceViewHotFragment();
		Bundle args = new Bundle();
		// The JSON lives in the arguments Bundle, which Android keeps when it recreates the
		// fragment, so onCreateView can parse it again.
		args.putString(ARG_JSON, json);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_service_view_hot, container, false);
		GridView gridView = (GridView) view.findViewById(R.id.fragment_service_view_hot_gridview);
		items = items(getArguments());
		gridView.setAdapter(new HotAdapter());
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// optJSONObject gives null for an entry that is not an object, and openService
				// then returns without doing anything.
				openService(getActivity(), items.optJSONObject(position));
			}
		});
		return view;
	}

	/** 参数中分类 JSON 的 items（服务列表），没有时为空列表 */
	static JSONArray items(Bundle args) {
		try {
			// Any exception here, such as from malformed JSON, is logged, and the method falls
			// through to an empty array, so callers never get null.
			JSONArray arr = new JSONObject(args.getString(ARG_JSON)).optJSONArray("items");
			// A category without an items array also ends as an empty array; for example
			// {"name":"a"} gives a grid with no cells.
			if (arr != null) {
				return arr;
			}
		} catch (Exception e) {
			L.e(LOG_TAG, e.getLocalizedMessage(), e);
		}
		return new JSONArray();
	}

	/** 打开服务页面，SerActivity 读取 json 中的 name 和 id */
	static void openService(Activity activity, JSONObject item) {
		if (activity == null || item == null) {
			return;
		}
		try {
			JSONObject json = new JSONObject();
			// getString throws when name or id is missing, so such an item is logged and no
			// activity is started.
			json.put("name", item.getString("name"));
			json.put("id", item.getString("id"));
			Intent intent = new Intent(activity, SerActivity.class);
			// Only name and id are forwarded, as a JSON string under the extra key json; the
			// item's other fields such as icon stay behind.
			intent.putExtra("json", json.toString());
			activity.startActivity(intent);
		} catch (Exception e) {
			L.e(LOG_TAG, e.getLocalizedMessage(), e);
		}
	}

	class HotAdapter extends BaseAdapter {
		private BitmapUtils bitmapUtils = new BitmapUtils(getActivity());

		@Override
		public int getCount() {
			return items.length();
		}

		@Override
		public Object getItem(int position) {
			return items.optJSONObject(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A cell is inflated once and then reused through convertView; its views are
				// looked up again on every call.
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.gridview_item, parent, false);
			}
			ImageView icon = (ImageView) ViewFindUtils.find(convertView, R.id.gridview_item_iv_view);
			TextView name = (TextView) ViewFindUtils.find(convertView, R.id.gridview_item_tv_describe);
			JSONObject item = items.optJSONObject(position);
			// optString returns an empty string when name is absent, so the cell shows blank text
			// instead of failing.
			name.setText(item.optString("name"));
			String iconurl = item.optString("icon");
			// An absent or empty icon field shows the default drawable straight away, with no load
			// attempt.
			if (!iconurl.equals("")) {
				BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();
				displayConfig.setLoadFailedDrawable(new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.fw1_default)));
				// Backslashes are turned into forward slashes before loading, so a path like
				// img\a.png is requested as img/a.png; if loading fails, the default drawable set
				// above is shown.
				bitmapUtils.display(icon, iconurl.replace("\\", "/"), displayConfig);
			} else {
				icon.setImageResource(R.drawable.fw1_default);
			}
			return convertView;
		}
	}
}
