/*
 * Shows a driver's orders in four tabs of a ViewPager, each tab holding a pull-to-refresh list
 * filled from the "user/order/list" request. onCreateView injects the views and installs
 * ListViewPagerAdapter, which inflates each tab's page once and records its list, view and (after
 * loading) orders in per-tab fields. Page selection, onResume and pull-to-refresh all end in
 * loadData, which parses the reply, caches the orders for that tab and sets a new
 * FmptMainListAdapter on the list. Tab index i is paired with server state code i+2 in upDateData,
 * init and the pull listener, so these mappings must change together.
 */
package com.gartavia.client.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gartavia.client.BatchOrdersDetailActivity;
import com.gartavia.client.OrderDetailActivity;
import com.gartavia.client.R;
import com.gartavia.client.jsonbean.Order;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.viewpagerindicator.TabPageIndicator;
import com.x.async.utils.HttpAsyncUtils;
import com.x.utils.L;
import com.x.utils.Ts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class FragmentOrder extends Fragment  {
	private static final String TAG="FragmentOrder";
	/**
	 * Tab titles; the array length fixes the page count at 4, and index i corresponds to server
	 * state code i+2 wherever loads are issued.
	 */
	private final static String[] CONTENT =new String[] {"待接单","待取货","配送中","已完成"};
	/**
	 * Assigned in onCreateView and used as the Context for requests, toasts, list adapters and
	 * intents; being static it holds the activity from the most recent onCreateView of any
	 * instance.
	 */
	private static FragmentActivity ac=null;
	@ViewInject(R.id.order_indicator)
	private TabPageIndicator order_indicator;
	@ViewInject(R.id.order_pager) 
    private ViewPager order_pager;
	
	private BitmapUtils bitmapUtils=null;
	/**
	 * Each list is assigned by init the first time its page is instantiated; while one is still
	 * null, upDateData skips loading that tab.
	 */
	private PullToRefreshListView plv0=null;
	private PullToRefreshListView plv1=null;
	private PullToRefreshListView plv2=null;
	private PullToRefreshListView plv3=null;
	
	/**
	 * Page roots cached by init so instantiateItem reuses them instead of inflating a tab again
	 * after the pager destroys it.
	 */
	private View v0=null;
	private View v1=null;
	private View v2=null;
	private View v3=null;
	
	/**
	 * Last orders parsed for each tab; the row click handler indexes into these, so they must
	 * match what the tab's adapter shows. Null before the first successful load, an empty list
	 * when the server returned none.
	 */
	private  List<Order> orders0=null;
	private  List<Order> orders1=null;
	private  List<Order> orders2=null;
	private  List<Order> orders3=null;
	
	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG, ">>>onResume  CurrentItem ="+order_pager.getCurrentItem());
		try {
			if(plv0!=null)
			upDateData(order_pager.getCurrentItem(), true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@OnClick({R.id.to_inform})
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.to_inform:
        	Ts.showLong(ac, "to_inform");
            break;
        default:
            break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	Log.d(TAG, ">>>onCreateView");
		// Must be set before the adapter and the first load run, since both use it as their
		// Context.
		ac=getActivity();  
		View v=inflater.inflate(R.layout.fragment_order, container, false);
		// Fills the @ViewInject fields from the inflated layout; order_pager and order_indicator
		// are null until this runs.
		ViewUtils.inject(this, v);
		order_pager.setAdapter(new ListViewPagerAdapter());   
		order_indicator.setViewPager(order_pager);
		// The listener goes through the indicator because setViewPager makes the indicator the
		// pager's page change listener.
		order_indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				Log.d(TAG, ">>>onPageSelected position ="+position);
				// false means load only when the tab has no cached orders; returning to a tab that
				// already shows 5 orders sends no request.
				upDateData(position, false);
				
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {	
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});		
		bitmapUtils=new BitmapUtils(ac);
		
        return v;
    }
    
    /**
     * Maps tab position to its list and state code (0→"2", 1→"3", 2→"4", 3→"5") and calls loadData
     * when the cache is null or empty or isQzUp forces it. Positions outside 0..3 do nothing, and
     * a tab whose list is not inflated yet is skipped.
     */
    private void upDateData(int position,boolean isQzUp){
    	if(position==0){
    		if (orders0==null||orders0.size()==0||isQzUp){
    			if(plv0!=null)
				loadData(position, "1","-1", "2",null,plv0);   					
    		}   	
    	}else if(position==1){
    		if (orders1==null||orders1.size()==0||isQzUp){
    			if(plv1!=null)
    			loadData(position,"1","-1", "3",null,plv1);
    		}  	
    	}else if(position==2){
    		if (orders2==null||orders2.size()==0||isQzUp){
    			if(plv2!=null)
				loadData(position,"1","-1", "4",null,plv2);
    		}  	
    	}else if(position==3){
    		if (orders3==null||orders3.size()==0||isQzUp){
    			if(plv3!=null)
				loadData(position,"1","-1", "5",null,plv3);
    		}  	
    	}
    }
    /**
     * Requests one page of orders with the given state and, on success, replaces the cache field
     * chosen by position and puts a new adapter on plv. Callers always pass page "1" and limit
     * "-1"; refreshView is non-null only for a user pull, so only then is the refresh header
     * reset.
     */
    private void loadData(final int position,String page,String limit,final String state, final PullToRefreshBase<ListView> refreshView,final PullToRefreshListView plv){
    	HashMap<String,String> propertys=new HashMap<>();
    	propertys.put("page", page);
    	propertys.put("limit", limit);
    	propertys.put("state",state);
    	HttpAsyncUtils.get(true,ac,"user/order/list",propertys, new HttpAsyncUtils.OnHttpListener() {
    		@Override
    		public void onStart() {
    		}
    		@Override
    		public void onLoading(long total, long current,
    				boolean isUploading) {
    		}
    		@Override
    		public void onFailure(HttpException error, String msg) {
    			// A failed request leaves the cache and the list untouched.
    			if(refreshView!=null)
    				refreshView.onRefreshComplete();
    		}
    		@Override
    		public void onSuccess(ResponseInfo<Object> responseInfo) {
    			try {
    				
    				String jsonb=responseInfo.result.toString();
    				L.d(TAG, ">>>>>>>>>>onSuccessxxxxx:"+jsonb);
    				JSONObject jsonObject = new JSONObject(jsonb);
    				// Only a state of "0" is treated as success; any other value leaves the list
    				// as it was, and a missing key throws JSONException, which lands in the catch
    				// below.
    				String state=jsonObject.getString("state");
    				if(state!=null&&state.equals("0")){
    					String orderssss=jsonObject.getString("orders");
    					L.d(TAG, ">>>>>>>>>>orderssss:"+orderssss);
    					
    					// The TypeToken keeps the element type List<Order> so Gson builds Order
    					// objects rather than maps.
    					List<Order> orders=new Gson().fromJson(orderssss,new TypeToken<List<Order>>(){}.getType());
    					
    					L.d(TAG, ">>>>>>>>>>orders:"+orders);
    					L.d(TAG, ">>>>>>>>>>orders.size:"+(orders==null?0:orders.size()));
    					// Gson yields null for a "null" or empty orders value; replacing it with
    					// an empty list keeps the cache and the adapter from holding null, while
    					// upDateData still treats the tab as empty and reloads it next time.
    					if(orders==null||orders.size()==0){
    						orders=new ArrayList<Order>();
    					}
    					// Caching per tab lets the click handler find the Order behind a tapped
    					// row.
    					if (position==0) {
    						orders0=orders;
						}else if (position==1) {
							orders1=orders;
						}
						else if (position==2) {
							orders2=orders;
						}
						else if (position==3) {
							orders3=orders;
						}
    					// A fresh adapter is built per load instead of updating the existing one,
    					// so the list always reflects exactly the cached list just stored.
    					FmptMainListAdapter fmptMainListAdapter=new FmptMainListAdapter(ac,orders,position);
    					plv.setAdapter(fmptMainListAdapter);

    				}
    			} catch (Exception e) {
    				L.e(TAG,e.getLocalizedMessage(), e);
    				Ts.showShort(ac, "同步异常："+e);
    			}finally{
    				if(refreshView!=null)
    					refreshView.onRefreshComplete();
    			}

    		}
    	});
    }
    
    /**
     * Renders one tab's orders, choosing one of four row layouts per order and adding an
     * evaluation label on the completed tab.
     */
    class FmptMainListAdapter extends BaseAdapter {
		private Context context;
		private List<Order> items = null;
		private LayoutInflater mInflater;
		/**
		 * Tab index of the list this adapter feeds; value 3 turns on the evaluation label in the
		 * FIRST and FOUTH layouts.
		 */
		private int positionx;
		private static final int FIRST=0;
		private static final int SECOND=1;
		private static final int THIRD=2;
		private static final int FOUTH=3;
		
		public FmptMainListAdapter(Context context, List<Order> items,int position) {
			mInflater = LayoutInflater.from(context);
			this.context=context;
			this.items=items;
			positionx=position;
		}
		@Override
		public int getItemViewType(int position) {
			// batch "0" with type "1" gives FIRST; batch "1" gives SECOND; batch "2" gives THIRD;
			// anything else gives FOUTH. For example batch "0" with type "2" falls through to
			// FOUTH.
			return  items.get(position).getBatch().equals("0")&&items.get(position).getType().equals("1")?FIRST:items.get(position).getBatch().equals("1")?SECOND:items.get(position).getBatch().equals("2")?THIRD:FOUTH;
		}

		@Override
		public int getViewTypeCount() {
			// Must stay equal to the number of distinct values getItemViewType can return.
			return 4;
		}
		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			Log.d(TAG, "position == " + position);
			try {
				// All four layouts use the same four TextView ids, so each branch fills them the
				// same way and differs only in layout and in what the last field shows.
				if (getItemViewType(position) == FIRST) {
					convertView = mInflater.inflate(
							R.layout.orde_lstv_item, null);
					
					
					TextView recepitAdress=(TextView)convertView.findViewById(R.id.dingdanlist_piliangdan_item_tv_receiptAdress);
					TextView acceptAdress=(TextView)convertView.findViewById(R.id.dingdanlist_piliangdan_item_tv_accepttAdress);
					TextView textTime=(TextView)convertView.findViewById(R.id.dingdanlist_piliangdan_item_tv_time);
					TextView orderCount=(TextView)convertView.findViewById(R.id.dingdanlist_piliangdan_item_tv_orderscount);
					Order order=items.get(position);
				
					// Empty-string concatenation turns the two parts into text; a null part would
					// appear as "null".
					recepitAdress.setText(order.getStart()+""+order.getStartAddr2());
					acceptAdress.setText(order.getEnd()+""+order.getEndAddr2());
					// The state picks which timestamp to show: "2" creation, "3" acceptance, "4"
					// pickup, "5" delivery; any other state leaves the time text empty.
					String state=order.getState();
					String dateTs="";
					if(state.equals("2")){
						dateTs="下单时间："+order.getCreateAt();
					}else{
						if(state.equals("3")){
							dateTs="接单时间："+order.getCatchAt();
						}else{
							if(state.equals("4")){
								dateTs="取货时间："+order.getTakeAt();
							}else {
								if(state.equals("5")){
									dateTs="送达时间："+order.getSendAt();
								}
							}
						}
					}
		
					textTime.setText(dateTs);
					// On the completed tab the count field becomes an evaluation label, evaluated
					// when getEvaluation is "1" and not evaluated otherwise; on other tabs it is
					// hidden.
					if(positionx==3){
						orderCount.setVisibility(View.VISIBLE);
						if(order.getEvaluation().equals("1")){
							orderCount.setText("已评价");
						}else{
							orderCount.setText("未评价");
						}
					}else{
						orderCount.setVisibility(View.GONE);
					}
				}
				
				
				
				else if (getItemViewType(position) == SECOND) {
					convertView = mInflater.inflate(
							R.layout.dingdanlist_piliangdan_item, null);
					
					
					TextView recepitAdress=(TextView)convertView.findViewById(R.id.dingdanlist_piliangdan_item_tv_receiptAdress);
					TextView acceptAdress=(TextView)convertView.findViewById(R.id.dingdanlist_piliangdan_item_tv_accepttAdress);
					TextView textTime=(TextView)convertView.findViewById(R.id.dingdanlist_piliangdan_item_tv_time);
					TextView orderCount=(TextView)convertView.findViewById(R.id.dingdanlist_piliangdan_item_tv_orderscount);
					Order order=items.get(position);
				
					recepitAdress.setText(order.getStart()+""+order.getStartAddr2());
					acceptAdress.setText(order.getEnd()+""+order.getEndAddr2());
					String state=order.getState();
					String dateTs="";
					if(state.equals("2")){
						dateTs="下单时间："+order.getCreateAt();
					}else{
						if(state.equals("3")){
							dateTs="接单时间："+order.getCatchAt();
						}else{
							if(state.equals("4")){
								dateTs="取货时间："+order.getTakeAt();
							}else {
								if(state.equals("5")){
									dateTs="送达时间："+order.getSendAt();
								}
							}
						}
					}
					textTime.setText(dateTs);
					// Batch rows use the count field for the number of orders in the batch.
					orderCount.setText("共"+order.getBatchCnt()+"个订单");
				}else if (getItemViewType(position) == THIRD) {
					convertView = mInflater.inflate(
							R.layout.dingdanlist_shunfengdan_item, null);
					TextView recepitAdress=(TextView)convertView.findViewById(R.id.dingdanlist_piliangdan_item_tv_receiptAdress);
					TextView acceptAdress=(TextView)convertView.findViewById(R.id.dingdanlist_piliangdan_item_tv_accepttAdress);
					TextView textTime=(TextView)convertView.findViewById(R.id.dingdanlist_piliangdan_item_tv_time);
					TextView orderCount=(TextView)convertView.findViewById(R.id.dingdanlist_piliangdan_item_tv_orderscount);
					Order order=items.get(position);
				
					recepitAdress.setText(order.getStart()+""+order.getStartAddr2());
					acceptAdress.setText(order.getEnd()+""+order.getEndAddr2());
					String state=order.getState();
					String dateTs="";
					if(state.equals("2")){
						dateTs="下单时间："+order.getCreateAt();
					}else{
						if(state.equals("3")){
							dateTs="接单时间："+order.getCatchAt();
						}else{
							if(state.equals("4")){
								dateTs="取货时间："+order.getTakeAt();
							}else {
								if(state.equals("5")){
									dateTs="送达时间："+order.getSendAt();
								}
							}
						}
					}
		
					textTime.setText(dateTs);
					orderCount.setText("共"+order.getBatchCnt()+"个订单");
				}else if (getItemViewType(position) == FOUTH) {
					convertView = mInflater.inflate(
							R.layout.order_lstv_item_bangwosong, null);
					TextView recepitAdress=(TextView)convertView.findViewById(R.id.dingdanlist_piliangdan_item_tv_receiptAdress);
					TextView acceptAdress=(TextView)convertView.findViewById(R.id.dingdanlist_piliangdan_item_tv_accepttAdress);
					TextView textTime=(TextView)convertView.findViewById(R.id.dingdanlist_piliangdan_item_tv_time);
					TextView orderCount=(TextView)convertView.findViewById(R.id.dingdanlist_piliangdan_item_tv_orderscount);
					Order order=items.get(position);
				
					recepitAdress.setText(order.getStart()+""+order.getStartAddr2());
					acceptAdress.setText(order.getEnd()+""+order.getEndAddr2());
					String state=order.getState();
					String dateTs="";
					if(state.equals("2")){
						dateTs="下单时间："+order.getCreateAt();
					}else{
						if(state.equals("3")){
							dateTs="接单时间："+order.getCatchAt();
						}else{
							if(state.equals("4")){
								dateTs="取货时间："+order.getTakeAt();
							}else {
								if(state.equals("5")){
									dateTs="送达时间："+order.getSendAt();
								}
							}
						}
					}
					textTime.setText(dateTs);
					if(positionx==3){
						orderCount.setVisibility(View.VISIBLE);
						if(order.getEvaluation().equals("1")){
							orderCount.setText("已评价");
						}else{
							orderCount.setText("未评价");
						}
					}else{
						orderCount.setVisibility(View.GONE);
					}
				}

			} catch (Exception e) {
				Log.e(TAG, e.getLocalizedMessage(), e);
			}
			return convertView;
		}

		public class ViewHolder {
		}
	}  
    
    /**
     * Supplies the four tab pages, building each once in init and reattaching the cached view
     * afterwards.
     */
    private class ListViewPagerAdapter extends PagerAdapter {
    	@Override
    	public int getCount() {
    		return CONTENT.length;
    	}
    	
    	@Override
    	public CharSequence getPageTitle(int position) {
    		// The modulo keeps the index within CONTENT even for out-of-range positions.
    		return CONTENT[position % CONTENT.length].toUpperCase();
    	}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		@SuppressWarnings("deprecation")
		@Override
		public View instantiateItem(ViewGroup container, int position) {
			View v=null;
			try {
				Context context= container.getContext();
				if(position==0){
					if(v0==null){
						v=init(context,container,position);
					}else{
						v=v0;
					}
				}else if(position==1){
					if(v1==null){
						v=init(context,container,position);
					}else{
						v=v1;
					}
				}
				else if(position==2){
					if(v2==null){
						v=init(context,container,position);
					}else{
						v=v2;
					}
				}
				else if(position==3){
					if(v3==null){
						v=init(context,container,position);
					}else{
						v=v3;
					}
				}
			
				// A view can have only one parent, so a cached page still attached elsewhere is
				// detached before addView, which would otherwise throw IllegalStateException.
				if(v.getParent()!=null){
					((ViewGroup)v.getParent()).removeView(v);
				}
				container.addView(v, ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT);
			} catch (Exception e) {
				Log.e(TAG, e.getLocalizedMessage(),e);
			}

			return v;
		}
		
		/**
		 * Inflates a tab page, wires its row click and pull listeners, and records the list and
		 * root in the fields for position. Only tab 0 is loaded here; the others load through
		 * upDateData when selected or on resume.
		 */
		private View init(Context context,ViewGroup container,final int position){
			 View v=null;
			try {
				  v=LayoutInflater.from(context).inflate(R.layout.layout_listview_in_viewpager, container,false);
				  final PullToRefreshListView plv=(PullToRefreshListView)v.findViewById(R.id.zxsite_lstv);
				  plv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			
						@Override
						public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
							try {
								// The cache is chosen by the pager's current item rather than by
								// this page's position; the two agree when the tapped list is the
								// visible one.
								int citem = order_pager.getCurrentItem();
								Order order=null;
								// list position 0 is the pull-to-refresh header
								if(citem==0){ 
									// For example the first order row arrives as position 1 and
									// reads index 0; tapping the header itself gives -1 and
									// throws, which the catch logs.
									order=orders0.get(position-1);
								}else{
									if(citem==1){
										order=orders1.get(position-1);
									}else{
										if(citem==2){
											order=orders2.get(position-1);
										}else{
											if(citem==3){
												order=orders3.get(position-1);
											}
										}
									}
								}
		      
								if(order!=null){
									// Any batch value other than "0" opens the batch detail
									// screen, "0" the single order screen; the Order travels as an
									// intent extra, so it must be Serializable or Parcelable.
									if(!order.getBatch().equals("0")){
										Intent intent=new Intent(ac,BatchOrdersDetailActivity.class);
										intent.putExtra("order", order);
										startActivity(intent);
									}else{
										Intent intent=new Intent(ac,OrderDetailActivity.class);
										intent.putExtra("order", order);
										startActivity(intent);
									}
								}
							
							} catch (Exception e) {
								L.e(TAG,e.getLocalizedMessage(), e);
							}
							
						}
				});

				  // Tab 0 loads immediately because onPageSelected does not fire for the initial
				  // page; the list is passed directly, so it does not matter that plv0 is assigned
				  // afterwards.
				  if(position==0){
					  loadData(position, "1","-1", "2",null,plv);
					  plv0=plv;
					  v0=v;
				  }else{
					  if(position==1){
						  plv1=plv;
						  v1=v;
					  }else{
						  if(position==2){
							  plv2=plv;
							  v2=v;
						  }else{
							  if(position==3){
								  plv3=plv;
								  v3=v;
							  }
						  }
					  }
				  }
				  
				  
				  plv.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
						@Override
						public void onPullEvent(PullToRefreshBase<ListView> refreshView,
								PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
							// Recomputed from the captured page position on each event, with the
							// same i+2 mapping as upDateData; "2" is the fallback.
							String statey="2";
							if(position==0){
								statey="2";
							}else{
								if(position==1){
									statey="3";
								}else{
									if(position==2){
										statey="4";
									}else{
										if(position==3){
											statey="5";
										}
									}
								}
							}
							  // Only a pull from the top counts, and the reload starts when the
							  // user has pulled past the threshold (RELEASE_TO_REFRESH);
							  // refreshView is passed so loadData can reset the header when the
							  // reply arrives. REFRESHING is only logged and RESET does nothing.
							  if (direction.equals(PullToRefreshBase.Mode.PULL_FROM_START)) {
								  if (!state.equals(PullToRefreshBase.State.PULL_TO_REFRESH)) {
									  if (state.equals(PullToRefreshBase.State.RELEASE_TO_REFRESH)) {
										  loadData(position, "1","-1", statey,refreshView,plv);
									  } else {
										  if (state.equals(PullToRefreshBase.State.REFRESHING)) {
											  Log.d(TAG, "正在刷新 == " + direction);
										  } else {
											  if (state.equals(PullToRefreshBase.State.RESET)) {
												  
											  }
										  }
									  }
								  }
							  }
						}
					}); 
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, e.getLocalizedMessage(), e);
			}
			  
	    	return v;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
		@Override
		public void setPrimaryItem(ViewGroup container, int position,
				Object object) {
			super.setPrimaryItem(container, position, object);
		}
		@Override
		public void finishUpdate(ViewGroup container) {
			super.finishUpdate(container);
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the page; the cached vN and plvN survive, so instantiateItem
			// reattaches the same view and its loaded list later.
			container.removeView((View) object);
		}
    	
    }
    


	
	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		 try{
				if (getView() != null) {
					getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
				}
			 }catch(Exception e){
			 }
	}
	

}
