/*
 * Holds fixed schema text: the database file name, plus the address table's name, column names and
 * drop and create statements, which FmptDbHelper runs.
 */
package com.gartavia.client.db;

/**
 * 
 * 此类主要是记录了一些固定信息
 */
public class FmptDataBase {

    public static final String NAME="fmpt.db";


    /**
     * All members are compile-time constants, so code reads them as FmptDataBase.Address.NAME
     * without any instance.
     */
    public class Address {
        public static final String  NAME="T_Address";
        public static final String  FIELD_ID = "id";
        public static final String  FIELD_NAME = "name";
        public static final String  FIELD_PHONE = "phone";
        public static final String  FIELD_LONGITUDE = "longitude";
        public static final String  FIELD_LATITUDE = "latitude";
        public static final String  FIELD_ADDRESS = "address";
        public static final String SQL_DROP=  "DROP TABLE IF EXISTS "+NAME;
        /**
         * SQLite fills id on insert, and coordinates are stored as TEXT. IF NOT EXISTS lets this
         * run again on an existing table without error.
         */
        public static final String SQL_CREATE=  "CREATE TABLE IF NOT EXISTS "+NAME+"("
        			+"\t"+ FIELD_ID +" INTEGER PRIMARY KEY AUTOINCREMENT,"	
        			+"\t"+FIELD_LONGITUDE+" TEXT,"
        			+"\t"+FIELD_LATITUDE+" TEXT,"
        			+"\t"+FIELD_ADDRESS+" TEXT,"
        			+"\t"+ FIELD_PHONE+ " TEXT,"
        			+"\t"+ FIELD_NAME+ " TEXT"        			
        			+")";
  
    }

 
}
