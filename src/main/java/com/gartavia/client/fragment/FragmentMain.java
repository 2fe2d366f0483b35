package com.gartavia.client.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartavia.client.HToBuyActivity;
import com.gartavia.client.HToSendActivity;
import com.gartavia.client.MyAdressActivity;
import com.gartavia.client.NoticeCenterActivity;
import com.gartavia.client.R;
import com.gartavia.client.ServiceHomeActivity;
import com.gartavia.client.jsonbean.UserCInfo;
import com.gartavia.client.utils.FmPtUtils;
import com.gartavia.client.utils.FmptShare;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.readystatesoftware.viewbadger.BadgeView;
import com.x.utils.L;
import com.x.utils.SPUtils;

@SuppressLint("NewApi")
public class FragmentMain extends Fragment {

	public final static String TAG = "FragmentMain";
	
	@ViewInject(R.id.to_inform)
	private TextView to_inform;// 系统消息
	@ViewInject(R.id.to_share)
	private TextView to_share;// 分享
	@ViewInject(R.id.main_m_v)
	private RelativeLayout main_m_v;// 同城快送
	@ViewInject(R.id.main_s_v)
	private RelativeLayout main_s_v;// 同城代购
	private ImageView mPImageView;// 常用地址

	private Activity ac = null;
	private IntentFilter mIntentFilter=null;

	// 接收器：接收广播
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				
				boolean isNew = intent.getBooleanExtra("N", false);

				if (isNew) {

					if (badge!=null) {
						// toggle flips the badge's visibility, so isNShow records whether it is
						// shown. Toggling only when it is hidden stops a second broadcast from
						// hiding it again.
						if (!isNShow) {
							badge.toggle();
							isNShow = true;
						}
					}else{
					 	badge = new BadgeView(ac, to_inform);
						badge.setTextSize(10);
						badge.setText("N");
						badge.toggle();
						isNShow = true;
					}
				}
	
			} catch (Exception e) {
				L.e(TAG, e.getLocalizedMessage(), e);
			}
		}
	};

	@OnClick({R.id.to_inform, R.id.to_share, R.id.main_s_v, R.id.main_m_v, R.id.main_fw_v})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.to_inform:
			startActivity(new Intent(ac, NoticeCenterActivity.class));
			break;
		case R.id.to_share:
			//分享到..
			FmptShare.ymToShare(ac);
			break;
		case R.id.main_fw_v:
			startActivity(new Intent(ac, ServiceHomeActivity.class));
			break;
		case R.id.main_s_v:
			startActivity(new Intent(ac, HToBuyActivity.class));
			break;
		case R.id.main_m_v:
			startActivity(new Intent(ac, HToSendActivity.class));
			break;
		}
	}

	/**
	 * badge and isNShow must change together; every toggle call here also updates isNShow.
	 */
	private BadgeView badge = null;
	private boolean isNShow = false;
	@Override
	public void onResume() {
		super.onResume();
		
		
		//系统消息
	 	String isN=	(String) SPUtils.get(ac, "systemnotify");
		// The stored "systemnotify" value "N" means unread system messages. Any other value or
		// null hides a badge that is showing.
		if (isN!=null &&  isN.equals("N")) {
		 	// A new BadgeView is made each time this branch runs, and isNShow then refers to that
		 	// new badge.
		 	badge = new BadgeView(ac, to_inform);
			badge.setTextSize(10);
			badge.setText("N");
			badge.toggle();
			isNShow=true;
			
		}else if (badge!=null && isNShow) {
			badge.toggle();
			isNShow = false;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ac = getActivity();
		View v = inflater.inflate(R.layout.fragment_main, container, false);
		ViewUtils.inject(this, v);

		mPImageView = (ImageView) v.findViewById(R.id.main_p_v);
		
		// 显示隐藏常用地址
		 
		UserCInfo userinfo=FmPtUtils.getUserInfo(ac);
		if (userinfo!=null&&!userinfo.equals("")) {
			// Only a shop value of "1" shows the frequent address button; any other value hides
			// it.
			if (userinfo.getShop().equals("1")) {
				mPImageView.setVisibility(View.VISIBLE);
			 } else {
				 mPImageView.setVisibility(View.GONE);
			 }
		}else {
			 mPImageView.setVisibility(View.GONE);
		 }
		
		// 获取过滤 intent
		mIntentFilter = new IntentFilter("fmpt_notification_n_action");
		// Registered on the activity, so it must be unregistered in onDestroy.
		ac.registerReceiver(receiver, mIntentFilter);

			// 我的常用地址
			mPImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivity(new Intent(ac, MyAdressActivity.class));
				}
			});

		return v;
	}

	@Override
	public void onDestroy() {
		
		try {
			// unregisterReceiver throws if this receiver is not registered; the catch keeps that
			// from stopping super.onDestroy.
			ac.unregisterReceiver(receiver);
		} catch (Exception e) {
			L.e(TAG, e.getLocalizedMessage(), e);
		}
		super.onDestroy();
	}
	
	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		try{
			if(getView()!=null){
				// The fragment's root view is shown or hidden along with its menu visibility.
				// Before onCreateView runs, getView is null and nothing changes.
				getView().setVisibility(menuVisible ? View.VISIBLE: View.GONE);
			}
		}catch(Exception e){
			
		}
	}

}
