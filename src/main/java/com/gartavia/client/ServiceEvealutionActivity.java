/*
 * Shows a screen where the user rates the person described in a JSON extra and posts that rating
 * to the server. onCreate reads the JSON string and a mode extra from the launching intent; the
 * mode decides whether name, rate, phone and icon come from flat postman-prefixed keys or from a
 * nested postman object, and the phone and icon helpers repeat that choice through the shared
 * isWhere, json and postman fields. Twenty tappable views form four five-step pickers whose taps
 * write number1 to number4. commiteNet sends those four values with the remark text and the
 * top-level id. A server state of "0" opens a confirmation dialog whose button sets result code 1
 * with a result extra and calls finish.
 */
package com.gartavia.client;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gartavia.client.view.ServiceEvealutionDialog;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.x.async.utils.HttpAsyncUtils;
import com.x.utils.L;
import com.x.utils.Ts;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * State is kept in fields because the click listeners and the network callback created in onCreate
 * read it later, so onCreate must fill json, isWhere and postman before any of those listeners can
 * run.
 */
public class ServiceEvealutionActivity extends BaseActivity
{
	private ImageView mButtonBack,mTouxiang;
	private TextView mPostName,mRatingNumber,mTelephone,mRemarkNumber;
	private RatingBar mRatingBar;
	private EditText mRemarkEditText;
	private Button mCommitPingjia;
	/**
	 * Four groups of five views each, 1 to 5, 6 to 10, 11 to 15 and 16 to 20; each group acts as
	 * one rating picker, wired in textListener.
	 */
	private TextView mTextView1,mTextView2,mTextView3,mTextView4,mTextView5,mTextView6,mTextView7,mTextView8,mTextView9,mTextView10,
	mTextView11,mTextView12,mTextView13,mTextView14,mTextView15,mTextView16,mTextView17,mTextView18,mTextView19,mTextView20;
	private Intent mIntent;
	/**
	 * json is the parsed intent extra; postman is set only in the non-servicelist mode and stays
	 * null otherwise.
	 */
	private JSONObject json,postman;
	private BitmapUtils bitmapUtils = null;
	private static final String LOG_TAG = "ServiceEvealutionActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_evealution);
		mButtonBack = (ImageView) findViewById(R.id.activity_evealution_btn_back);
		mTouxiang = (ImageView) findViewById(R.id.activity_evealution_iv_touxiang);
		mPostName = (TextView) findViewById(R.id.activity_evealution_tv_name);
		mRatingBar = (RatingBar) findViewById(R.id.activity_evealution_ratingbar_level);
		mRatingNumber = (TextView) findViewById(R.id.activity_evealution_tv_levelnumber);
		mTelephone = (TextView) findViewById(R.id.activity_evealution_tv_dianhua);
		mRemarkEditText = (EditText) findViewById(R.id.activity_evealution_et_remarkEdtv);
		mRemarkNumber = (TextView) findViewById(R.id.activity_evealution_tv_number);
		mCommitPingjia = (Button) findViewById(R.id.activity_evealution_btn_commitpingjia);

		mTextView1 = (TextView) findViewById(R.id.evealution_grid_item_iv_view1);
		mTextView2 = (TextView) findViewById(R.id.evealution_grid_item_iv_view2);
		mTextView3 = (TextView) findViewById(R.id.evealution_grid_item_iv_view3);
		mTextView4 = (TextView) findViewById(R.id.evealution_grid_item_iv_view4);
		mTextView5 = (TextView) findViewById(R.id.evealution_grid_item_iv_view5);
		mTextView6 = (TextView) findViewById(R.id.evealution_grid_item_iv_view6);
		mTextView7 = (TextView) findViewById(R.id.evealution_grid_item_iv_view7);
		mTextView8 = (TextView) findViewById(R.id.evealution_grid_item_iv_view8);
		mTextView9 = (TextView) findViewById(R.id.evealution_grid_item_iv_view9);
		mTextView10 = (TextView) findViewById(R.id.evealution_grid_item_iv_view10);

		mTextView11 = (TextView) findViewById(R.id.evealution_grid_item_iv_view11);
		mTextView12 = (TextView) findViewById(R.id.evealution_grid_item_iv_view12);
		mTextView13 = (TextView) findViewById(R.id.evealution_grid_item_iv_view13);
		mTextView14 = (TextView) findViewById(R.id.evealution_grid_item_iv_view14);
		mTextView15 = (TextView) findViewById(R.id.evealution_grid_item_iv_view15);

		mTextView16 = (TextView) findViewById(R.id.evealution_grid_item_iv_view16);
		mTextView17 = (TextView) findViewById(R.id.evealution_grid_item_iv_view17);
		mTextView18 = (TextView) findViewById(R.id.evealution_grid_item_iv_view18);
		mTextView19 = (TextView) findViewById(R.id.evealution_grid_item_iv_view19);
		mTextView20 = (TextView) findViewById(R.id.evealution_grid_item_iv_view20);



		// Created before the JSON block because netTouxiang, called inside it, uses this loader to
		// fetch the icon.
		bitmapUtils = new BitmapUtils(this);
		mIntent = getIntent();
		try
		{
			// Both extras are required: a missing isWhere extra makes equals throw
			// NullPointerException, which the JSONException catch does not handle, and a malformed
			// json string skips the rest of this block.
			json = new JSONObject(mIntent.getStringExtra("json"));
			isWhere = mIntent.getStringExtra("isWhere").equals("servicelist");
			if (isWhere == true) 
			{
				mPostName.setText(json.optString("postmanName"));
				// The rate field appears to be on a 0–100 scale; dividing by 20 maps it to 0–5
				// stars, so a rate of 90 shows as 4.5. A missing or empty rate reads as 0.
				mRatingNumber.setText((float) json.optDouble("postmanRate", 0) / 20+"");
				mRatingBar.setRating((float) json.optDouble("postmanRate", 0) / 20);
			} else {
				Log.v(LOG_TAG, "json=" + json.toString());
				// getJSONObject throws when postman is absent, so this mode needs a nested object;
				// on that throw the icon and phone setup below are skipped, while the listeners
				// after the catch are still installed.
				postman = json.getJSONObject("postman");
				mPostName.setText(postman.optString("name"));
				mRatingNumber.setText((float) postman.optDouble("rate", 0) / 20+"");
				mRatingBar.setRating((float) postman.optDouble("rate", 0) / 20);
			}
			// Both helpers branch on isWhere and read json or postman, so they must run after
			// those are set above.
			netTouxiang();
			dialTelePhone();
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

		// These run even when parsing failed, so the back button, pickers, counter and submit
		// button always work.
		buttonBack();
		textListener();
		editTextListener();
		commitEvealution();
	}
	/**
	 * Each rating defaults to 5, so a picker the user never taps is submitted as 5; textListener
	 * is the only code that changes them, always to a value from 1 to 5.
	 */
	private int number1 = 5,number2 = 5,number3 = 5,number4 = 5;
	/**
	 * True only when the isWhere extra equals "servicelist"; it selects the flat keys in json,
	 * otherwise the nested postman object is used.
	 */
	private boolean isWhere = false;
	private void commitEvealution()
	{
		mCommitPingjia.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				commiteNet();
			}
		});
	}
	/**
	 * Builds the request body from the id in json, read from the top level in both modes, plus the
	 * four picker values and the remark, all as strings; with untouched pickers and remark "ok" it
	 * sends evaluation, attitude, speed and fee as "5" and content "ok". A missing id is caught
	 * and printed, and no request is sent.
	 */
	protected void commiteNet()
	{
		JSONObject object = new JSONObject();
		try
		{
			String id = json.getString("id");
			object.put("id", id);
			object.put("evaluation", number1+"");
			object.put("content", mRemarkEditText.getText().toString());
			object.put("action", "businessEvaluation");
			object.put("attitude", number2+"");
			object.put("speed", number3+"");
			object.put("fee", number4+"");
			// Posts to user/business/comment; only onSuccess acts, so a network failure leaves the
			// screen unchanged and shows no message.
			HttpAsyncUtils.post(true, ac, "user/business/comment", object.toString() ,  new HttpAsyncUtils.OnHttpListener()
			{
				@Override
				public void onSuccess(ResponseInfo<Object> responseInfo)
				{
					String jsonb = responseInfo.result.toString();
					try
					{
						// This local json shadows the field and holds the server response, not the
						// intent data.
						JSONObject json = new JSONObject(jsonb);
						Log.v(LOG_TAG, "json=" + json.toString());
						String state = json.getString("state");
						// Only a state of "0" counts as success; any other value shows a failure
						// toast, and a response with no state key throws and is only printed.
						if (state != null&&state.equals("0"))
						{
	                         // With cancel and outside-touch dismissal turned off, the positive
	                         // button is the only way to close the dialog.
	                         final ServiceEvealutionDialog dialog = new ServiceEvealutionDialog(ac);
	                         dialog.show();
	                         dialog.setCancelable(false);
	                         dialog.setCanceledOnTouchOutside(false);
	                         dialog.setOnPositiveButtonListener("确定", new ServiceEvealutionDialog.OnPositiveButtonListener()
							{
								@Override
								public void setPositiveButton()
								{
									dialog.dismiss();
									// The launching screen can check result code 1 and the extra
									// result=evealutionOk to learn that an evaluation was
									// submitted.
									Intent intent = new Intent();
									intent.putExtra("result", "evealutionOk");
									ac.setResult(1,intent);
									ac.finish();
								}
							});
						}else
						{
							Ts.showShort(ac, "评论失败") ;
						}
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
				@Override
				public void onStart()
				{
				}

				@Override
				public void onLoading(long total, long current,
				boolean isUploading)
				{
				}

				@Override
				public void onFailure(HttpException error, String msg)
				{
				}
			});
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

	}
	private void editTextListener()
	{
		mRemarkEditText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
                   int count)
			{
				// The counter shows the current length out of 50, so 12 characters reads 12/50;
				// this watcher only reports the length and does not shorten the text.
				mRemarkNumber.setText(s.length() + "/50");
				// The toast fires on every change while the length is 50 or more, including
				// deletions that still leave at least 50 characters.
				if(s.length()>=50)
				{   
					Toast.makeText(ac, "最多输入50个字符", Toast.LENGTH_SHORT).show();;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});
	}
	/**
	 * Wires every group the same way: tapping the k-th view of a group highlights views 1 to k of
	 * that group, resets the rest and stores k in that group's number field, so a later tap always
	 * replaces the earlier choice.
	 */
	private void textListener()
	{

		// Views 1 to 5 use star drawables and set number1, sent as evaluation.
		mTextView1.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mTextView1.setBackgroundResource(R.drawable.pingjia_xing_xuanzhong_xh);
				mTextView2.setBackgroundResource(R.drawable.pingjia_xing_moren_xh);
				mTextView3.setBackgroundResource(R.drawable.pingjia_xing_moren_xh);
				mTextView4.setBackgroundResource(R.drawable.pingjia_xing_moren_xh);
				mTextView5.setBackgroundResource(R.drawable.pingjia_xing_moren_xh);
				number1 = 1;
			}
		});
		mTextView2.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mTextView1.setBackgroundResource(R.drawable.pingjia_xing_xuanzhong_xh);
				mTextView2.setBackgroundResource(R.drawable.pingjia_xing_xuanzhong_xh);
				mTextView3.setBackgroundResource(R.drawable.pingjia_xing_moren_xh);
				mTextView4.setBackgroundResource(R.drawable.pingjia_xing_moren_xh);
				mTextView5.setBackgroundResource(R.drawable.pingjia_xing_moren_xh);
				number1 = 2;
			}
		});
		mTextView3.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mTextView1.setBackgroundResource(R.drawable.pingjia_xing_xuanzhong_xh);
				mTextView2.setBackgroundResource(R.drawable.pingjia_xing_xuanzhong_xh);
				mTextView3.setBackgroundResource(R.drawable.pingjia_xing_xuanzhong_xh);
				mTextView4.setBackgroundResource(R.drawable.pingjia_xing_moren_xh);
				mTextView5.setBackgroundResource(R.drawable.pingjia_xing_moren_xh);
				number1 = 3;
			}
		});
		mTextView4.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mTextView1.setBackgroundResource(R.drawable.pingjia_xing_xuanzhong_xh);
				mTextView2.setBackgroundResource(R.drawable.pingjia_xing_xuanzhong_xh);
				mTextView3.setBackgroundResource(R.drawable.pingjia_xing_xuanzhong_xh);
				mTextView4.setBackgroundResource(R.drawable.pingjia_xing_xuanzhong_xh);
				mTextView5.setBackgroundResource(R.drawable.pingjia_xing_moren_xh);
				number1 = 4;
			}
		});
		mTextView5.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mTextView1.setBackgroundResource(R.drawable.pingjia_xing_xuanzhong_xh);
				mTextView2.setBackgroundResource(R.drawable.pingjia_xing_xuanzhong_xh);
				mTextView3.setBackgroundResource(R.drawable.pingjia_xing_xuanzhong_xh);
				mTextView4.setBackgroundResource(R.drawable.pingjia_xing_xuanzhong_xh);
				mTextView5.setBackgroundResource(R.drawable.pingjia_xing_xuanzhong_xh);
				number1 = 5;
			}
		});

		// Views 6 to 10 set number2, sent as attitude; picks 1 to 3 use the weixiao highlight,
		// while picks 4 and 5 switch every highlighted face to kaixin.
		mTextView6.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mTextView6.setBackgroundResource(R.drawable.biaoqing_weixiao_xh);
				mTextView7.setBackgroundResource(R.drawable.biaoqing_weixiao_moren_xh);
				mTextView8.setBackgroundResource(R.drawable.biaoqing_weixiao_moren_xh);
				mTextView9.setBackgroundResource(R.drawable.biaoqing_weixiao_moren_xh);
				mTextView10.setBackgroundResource(R.drawable.biaoqing_weixiao_moren_xh);
				number2 = 1;
			}
		});
		mTextView7.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mTextView6.setBackgroundResource(R.drawable.biaoqing_weixiao_xh);
				mTextView7.setBackgroundResource(R.drawable.biaoqing_weixiao_xh);
				mTextView8.setBackgroundResource(R.drawable.biaoqing_weixiao_moren_xh);
				mTextView9.setBackgroundResource(R.drawable.biaoqing_weixiao_moren_xh);
				mTextView10.setBackgroundResource(R.drawable.biaoqing_weixiao_moren_xh);
				number2 = 2;
			}
		});
		mTextView8.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mTextView6.setBackgroundResource(R.drawable.biaoqing_weixiao_xh);
				mTextView7.setBackgroundResource(R.drawable.biaoqing_weixiao_xh);
				mTextView8.setBackgroundResource(R.drawable.biaoqing_weixiao_xh);
				mTextView9.setBackgroundResource(R.drawable.biaoqing_weixiao_moren_xh);
				mTextView10.setBackgroundResource(R.drawable.biaoqing_weixiao_moren_xh);
				number2 = 3;
			}
		});
		// For example, tapping view 9 turns views 6 to 9 into kaixin, resets view 10 to
		// weixiao_moren and sets number2 to 4.
		mTextView9.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mTextView6.setBackgroundResource(R.drawable.biaoqing_kaixin_xh);
				mTextView7.setBackgroundResource(R.drawable.biaoqing_kaixin_xh);
				mTextView8.setBackgroundResource(R.drawable.biaoqing_kaixin_xh);
				mTextView9.setBackgroundResource(R.drawable.biaoqing_kaixin_xh);
				mTextView10.setBackgroundResource(R.drawable.biaoqing_weixiao_moren_xh);
				number2 = 4;
			}
		});
		mTextView10.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mTextView6.setBackgroundResource(R.drawable.biaoqing_kaixin_xh);
				mTextView7.setBackgroundResource(R.drawable.biaoqing_kaixin_xh);
				mTextView8.setBackgroundResource(R.drawable.biaoqing_kaixin_xh);
				mTextView9.setBackgroundResource(R.drawable.biaoqing_kaixin_xh);
				mTextView10.setBackgroundResource(R.drawable.biaoqing_kaixin_xh);
				number2 = 5;
			}
		});

		// Views 11 to 15 set number3, sent as speed, with the same switch from weixiao to kaixin
		// at pick 4.
		mTextView11.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mTextView11.setBackgroundResource(R.drawable.biaoqing_weixiao_xh);
				mTextView12.setBackgroundResource(R.drawable.biaoqing_weixiao_moren_xh);
				mTextView13.setBackgroundResource(R.drawable.biaoqing_weixiao_moren_xh);
				mTextView14.setBackgroundResource(R.drawable.biaoqing_weixiao_moren_xh);
				mTextView15.setBackgroundResource(R.drawable.biaoqing_weixiao_moren_xh);
				number3 = 1;
			}
		});
		mTextView12.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mTextView11.setBackgroundResource(R.drawable.biaoqing_weixiao_xh);
				mTextView12.setBackgroundResource(R.drawable.biaoqing_weixiao_xh);
				mTextView13.setBackgroundResource(R.drawable.biaoqing_weixiao_moren_xh);
				mTextView14.setBackgroundResource(R.drawable.biaoqing_weixiao_moren_xh);
				mTextView15.setBackgroundResource(R.drawable.biaoqing_weixiao_moren_xh);
				number3 = 2;
			}
		});
		mTextView13.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mTextView11.setBackgroundResource(R.drawable.biaoqing_weixiao_xh);
				mTextView12.setBackgroundResource(R.drawable.biaoqing_weixiao_xh);
				mTextView13.setBackgroundResource(R.drawable.biaoqing_weixiao_xh);
				mTextView14.setBackgroundResource(R.drawable.biaoqing_weixiao_moren_xh);
				mTextView15.setBackgroundResource(R.drawable.biaoqing_weixiao_moren_xh);
				number3 = 3;
			}
		});
		mTextView14.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mTextView11.setBackgroundResource(R.drawable.biaoqing_kaixin_xh);
				mTextView12.setBackgroundResource(R.drawable.biaoqing_kaixin_xh);
				mTextView13.setBackgroundResource(R.drawable.biaoqing_kaixin_xh);
				mTextView14.setBackgroundResource(R.drawable.biaoqing_kaixin_xh);
				mTextView15.setBackgroundResource(R.drawable.biaoqing_weixiao_moren_xh);
				number3 = 4;
			}
		});
		mTextView15.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mTextView11.setBackgroundResource(R.drawable.biaoqing_kaixin_xh);
				mTextView12.setBackgroundResource(R.drawable.biaoqing_kaixin_xh);
				mTextView13.setBackgroundResource(R.drawable.biaoqing_kaixin_xh);
				mTextView14.setBackgroundResource(R.drawable.biaoqing_kaixin_xh);
				mTextView15.setBackgroundResource(R.drawable.biaoqing_kaixin_xh);
				number3 = 5;
			}
		});

		// Views 16 to 20 set number4, sent as fee, with the same drawable rule as the two groups
		// above.
		mTextView16.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mTextView16.setBackgroundResource(R.drawable.biaoqing_weixiao_xh);
				mTextView17.setBackgroundResource(R.drawable.biaoqing_weixiao_moren_xh);
				mTextView18.setBackgroundResource(R.drawable.biaoqing_weixiao_moren_xh);
				mTextView19.setBackgroundResource(R.drawable.biaoqing_weixiao_moren_xh);
				mTextView20.setBackgroundResource(R.drawable.biaoqing_weixiao_moren_xh);
				number4 = 1;
			}
		});
		mTextView17.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mTextView16.setBackgroundResource(R.drawable.biaoqing_weixiao_xh);
				mTextView17.setBackgroundResource(R.drawable.biaoqing_weixiao_xh);
				mTextView18.setBackgroundResource(R.drawable.biaoqing_weixiao_moren_xh);
				mTextView19.setBackgroundResource(R.drawable.biaoqing_weixiao_moren_xh);
				mTextView20.setBackgroundResource(R.drawable.biaoqing_weixiao_moren_xh);
				number4 = 2;
			}
		});
		mTextView18.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mTextView16.setBackgroundResource(R.drawable.biaoqing_weixiao_xh);
				mTextView17.setBackgroundResource(R.drawable.biaoqing_weixiao_xh);
				mTextView18.setBackgroundResource(R.drawable.biaoqing_weixiao_xh);
				mTextView19.setBackgroundResource(R.drawable.biaoqing_weixiao_moren_xh);
				mTextView20.setBackgroundResource(R.drawable.biaoqing_weixiao_moren_xh);
				number4 = 3;
			}
		});
		mTextView19.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mTextView16.setBackgroundResource(R.drawable.biaoqing_kaixin_xh);
				mTextView17.setBackgroundResource(R.drawable.biaoqing_kaixin_xh);
				mTextView18.setBackgroundResource(R.drawable.biaoqing_kaixin_xh);
				mTextView19.setBackgroundResource(R.drawable.biaoqing_kaixin_xh);
				mTextView20.setBackgroundResource(R.drawable.biaoqing_weixiao_moren_xh);
				number4 = 4;
			}
		});
		mTextView20.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mTextView16.setBackgroundResource(R.drawable.biaoqing_kaixin_xh);
				mTextView17.setBackgroundResource(R.drawable.biaoqing_kaixin_xh);
				mTextView18.setBackgroundResource(R.drawable.biaoqing_kaixin_xh);
				mTextView19.setBackgroundResource(R.drawable.biaoqing_kaixin_xh);
				mTextView20.setBackgroundResource(R.drawable.biaoqing_kaixin_xh);
				number4 = 5;
			}
		});
	}

	/**
	 * Tapping the phone text calls the number taken from postmanPhone in servicelist mode or from
	 * postman.phone otherwise.
	 */
	private void dialTelePhone()
	{
		mTelephone.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				Intent intent;
				if (isWhere == true)
				{
					// ACTION_CALL starts the call with no dialer confirmation and needs the
					// CALL_PHONE permission on Android; a missing key gives an empty number, so
					// the URI is just "tel:".
					intent = new Intent(Intent.ACTION_CALL,
							Uri.parse("tel:" + json.optString("postmanPhone")));
				} else
				{
					intent = new Intent(Intent.ACTION_CALL,
							Uri.parse("tel:" + postman.optString("phone")));
				}
				startActivity(intent);
			}
		});

	}

	/**
	 * Loads the avatar into mTouxiang from postmanIcon in servicelist mode or from postman.icon
	 * otherwise.
	 */
	private void netTouxiang()
	{
		String iconurl;
		if (isWhere == true)
		{
			iconurl = json.optString("postmanIcon");
		} else
		{
			iconurl = postman.optString("icon");
		}
		// optString returns "" for a missing key, so this empty check skips loading, and the view
		// keeps whatever image the layout set.
		if (iconurl != null && !iconurl.equals(""))
		{
			// Backslashes become forward slashes before loading, so "upload\a.png" is requested as
			// "upload/a.png".
			String imgUrl = iconurl.replace("\\", "/");
			L.d(LOG_TAG, "imgUrl ==" + imgUrl);
			BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();
			// This default drawable is shown if the download or decode fails.
			displayConfig.setLoadFailedDrawable(new BitmapDrawable(
					BitmapFactory.decodeResource(getResources(),
							R.drawable.touxiang)));
			bitmapUtils.display(mTouxiang, imgUrl, displayConfig);
		}
	}

	/**
	 * Closing this way sets no result intent, unlike the success dialog, so the caller does not
	 * get result code 1 or the result extra.
	 */
	private void buttonBack()
	{
		mButtonBack.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				ac.finish();
			}
		});

	}

}
