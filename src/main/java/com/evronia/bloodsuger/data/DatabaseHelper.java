/*
 * Creates the SQLite schema when the database file does not yet exist: a user table of accounts
 * and a bloodsugeruser table of readings. SQLiteOpenHelper calls onCreate on first open, and calls
 * onUpgrade when the version it is given is higher than the stored one.
 */
package com.evronia.bloodsuger.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper{

	public static final String RESULTTABLE_NAME = "bloodsugeruser";
	public static final String USERTABLE_NAME="user";
    public static final String COLUMN_NAME_accountID="accountId";
    public static final String COLUMN_NAME_ACCOUNT="account";
    public static final String COLUMN_NAME_SEX="sex";
    public static final String COLUMN_NAME_AGE="age";
    
    public static final String COLUMN_NAME_ROWID="rowId";
    public static final String COLUMN_NAME_TIME="time";
    public static final String COLUMN_NAME_FOOD="food";
    public static final String COLUMN_NAME_USERID="userid";

    public static final String COLUMN_NAME_UNIT="unit";
    public static final String COLUMN_NAME_BLOODSUGER="bloodsuger";
    public static final String COLUMN_NAME_SPORTTIP="sporttip";
    public static final String COLUMN_NAME_USEMEDICINE="usemedicine";
    public static final String COLUMN_NAME_DISEASE="disease";
    
    public static final String COLUMN_NAME_FEED="feed";
    public static final String COLUMN_NAME_OTHER="other";
    public static final String COLUMN_NAME_DATA10="data10";
    public static final String COLUMN_NAME_DATA11="data11";
    public static final String COLUMN_NAME_DATA12="data12";

	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Declaring accountId as INTEGER PRIMARY KEY makes it an alias of SQLite's rowid, so
		// insert returns it as the new account id.
		db.execSQL("CREATE TABLE "+USERTABLE_NAME
                + " ("+COLUMN_NAME_accountID+" INTEGER PRIMARY KEY,"
                + COLUMN_NAME_ACCOUNT+" TEXT,"
                + COLUMN_NAME_SEX+" TEXT,"
                + COLUMN_NAME_AGE+" INTEGER "
                
                +");");	
		// The column order here sets the cursor indices that CoreDBProvider reads, so new columns
		// belong at the end. Under SQLite's affinity rules the declared type Long gives NUMERIC
		// and float gives REAL.
		db.execSQL("CREATE TABLE "+RESULTTABLE_NAME
                + " ("+COLUMN_NAME_ROWID+" INTEGER PRIMARY KEY,"
                + COLUMN_NAME_TIME+" Long,"
                
                + COLUMN_NAME_FOOD+" INTEGER,"
                + COLUMN_NAME_USERID+" INTEGER,"
                + COLUMN_NAME_UNIT+" TEXT,"
                
                + COLUMN_NAME_BLOODSUGER+" float,"
                + COLUMN_NAME_SPORTTIP+" TEXT,"
                + COLUMN_NAME_USEMEDICINE+" TEXT,"
                + COLUMN_NAME_DISEASE+" TEXT,"
                + COLUMN_NAME_FEED+" TEXT,"
                + COLUMN_NAME_OTHER+" TEXT,"
                + COLUMN_NAME_DATA10+" INTEGER,"
                + COLUMN_NAME_DATA11+" TEXT,"
                + COLUMN_NAME_DATA12+" TEXT"
                
                +");");
	}
	

	/**
	 * No table is changed here, so edits to onCreate take effect only for a database created
	 * afresh.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
