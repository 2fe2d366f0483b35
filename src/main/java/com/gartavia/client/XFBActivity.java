/*
 * Shows suggestions in a pull-to-refresh list and opens a detail screen for a tapped entry.
 * onResume and a pull-down release both call doUpDate, which fetches the whole list in one
 * request. It parses the response with Gson into the shared suggestions field and installs a new
 * FmptMainListAdapter over it. The row click handler reads that same field and does nothing while
 * it is null. The back and add buttons are routed through onClick.
 */
package com.gartavia.client;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartavia.client.jsonbean.Suggestion;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.x.async.utils.HttpAsyncUtils;
import com.x.utils.Ts;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class XFBActivity extends BaseActivity {

	private static final String TAG = "XFBActivity";

	@Bind(R.id.title_back)
	ImageView titleBack;
	@Bind(R.id.to_addfk)
	TextView toAddfk;
	@Bind(R.id.title_v)
	RelativeLayout titleV;

	@Bind(R.id.fb_lstv)
	PullToRefreshListView fbLstv;

	private List<String> items = null;
	/**
	 * Last list parsed from the server, which the click handler indexes into; null means no list
	 * is loaded yet.
	 */
	private List<Suggestion> suggestions = null;

	private FmptMainListAdapter fmptListAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xfb);
		ButterKnife.bind(this);

		initV();
	}

	private void initV() {

		fbLstv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					if (suggestions != null) {
						// The pull-to-refresh list counts its header row in position, so the first
						// suggestion arrives as position 1. An index that misses the list, such as
						// -1 from a tap on that header, throws and is caught below.
						Suggestion suggestion = suggestions.get(position - 1);
						Intent intent = new Intent(ac, XFBDetailActivity.class);
						// The detail screen reads this back with getSerializableExtra under the
						// same "suggestion" key.
						intent.putExtra("suggestion", suggestion);
						startActivity(intent);
					}
				} catch (Exception e) {
					Log.e(TAG, e.getLocalizedMessage(), e);
				}
			}
		});

		fbLstv.setMode(Mode.PULL_FROM_START);// 只刷新下拉刷新
		fbLstv.setOnPullEventListener(new OnPullEventListener<ListView>() {

			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView, State state, Mode direction) {
				// Loading starts on RELEASE_TO_REFRESH, when the user lets go past the threshold,
				// rather than from an onRefresh listener. The RESET event that follows only
				// changes the last-updated label.
				if (direction.equals(Mode.PULL_FROM_START)) {
					if (state.equals(State.PULL_TO_REFRESH)) {
					} else if (state.equals(State.RELEASE_TO_REFRESH)) {
						/** 放开开始更新 */
						doUpDate();
					} else if (state.equals(State.REFRESHING)) {
						Log.d(TAG, "正在刷新 == " + direction);
					} else if (state.equals(State.RESET)) {
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("更新成功");
					}
				} else if (direction.equals(Mode.PULL_FROM_END)) {
					Log.d(TAG, ">>>> 上拉 == " + state);
					if (state.equals(State.PULL_TO_REFRESH)) {
					} else if (state.equals(State.RELEASE_TO_REFRESH)) {
						refreshView.onRefreshComplete();
					} else if (state.equals(State.REFRESHING)) {
					} else if (state.equals(State.RESET)) {
						refreshView.onRefreshComplete();
					}
				}
			}
		});
	}

	/**
	 * Asks for page 1 with a limit of 999 so the full list comes back in one call. The fbLstv
	 * check skips the request when the views are not bound. The success and failure callbacks both
	 * call onRefreshComplete, so the indicator stops either way.
	 */
	private void doUpDate() {
		if (fbLstv != null) {
			HashMap<String, String> propertys = new HashMap<String, String>();
			propertys.put("page", "1");
			propertys.put("limit", "999");
			HttpAsyncUtils.get(true, ac, "user/suggestion/list", propertys, new HttpAsyncUtils.OnHttpListener() {

				@Override
				public void onStart() {
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {

				}

				@Override
				public void onSuccess(ResponseInfo<Object> responseInfo) {
					try {

						String jsonb = responseInfo.result.toString();
						JSONObject jsonObject = new JSONObject(jsonb);
						if (jsonObject != null) {
							String state = jsonObject.getString("state");
							// Only a state of "0" is handled. Any other state, for example "1",
							// leaves the current adapter in place and just ends the refresh.
							if (state.equals("0")) {
								JSONArray jsonArray = jsonObject.getJSONArray("suggestions");

								Gson gson = new Gson();
								// The TypeToken keeps the List<Suggestion> element type, which
								// erasure would otherwise lose, so Gson builds Suggestion objects
								// rather than maps.
								suggestions = gson.fromJson(jsonArray.toString(), new TypeToken<List<Suggestion>>() {
								}.getType());
								// A null or empty result keeps the previous adapter and only
								// passes a message to Ts.showShort. A non-empty one gets a new
								// adapter bound to the freshly parsed list.
								if (suggestions != null && suggestions.size() > 0) {
									fmptListAdapter = new FmptMainListAdapter(ac, suggestions);
									fbLstv.setAdapter(fmptListAdapter);
								} else {
									Ts.showShort(ac, "没有最新数据");
								}
							}
						}
					} catch (Exception e) {
						// Parse failures end up here, such as a body that is not JSON or a missing
						// "state" or "suggestions" key. Execution then falls through to end the
						// refresh.
						Ts.showShort(ac, "获取列表异常");
					}
					fbLstv.onRefreshComplete();
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					fbLstv.onRefreshComplete();
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		suggestions = null;
		doUpDate();
	}

	/**
	 * One handler serves both bound views and switches on the clicked view's id. The back button
	 * finishes the screen and the add text starts XAddFBActivity.
	 */
	@OnClick({ R.id.title_back, R.id.to_addfk })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_back:
			ac.finish();
			break;
		case R.id.to_addfk:
			Intent intent = new Intent(ac, XAddFBActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Adapts a list of suggestions to rows. A null list counts as zero rows, and each item id is
	 * simply its position.
	 */
	class FmptMainListAdapter extends BaseAdapter {

		private List<Suggestion> items = null;
		private LayoutInflater mInflater;
		private Context context;

		public FmptMainListAdapter(Context context, List<Suggestion> items) {
			mInflater = LayoutInflater.from(context);
			this.context = context;
			this.items = items;
		}

		@Override
		public int getCount() {
			return null == items ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Log.d(TAG, "position == " + position);
			try {

				// Each call inflates a new row and does not reuse the convertView passed in.
				convertView = mInflater.inflate(R.layout.fmpt_lstv_item_fb, null);

				Suggestion suggestion = items.get(position);
				TextView fk_cV = (TextView) convertView.findViewById(R.id.fk_c);
				TextView fk_c_checkBox = (TextView) convertView.findViewById(R.id.fk_c_checkBox);
				TextView dateV = (TextView) convertView.findViewById(R.id.date);
				fk_cV.setText(suggestion.getProposal());
				dateV.setText(suggestion.getCreateAt());
				// Each flag equal to the string "1" appends its own label, and a null flag counts
				// as unset. A suggestion with damage and other both "1" shows two labels back to
				// back.
				String checkBoxC = "";
				if (suggestion.getDamage() != null && suggestion.getDamage().equals("1")) {
					checkBoxC += "#物品被损坏#";
				}
				if (suggestion.getOvertime() != null && suggestion.getOvertime().equals("1")) {
					checkBoxC += "#送达超时、过长#";
				}
				if (suggestion.getBadly() != null && suggestion.getBadly().equals("1")) {
					checkBoxC += "#跑客态度恶劣#";
				}
				if (suggestion.getOther() != null && suggestion.getOther().equals("1")) {
					checkBoxC += "#其他#";
				}
				fk_c_checkBox.setText(checkBoxC);
			} catch (Exception e) {
				Log.e(TAG, e.getLocalizedMessage(), e);
			}

			return convertView;
		}

		public class ViewHolder {

		}

	}

}
