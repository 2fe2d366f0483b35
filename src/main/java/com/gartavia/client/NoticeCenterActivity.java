/*
 * Lists the user's notices. onCreate binds the views and requests one page of up to 999 notices.
 * On state "0" the JSON array is parsed with Gson into notices and shown through
 * NoticeListAdapter. A tap opens NoticeCenterDetailActivity with that notice.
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
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartavia.client.jsonbean.NoticeInfo;
import com.gartavia.client.receiver.MyPushReceiver;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.x.async.utils.HttpAsyncUtils;
import com.x.utils.SPUtils;
import com.x.utils.Ts;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 系统消息: lists the user's notices from "user/notice/list"; tapping a row opens its detail
 * screen. Once the list is shown the unread marks (the "systemnotify" flag and the menu dot) are
 * cleared.
 */
public class NoticeCenterActivity extends BaseActivity {

	private static final String TAG = "NoticeCenterActivity";

	@Bind(R.id.notice_lstv)
	ListView noticeLstv;

	/**
	 * Null until the list arrives; the click handler checks this before use.
	 */
	private List<NoticeInfo> notices = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_center);
		ButterKnife.bind(this);

		noticeLstv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Guards taps made before the list loads or past its end.
				if (notices != null && position < notices.size()) {
					Intent intent = new Intent(ac, NoticeCenterDetailActivity.class);
					// Passes the whole notice object as an extra; this compiles only because
					// NoticeInfo is Serializable or Parcelable.
					intent.putExtra("noticeInfo", notices.get(position));
					startActivity(intent);
				}
			}
		});
		doUpDate();
	}

	private void doUpDate() {
		HashMap<String, String> propertys = new HashMap<String, String>();
		propertys.put("page", "1");
		// One large page fetches every notice at once; no later pages are requested.
		propertys.put("limit", "999");
		HttpAsyncUtils.get(true, ac, "user/notice/list", propertys, new HttpAsyncUtils.OnHttpListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<Object> responseInfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result.toString());
					// Any other state is ignored, so the list stays empty and the unread marks
					// remain.
					if (jsonObject.getString("state").equals("0")) {
						JSONArray jsonArray = jsonObject.getJSONArray("notices");
						notices = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<NoticeInfo>>() {
						}.getType());
						noticeLstv.setAdapter(new NoticeListAdapter(ac, notices));
						// 已读: 清除红点
						SPUtils.put(ac, "systemnotify", "");
						MyPushReceiver.isHaveNotify = false;
						if (notices == null || notices.size() == 0) {
							Ts.showShort(ac, "没有最新数据");
						}
					}
				} catch (Exception e) {
					// Any parse or adapter error shows the same message.
					Ts.showShort(ac, "获取列表异常");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	@OnClick(R.id.title_back)
	public void onClick() {
		ac.finish();
	}

	/**
	 * One row per notice: subject and creation time.
	 */
	class NoticeListAdapter extends BaseAdapter {

		private List<NoticeInfo> items = null;
		private LayoutInflater mInflater;

		public NoticeListAdapter(Context context, List<NoticeInfo> items) {
			mInflater = LayoutInflater.from(context);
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
			// Row ids are positions, since the notices carry no id used here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates only when no recycled row is offered.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.fmpt_lstv_item_notice, parent, false);
			}
			// A notice that fails to bind is logged; a recycled row then keeps its previous text.
			try {
				NoticeInfo noticeInfo = items.get(position);
				((TextView) convertView.findViewById(R.id.notice_title)).setText(noticeInfo.getSubject());
				((TextView) convertView.findViewById(R.id.notice_date)).setText(noticeInfo.getCreateAt());
			} catch (Exception e) {
				Log.e(TAG, e.getLocalizedMessage(), e);
			}
			return convertView;
		}
	}
}
