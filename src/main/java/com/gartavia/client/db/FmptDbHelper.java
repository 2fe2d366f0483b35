/*
 * Opens or creates fmpt.db through SQLiteOpenHelper at schema version 1 and makes sure the address
 * table exists. onCreate and onUpgrade both run the create statement. dropDB removes the table and
 * builds it again, empty.
 */
package com.gartavia.client.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 这个类用于sqlite本地数据库的管理
 */
public class FmptDbHelper extends SQLiteOpenHelper{
	private static final String TAG ="FmptDbHelper";
	/**
	 * A higher value makes SQLiteOpenHelper call onUpgrade, which only creates a missing table and
	 * leaves an existing one unchanged.
	 */
	private static final int DATABASE_VERSION = 1;
	//构造函数  
    public FmptDbHelper(Context context){  
        super(context, FmptDataBase.NAME, null, DATABASE_VERSION);  
    }
    @Override  
    public void onCreate(SQLiteDatabase db){
    	try {
    		 checkCreate(db);
		} catch (Exception e) {
			// The error is only logged, so opening the database continues.
			Log.e(TAG, e.getMessage(), e);
		}
    }  
    @Override  
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
        Log.d(TAG, "-------------onUpgrade-------------");
        try {
       	 checkCreate(db);
                
            } catch (SQLException e) {
                Log.e(TAG, e.getMessage(), e);
            }
    }  
  public void dropDB(){
	  SQLiteDatabase db = this.getWritableDatabase();
	  // Drop first, because the create statement alone would keep the existing table and its rows.
	  db.execSQL(FmptDataBase.Address.SQL_DROP);
	  checkCreate(db);
  }

    private void checkCreate(SQLiteDatabase db)
    {
    	db.execSQL(FmptDataBase.Address.SQL_CREATE);
    }
}
