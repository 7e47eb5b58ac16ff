/*
 * Fixes the database file name and schema version and forwards each call to a CoreDBProvider,
 * which does the SQLite work. The static getInstance builds a new manager on every call, and with
 * it a new provider and helper, then stores it in a static field.
 */
package com.evronia.bloodsuger.data;

import android.content.Context;

import java.util.List;

public class CoreDBManager {
	private static CoreDBManager coreDBManager;
	private ICoreDBProvider coreDBProvider;
	private static final String DB_NAME = "bloodsuger.db";
	/**
	 * Passed on to SQLiteOpenHelper; raising it makes DatabaseHelper.onUpgrade run on an existing
	 * database.
	 */
	private static final int DB_VERSION = 1;
	public CoreDBManager(Context context) {
		coreDBProvider = new CoreDBProvider(context, DB_NAME, null, DB_VERSION);
	}
	
	public static CoreDBManager getInstance(Context context){
		coreDBManager = new CoreDBManager(context);
		return coreDBManager;
	}
	
    /**
     * A null record is ignored, and the provider's success flag is not passed back to the caller.
     */
    public void addBloodSuger(final DailyEvaluation bloodsugeruser){
    	if(bloodsugeruser != null){
    		coreDBProvider.addBloodSugerResult(bloodsugeruser);
    	}
    }
    
    public List<DailyEvaluation> queryBloodSugerAllResult(String username, String order, String selection){
    	return coreDBProvider.queryBloodSugerAllResult(username, order, selection);
    }

    public long addAccount(final AccountInfo info){
    	return coreDBProvider.addAccount(info);
    }
    
    public List<AccountInfo> queryAllAccount(){
    	return coreDBProvider.queryAllAccount();
    }
    
	public boolean delAccount(final long accountId){
		return coreDBProvider.delAccount(accountId);
	}
	
	public boolean delBloodSugerRecord(final long accountId){
		return coreDBProvider.delBloodSugerRecord(accountId);
	}
	
	public boolean delBloodSugerRecordinfo(final long recordId){
		return coreDBProvider.delBloodSugerRecordinfo(recordId);
	}
}
