/*
 * Shows one service category as a plain list of names, built from the same category JSON argument
 * as ServiceViewHotFragment and parsed with its items helper. A click hands the matching item to
 * ServiceViewHotFragment.openService, so both fragments start the service page identically.
 */
package com.gartavia.client.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.gartavia.client.R;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * 找服务的其余分类：分类下的服务以列表展示，点击进入服务页面
 */
public class ServiceViewPagerFragment extends Fragment {
	private static final String ARG_JSON = "json";

	private JSONArray items;

	/**
	 * @param json 一个分类的 JSON（name, items[]）
	 */
	public static ServiceViewPagerFragment newInstance(String json, String param2, Activity activity) {
		ServiceViewPagerFragment fragment = new ServiceViewPagerFragment();
		Bundle args = new Bundle();
		args.putString(ARG_JSON, json);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_service_view_pager, container, false);
		ListView listView = (ListView) view.findViewById(R.id.fragment_service_view_pager_listview);
		ArrayList<String> names = new ArrayList<String>();
		// Kept in the field, not a local, so the click handler can map a row position back to its
		// item.
		items = ServiceViewHotFragment.items(getArguments());
		for (int i = 0; i < items.length(); i++) {
			// names follows the order of items, so list row i always belongs to items entry i.
			names.add(items.optJSONObject(i).optString("name"));
		}
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.service_view_pager_item,
				R.id.service_view_pager_item_tv_name, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// A row whose entry is not a JSON object gives null here, and openService then
				// does nothing.
				ServiceViewHotFragment.openService(getActivity(), items.optJSONObject(position));
			}
		});
		return view;
	}
}
