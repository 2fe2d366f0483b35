/*
 * Shows one postman's profile and the comments left about them. onCreate parses the "business"
 * JSON extra and binds the views. It then fills the profile header through initView from the
 * nested "postman" object, which is kept in mPostman for the later request. The comment request is
 * deferred to the first time the window gains focus. net turns each evaluation in the response
 * into a CommentInformation and hands the accumulated list to CommentListViewAdapter, while
 * FmptListAdapter fills the category grid. Profile scores are divided by 20 for display, but
 * comment rates are shown as received.
 */
package com.gartavia.client;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gartavia.client.jsonbean.CommentInformation;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.x.async.utils.HttpAsyncUtils;
import com.x.utils.L;
import com.x.utils.ViewFindUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentListActivity extends BaseActivity {

	private static final String LOG_TAG = "CommentListActivity";
	private ImageView mButtonBack;
	private TextView mTextAttitude;
	private TextView mTextSpeed;
	private TextView mTextFee;

	private Intent intent;
	private JSONObject business;

	private TextView mPhoneNumber;
	private ImageView mTouxiang;
	private TextView mName;
	private TextView mTextViewNumber;
	private RatingBar mRatingBar;
	private GridView mBusinessArea;
	private TextView mWorkLife;
	private TextView mWorkDone;
	private ListView mListView;
	/**
	 * Postman object nested under "postman" in the extra; initView reads the profile fields from
	 * it and net reads its "id". It stays null if the extra cannot be parsed.
	 */
	private JSONObject mPostman;
	/**
	 * Category names taken from the postman's "categories" array, rebuilt on each initView call
	 * and shown by FmptListAdapter.
	 */
	private ArrayList<String> businessArea;
	/**
	 * Created in onCreate before initView runs, and shared by the header avatar and by every
	 * comment row's avatar.
	 */
	private BitmapUtils bitmapUtils = null;
	/**
	 * Rows are appended by the network callback and never cleared, so they fill only once because
	 * net runs once per instance.
	 */
	private ArrayList<CommentInformation> mCommentInformations;
	/**
	 * Stays true until the first focus gain has triggered net.
	 */
	private boolean isFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_list);
		// Must exist before initView, which uses it to load the header avatar.
		bitmapUtils = new BitmapUtils(ac);

		intent = getIntent();
        // The postman is nested inside the business JSON. On a parse error the stack trace is
        // printed, and business and mPostman may stay null.
        String json=intent.getStringExtra("business");
		try {
			business = new JSONObject(json);
			mPostman = business.getJSONObject("postman");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mButtonBack = (ImageView) this
				.findViewById(R.id.activity_comment_list_btn_back);
		mTextAttitude = (TextView) this
				.findViewById(R.id.activity_comment_list_tv_attitude);
		mTextSpeed = (TextView) this
				.findViewById(R.id.activity_comment_list_tv_speed);
		mTextFee = (TextView) this
				.findViewById(R.id.activity_comment_list_tv_fee);

		mPhoneNumber = (TextView) this
				.findViewById(R.id.fragment_matching_done_tv_dianhua);

		mTouxiang = (ImageView) this
				.findViewById(R.id.fragment_matching_done_iv_touxiang);
		mName = (TextView) this
				.findViewById(R.id.fragment_matching_done_tv_name);
		mRatingBar = (RatingBar) this
				.findViewById(R.id.fragment_matching_done_ratingbar_level);
		mTextViewNumber = (TextView) this
				.findViewById(R.id.fragment_matching_done_tv_levelnumber);
		mBusinessArea = (GridView) this
				.findViewById(R.id.fragment_matching_done_gridview_businessarea);
		mWorkLife = (TextView) this
				.findViewById(R.id.fragment_matching_done_tv_worklife);
		mWorkDone = (TextView) this
				.findViewById(R.id.fragment_matching_done_tv_done);
		mListView = (ListView) this
				.findViewById(R.id.activity_comment_list_lsitview_view);
		// Allocated before any request, because the success callback appends to it and the adapter
		// holds this same list.
		mCommentInformations = new ArrayList<CommentInformation>();

		// Listeners and header are set up here; the comment list is loaded later from
		// onWindowFocusChanged.
		buttonBack();
		initView(mPostman);

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Focus changes fire repeatedly, for example after a dialog closes or when returning from
		// another screen. The flag limits the request to the first gain.
		if (hasFocus && isFirst) {
			net();
			isFirst = false;
		}
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Requests all comments for the current postman and shows them in the list, or shows a toast
	 * when there are none or the request fails.
	 */
	private void net() {
		try {
			// Paging values and the postman id are sent as strings: page "1", limit "-1", and the
			// id read from mPostman.
			HashMap<String, String> propertys = new HashMap<String, String>();
			propertys.put("page", "1");
			propertys.put("limit", "-1");
			propertys.put("postmanId", mPostman.getString("id"));
			HttpAsyncUtils.get(true, ac, "comment/list", propertys,
					new HttpAsyncUtils.OnHttpListener() {

						@Override
						public void onStart() {
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Toast.makeText(ac, "请求列表失败", Toast.LENGTH_SHORT)
									.show();
						}

						@Override
						public void onSuccess(ResponseInfo<Object> responseInfo) {
							// The response body is read as text and reparsed as a JSON object.
							String jsonb = responseInfo.result.toString();

							try {
								JSONObject jsonObject = new JSONObject(jsonb);

								Log.v(LOG_TAG, "jsonObject="
										+ jsonObject.toString());

								if (jsonObject != null) {
									// Only a "state" of "0" is handled. Any other state does
									// nothing visible, and a missing "state" throws into the catch
									// below, which shows the failure toast.
									if (jsonObject.getString("state").equals(
											"0")) {

										// optJSONArray returns null when the key is absent or is
										// not an array, in which case nothing is shown.
										JSONArray evaluations = jsonObject
												.optJSONArray("evaluations");
										if (evaluations != null) {

											if (evaluations.length() > 0) {
												for (int i = 0; i < evaluations
														.length(); i++) {
													CommentInformation mCommentInformation = new CommentInformation();

													JSONObject object = evaluations
															.optJSONObject(i);

													// optString gives "" for a missing key and the text
													// "null" for a JSON null. The "evaluation" value
													// becomes the row's rate.
													mCommentInformation
															.setUserIcon(object
																	.optString("userIcon"));
													mCommentInformation
															.setUserName(object
																	.optString("userName"));
													mCommentInformation
															.setEvaluationAt(object
																	.optString("evaluationAt"));
													mCommentInformation
															.setEvaluationContent(object
																	.optString("evaluationContent"));
													mCommentInformation
															.setRate(object
																	.optString("evaluation"));

													mCommentInformations
															.add(mCommentInformation);

												}

												// The adapter is built only after every row has been
												// added, and the list is made visible at the same
												// time.
												CommentListViewAdapter adapter = new CommentListViewAdapter(
														ac, mCommentInformations);
												mListView
														.setVisibility(View.VISIBLE);
												mListView.setAdapter(adapter);

											} else {
												// With an empty array only a toast appears, and the
												// list keeps its layout visibility.
												Toast.makeText(ac, "暂无评价",
														Toast.LENGTH_SHORT)
														.show();
											}

										}
									}
								}

							} catch (Exception e) {
								// Catches JSON errors and any runtime error while building rows,
								// logging them and showing the same failure toast as a network
								// error.
								L.e(LOG_TAG, e.getLocalizedMessage(), e);
								Toast.makeText(ac, "请求列表失败",
										Toast.LENGTH_SHORT).show();

							}

						}
					});
		} catch (Exception e) {
			// Reached when reading the postman "id" throws before the request is sent.
			L.e(LOG_TAG, e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Fills the profile header from the postman JSON. The phone click handler keeps a reference to
	 * that object so it can read "phone" when tapped.
	 */
	private void initView(final JSONObject postman) {
		try {
			String iconurl = postman.getString("icon");
			// The avatar is loaded only for a non-empty URL; otherwise the layout's image stays.
			if (iconurl != null && !iconurl.equals("")) {
				// Backslashes are turned into forward slashes before the URL is loaded. For
				// example, "a\b.png" becomes "a/b.png".
				String imgUrl = iconurl.replace("\\", "/");
				L.d(LOG_TAG, "imgUrl ==" + imgUrl);
				BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();
				// The default avatar is shown if loading fails.
				displayConfig.setLoadFailedDrawable(new BitmapDrawable(
						BitmapFactory.decodeResource(getResources(),
								R.drawable.touxiang)));
				bitmapUtils.display(mTouxiang, imgUrl, displayConfig);
			}

			mName.setText(postman.getString("name"));
			// The raw rate is divided by 20 for both the label and the stars. For example, a
			// "rate" of "90" shows "4.5" and 4.5 stars.
			mTextViewNumber.setText(""
					+ (Float.parseFloat(postman.getString("rate")) / 20));
			mRatingBar.setRating(Float.parseFloat(postman.getString("rate")) / 20);
			// Categories are optional. Without them the list stays empty and the grid shows no
			// items.
			JSONArray categories = postman.optJSONArray("categories");
			businessArea = new ArrayList<String>();
			if (categories != null) {
				int length = categories.length();
				for (int i = 0; i < categories.length(); i++) {

					JSONObject jsonobject = categories.getJSONObject(i);

					businessArea.add(jsonobject.getString("name"));

				}
			}
			FmptListAdapter adapter = new FmptListAdapter(this, businessArea);
			mBusinessArea.setAdapter(adapter);
			mWorkLife.setText(postman.getString("workLife"));
			mWorkDone.setText(postman.getString("orders"));
			// Attitude, speed and fee use the same divide-by-20 scaling. For example, "80" is
			// shown as "4.0".
			mTextAttitude.setText(""
					+ (Float.parseFloat(postman.getString("attitude")) / 20));
			mTextSpeed.setText(""
					+ (Float.parseFloat(postman.getString("speed")) / 20));
			mTextFee.setText(""
					+ (Float.parseFloat(postman.getString("fee")) / 20));

			mPhoneNumber.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// The phone number is read at tap time. The call starts only if CALL_PHONE
						// is already granted; otherwise the tap does nothing and no permission is
						// requested.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri
								.parse("tel:" + postman.getString("phone")));
						int hasPermission = ActivityCompat.checkSelfPermission(
								ac, Manifest.permission.CALL_PHONE);
						if (hasPermission == PackageManager.PERMISSION_GRANTED) {
							startActivity(intent);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void buttonBack() {
		mButtonBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ac.finish();
			}
		});

	}

	/**
	 * Shows each category name as one business_item cell in the grid.
	 */
	class FmptListAdapter extends BaseAdapter {
		private static final String TAG = "FmptListAdapter";
		private ArrayList<String> items = null;
		private LayoutInflater mInflater = null;
		private Context context;

		public FmptListAdapter(Context context, ArrayList<String> items) {
			this.mInflater = LayoutInflater.from(context);
			this.context = context;
			this.items = items;
		}

		@Override
		public int getCount() {
			return items == null ? 10 : items.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			Log.d(TAG, "position == " + position);
			final ViewHolder viewHolder;
			try {
				String item = items.get(position);
				// A new row is inflated and its TextView cached in a ViewHolder tag. Recycled rows
				// reuse the cached view instead of searching again.
				if (convertView == null) {
					viewHolder = new ViewHolder();
					convertView = mInflater.inflate(R.layout.business_item,
							null);
					viewHolder.fl_text = (TextView) ViewFindUtils.find(
							convertView, R.id.business_item_tv_describe);

					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}
				// Text is set on every call, so a recycled cell never keeps the previous name.
				viewHolder.fl_text.setText(item);
			} catch (Exception e) {
				// Any error is logged, and the row is returned without new text.
				Log.e(TAG, e.getLocalizedMessage(), e);
			}
			return convertView;
		}

		public class ViewHolder {

			public TextView fl_text;
		}

	}

	/**
	 * Binds each CommentInformation to a comment_list_item row. It uses the activity's BitmapUtils
	 * and resources to load avatars.
	 */
	class CommentListViewAdapter extends BaseAdapter {
		private static final String TAG = "CommentListViewAdapter";
		private ArrayList<CommentInformation> items = null;
		private LayoutInflater mInflater = null;
		private Context context;

		public CommentListViewAdapter(Context context,
				ArrayList<CommentInformation> items) {
			this.context = context;
			this.mInflater = LayoutInflater.from(context);

			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			Log.d(TAG, "position == " + position);
			final ViewHolder viewHolder;
			try {
				CommentInformation item = items.get(position);
				if (convertView == null) {
					viewHolder = new ViewHolder();
					convertView = mInflater.inflate(R.layout.comment_list_item,
							null);
					viewHolder.mTouxiang = (ImageView) ViewFindUtils.find(
							convertView,
							R.id.comment_list_item_iv_touxiang);
					viewHolder.mName = (TextView) ViewFindUtils.find(
							convertView, R.id.comment_list_item_tv_username);
					viewHolder.mCreatTime = (TextView) ViewFindUtils.find(
							convertView,
							R.id.comment_list_item_tv_creattime);
					viewHolder.mCommentContent = (TextView) ViewFindUtils.find(
							convertView, R.id.comment_list_item_tv_commentcontent);
					viewHolder.mRating = (RatingBar) ViewFindUtils.find(convertView,
							R.id.comment_list_item_ratingbar_rate);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}

				// Rows are recycled, so the else branch resets the default avatar to keep a
				// previous user's picture from showing.
				String iconurl = item.getUserIcon();
				if (iconurl != null && !iconurl.equals("")) {
					String imgUrl = iconurl.replace("\\", "/");
					L.d(LOG_TAG, "imgUrl ==" + imgUrl);
					BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();
					displayConfig.setLoadFailedDrawable(new BitmapDrawable(
							BitmapFactory.decodeResource(getResources(),
									R.drawable.touxiang)));
					bitmapUtils.display(viewHolder.mTouxiang, imgUrl,
							displayConfig);
				} else {
					viewHolder.mTouxiang.setImageResource(R.drawable.touxiang);
				}
				// optString stores a JSON null as the text "null", so such names are shown blank.
				if (!item.getUserName().equals("null")) {
					viewHolder.mName.setText(item.getUserName());
				} else {
					viewHolder.mName.setText("");
				}

				viewHolder.mCreatTime.setText(item.getEvaluationAt());
				viewHolder.mCommentContent.setText(item.getEvaluationContent());
				// The rate is shown as received, not divided by 20. For example, "4" gives 4
				// stars. A non-numeric rate throws and is logged, after the fields above it have
				// already been set.
				viewHolder.mRating.setRating(Float.parseFloat(item.getRate()));
			} catch (Exception e) {
				Log.e(TAG, e.getLocalizedMessage(), e);
			}
			return convertView;
		}

		public class ViewHolder {
			public ImageView mTouxiang;
			public TextView mCreatTime;
			public TextView mName;
			public RatingBar mRating;
			public TextView mCommentContent;
		}

	}

}
