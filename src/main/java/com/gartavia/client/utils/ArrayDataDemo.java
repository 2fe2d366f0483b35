/*
 * Builds pick-lists of delivery times: for "today" and "tomorrow", a map from hour labels such as
 * "16时" to minute labels in 10-minute steps. The data is computed once, from the clock at the
 * first call, and cached in a static map. Later calls reuse it, so the times do not move on as the
 * clock advances. getAll triggers the build and hands out a copy of the outer map.
 */
package com.gartavia.client.utils;

import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 提供一些测试用的数据
 * 
 * 
 */
public class ArrayDataDemo {
	
	private static final String LOG_TAG = "ArrayDataDemo";
    /**
     * Insertion-ordered, so "today" comes before "tomorrow" and hours stay in build order.
     */
    private static final Map<String, Map<String, List<String>>> DATAs = new LinkedHashMap<String, Map<String, List<String>>>();
    private static void init() {
		// The empty check makes the build run only once per process.
		if (DATAs.isEmpty()) {
			String day = "";
			List<String> item = null;
			Calendar cd = Calendar.getInstance();
			// The list starts two hours ahead. At 22:00 or later this is already 24 or more, so
			// the first pass breaks at once and the "today" map stays empty.
			int hour = cd.get(Calendar.HOUR_OF_DAY)+2;
	    	int minute = cd.get(Calendar.MINUTE);
	    	Log.e(LOG_TAG, "当前小时:" + hour);
	    	Log.e(LOG_TAG, "当前分钟:" + minute);
			for (int i = 0; i < 2; i++) {
				if (i == 0) {
					day = "今天";
				} else if (i == 1) {
					day = "明天";
				}
				Map<String, List<String>> map = new LinkedHashMap<String, List<String>>();
				int min=0;
				for (int j = 0; j < 24; j++,hour++) {
					item = new ArrayList<String>();
					// After a full hour the minute loop leaves minute at 60. Resetting it to 0
					// makes every hour after the first run 0 to 50.
					if(minute >= 60){
						minute = 0;
					}
					// Rounds the current minute up to the next multiple of ten, then steps by ten.
					// For example, minute 23 becomes 30, 40, 50, and then 60 breaks, giving [30分,
					// 40分, 50分]. A minute from 51 to 59 becomes 0, and exactly 0 stays 0.
					for(int z = 0;z < 6; z++,minute = min+10){
	    				if(minute > 0 && minute<=10){
	    					minute = 10; 
	    				}else if(minute > 10 && minute<=20){
	    					minute = 20; 
	    				}else if(minute > 20 && minute<=30){
	    					minute = 30; 
	    				}else if(minute > 30 && minute<=40){
	    					minute = 40; 
	    				}else if(minute >40 && minute<=50){
	    					minute = 50; 
	    				}else if(minute >50 && minute<=59){
	    					minute = 0; 
	    				}
	    				min = minute;
	    				if(minute >= 60){
	    					break;
	    				}
	    				Log.e(LOG_TAG,"11111111111111111"+"分钟" + minute);
	    				item.add(minute+"分");
	    			}
					// Today stops once the hour passes 23. The item just built is dropped, and the
					// hour wraps so tomorrow continues from there. For example, starting at 16,
					// today holds 16 to 23 and tomorrow starts at 0.
					if(i == 0){//今天
						if(hour>=24){
	    					hour = hour-24;
	    					break;
	    				}
					}else{//明天
						if(hour>=24){
	    					break;
	    				}
					}
					Log.e(LOG_TAG,"小时" + hour);
	    			map.put(hour + "时", item);
	    			Log.e(LOG_TAG,"-------//////"+map.size());
		        	Log.e(LOG_TAG,"2222222222222"+"小时" + map);
				}
				DATAs.put(day, map);
				Log.e(LOG_TAG,"33333333333333"+"zong" + DATAs);
			}
    	}
	}
	
	public static Map<String, Map<String, List<String>>> getAll(){
    	init();
    	// The copy is shallow: callers get their own outer map, but the inner hour maps and minute
    	// lists are the cached ones.
    	return new LinkedHashMap<String, Map<String, List<String>>>(DATAs);
    }
}
