/*
 * Holds an FmptDbHelper and a date-time formatter, and opens the writable database inside a
 * transaction. The transaction is marked successful, ended and the database closed before the
 * method returns whether the call succeeds.
 */
package com.gartavia.client.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.gartavia.client.jsonbean.AddressTo;

import java.text.SimpleDateFormat;

/**
 * 数据库服务类
 * 
 */
public class FmptDBService {
	private static final String	TAG	= "FmptDBService";
	private FmptDbHelper		dbHelper;
	private SimpleDateFormat	dateFormatTime;
	private Context context;

	public FmptDBService(Context context) {
		dbHelper = new FmptDbHelper(context);
		this.context=context;
		if (null == dateFormatTime) {
			// Pattern gives year-month-day and 24-hour hour:minute:second, separated by one space.
			dateFormatTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}
	}



	public boolean insertOrUpDateUserDepartment(
			AddressTo.Location mUserDepartmentList) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e(TAG, e.getLocalizedMessage(), e);
			// The finally block still runs before this value is returned.
			return false;
		} finally {
			if (null != db) {
				// The transaction ends before close; after setTransactionSuccessful this commits
				// it.
				db.endTransaction();
				db.close();
			}
		}
		return true;
	}

}
