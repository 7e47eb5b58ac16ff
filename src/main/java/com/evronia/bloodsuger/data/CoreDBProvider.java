/*
 * Reads and writes the user and bloodsugeruser tables through a DatabaseHelper, and maps rows to
 * AccountInfo and DailyEvaluation objects. Each method opens its own database handle from the
 * helper and closes it before it returns, so no connection is kept between calls. A record belongs
 * to an account only because its userid column holds that account's accountId. Record queries
 * first look up that id from the account name. Deletes do not cascade, so removing an account and
 * its records takes two calls.
 */
package com.evronia.bloodsuger.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CoreDBProvider implements ICoreDBProvider{
	private DatabaseHelper coreDatabase;
    
	/**
	 * Table and column names must match the schema DatabaseHelper creates, and the cursor reads
	 * below also depend on its column order.
	 */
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
    public static final SimpleDateFormat formatter = new SimpleDateFormat("yyyyMM");
	 
	public CoreDBProvider(Context context, String dbname,
			SQLiteDatabase.CursorFactory factory, int dbversion) { 
		coreDatabase = new DatabaseHelper(context, dbname, factory, dbversion);
	}
	
	/**
	 * 添加血糖结果，成功加入返回true，失败则返回false
	 */
	@Override
	public boolean addBloodSugerResult(final DailyEvaluation bloodsugeruser) {
		boolean bSuccess=false;
		SQLiteDatabase db = coreDatabase.getWritableDatabase();
		if(bloodsugeruser==null)
			return bSuccess;
		try {
			ContentValues cv = new ContentValues();
			cv.put(COLUMN_NAME_TIME, bloodsugeruser.time);
			cv.put(COLUMN_NAME_FOOD, bloodsugeruser.food);
			cv.put(COLUMN_NAME_USERID, bloodsugeruser.userId);
			cv.put(COLUMN_NAME_UNIT, bloodsugeruser.unit);
			cv.put(COLUMN_NAME_BLOODSUGER, bloodsugeruser.bloodsuger);
			cv.put(COLUMN_NAME_SPORTTIP, bloodsugeruser.sporttip);
			cv.put(COLUMN_NAME_USEMEDICINE, bloodsugeruser.usemedicine);
			cv.put(COLUMN_NAME_DISEASE, bloodsugeruser.disease);
			cv.put(COLUMN_NAME_FEED, bloodsugeruser.feed);
			cv.put(COLUMN_NAME_OTHER, bloodsugeruser.other);
			cv.put(COLUMN_NAME_DATA10, bloodsugeruser.data10);
			cv.put(COLUMN_NAME_DATA11, bloodsugeruser.data11);
			cv.put(COLUMN_NAME_DATA12, bloodsugeruser.data12);

			// insert returns the new rowId, which is the INTEGER PRIMARY KEY, or -1 if no row was
			// inserted; the value is written back onto the caller's object.
			bloodsugeruser.id = db.insert(RESULTTABLE_NAME, null, cv); 
			bSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		db.close();
		return bSuccess;
	}
	
	 /**
	 * queryBloodSugerAllResult
     *
	 * @return
	 * 返回该账户的血糖结果
	 */
	@Override
	public List<DailyEvaluation> queryBloodSugerAllResult(String username, String order, String selection) {
		SQLiteDatabase db = coreDatabase.getReadableDatabase();
		
		List<DailyEvaluation> results = new ArrayList<DailyEvaluation>();
		
		Cursor cursor;
		try {//user id
			// Finds the account row by exact name; String.valueOf turns a null username into the
			// text "null".
			cursor = db.query(USERTABLE_NAME, null, COLUMN_NAME_ACCOUNT+"=?", new String[]{String.valueOf(username)}, null, null, null);
			if (cursor == null) {
				return null;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			db.close();
			return null;
		}

		// Column 0 of the user table is accountId. When no account matches, userid stays 0, so the
		// record query below filters on userid = 0.
		long userid = 0;
		if (cursor.moveToNext()) {
			userid = cursor.getLong(0);
		}
		
		if (cursor != null) {
			cursor.close();
		}
		

		try {
			// selection is a raw SQL condition joined with AND, and order is a raw ORDER BY
			// clause. For example, userid 3 with selection "time > 100" gives the WHERE clause
			// "userid = 3 AND time > 100".
			if(selection == null || selection.equals("")){
				cursor = db.query(RESULTTABLE_NAME, null, COLUMN_NAME_USERID+" = "+userid, null, null, null, order);
			}else{
				cursor = db.query(RESULTTABLE_NAME, null, COLUMN_NAME_USERID+" = "+userid+" AND "+ selection, null, null, null, order);
			}
			
			if (cursor == null) {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			db.close();
			return null;
		}
		// Indices 0 to 13 follow the column order of the CREATE TABLE in DatabaseHelper, from
		// rowId to data12.
		while(cursor.moveToNext()){
			
			DailyEvaluation bloodsugerresult = new DailyEvaluation();
			bloodsugerresult.id = cursor.getLong(0);
			bloodsugerresult.time = cursor.getLong(1);
			bloodsugerresult.food = cursor.getInt(2);
			bloodsugerresult.userId = cursor.getInt(3);
			bloodsugerresult.unit = cursor.getString(4);
			
			bloodsugerresult.bloodsuger = cursor.getInt(5);
			bloodsugerresult.sporttip = cursor.getString(6);
			bloodsugerresult.usemedicine = cursor.getString(7);
			bloodsugerresult.disease = cursor.getString(8);
			bloodsugerresult.feed = cursor.getString(9);
			
			bloodsugerresult.other = cursor.getString(10);
			bloodsugerresult.data10 = cursor.getFloat(11);
			bloodsugerresult.data11 = cursor.getString(12);
			bloodsugerresult.data12 = cursor.getString(13);
			results.add(bloodsugerresult);
		}
		
		cursor.close();
		db.close();

		// An empty list means the account has no matching records; null means one of the queries
		// failed.
		return results;
	}

	@Override
	public long addAccount(AccountInfo info) {
		SQLiteDatabase db = coreDatabase.getReadableDatabase();
		if(info == null)
			return -1;
		
		Cursor cursor = null;
		try{
			// Any existing row with the same account name makes the method return -1 without
			// inserting.
			cursor = db.query(USERTABLE_NAME, null, 
					COLUMN_NAME_ACCOUNT+"=?", new String[]{String.valueOf(info.account)}, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
			db.close();
		}
		
		// account already exists
		if (cursor != null && cursor.getCount()!= 0) {
			cursor.close();
			db.close();
			return -1;
		}
		
		if (cursor != null) {
			cursor.close();
		}
		db.close();
		db = coreDatabase.getWritableDatabase();
		
		try 
		{
			ContentValues cv = new ContentValues();
			cv.put(COLUMN_NAME_ACCOUNT, info.account);
			cv.put(COLUMN_NAME_SEX, info.sex);
			cv.put(COLUMN_NAME_AGE, info.age);
		
			// The new accountId is the value record rows store in userid to belong to this
			// account.
			info.id = db.insert(USERTABLE_NAME, null, cv); 
		} catch (Exception e) {
			e.printStackTrace();
			db.close();
			return -1;
		}

		db.close();
		return info.id;
	}
	
	@Override
	public List<AccountInfo> queryAllAccount() {
		SQLiteDatabase db = coreDatabase.getReadableDatabase();
		List<AccountInfo> results = new ArrayList<AccountInfo>();
		
		Cursor cursor;
		try {
			cursor = db.query(USERTABLE_NAME, null, null, null, null, null, null);
			if (cursor == null) {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			db.close();
			return null;
		}
		
		while(null != cursor && cursor.moveToNext()){
			AccountInfo result = new AccountInfo();
			// Indices follow the user table's column order: accountId, account, sex, age.
			result.id = cursor.getLong(0);
			result.account = cursor.getString(1);
			result.sex = cursor.getString(2);
			result.age = cursor.getInt(3);
			results.add(result);
		}
		
		cursor.close();
		db.close();
		return results;
	}
	

	@Override
	public boolean delAccount(long accountId) {
		SQLiteDatabase db = coreDatabase.getWritableDatabase();
		boolean bret = false;
		
		try {
			// delete returns the count of removed rows, so this yields true whenever no exception
			// occurs, zero matches included. The account's rows in bloodsugeruser stay until
			// delBloodSugerRecord removes them.
			bret = db.delete(USERTABLE_NAME, COLUMN_NAME_accountID+" = "+ accountId, null)==-1?false:true;
		} catch (Exception e) {
			e.printStackTrace();
			db.close();
			return false;
		}
		
		db.close();
		return bret;
	}
	

	public boolean delBloodSugerRecord(long accountId) {
		SQLiteDatabase db = coreDatabase.getWritableDatabase();
		boolean bRet = false;
		
		try {
			// Removes every record whose userid equals the given accountId.
			bRet = db.delete(RESULTTABLE_NAME, COLUMN_NAME_USERID+" = "+ accountId, null)==-1?false:true;
		} catch (Exception e) {
			e.printStackTrace();
			db.close();
			return false;
		}
		
		db.close();
		return bRet;
	}
	

	@Override
	public boolean delBloodSugerRecordinfo(long recordId) {
		SQLiteDatabase db = coreDatabase.getWritableDatabase();
		boolean bRet = false;
		
		try {
			// Removes the single record whose rowId primary key equals recordId.
			bRet = db.delete(RESULTTABLE_NAME, COLUMN_NAME_ROWID+" = "+ recordId, null)==-1?false:true;
		} catch (Exception e) {
			db.close();
			e.printStackTrace();
			return false;
		}
		
		db.close();
		return bRet;
	}
	
	
}
