/*
 * Declares the calls CoreDBManager forwards; CoreDBProvider implements them and links records to
 * accounts through the userid column.
 */
package com.evronia.bloodsuger.data;

import java.util.List;

/**
 * Storage operations for users and their blood sugar records.
 */
public interface ICoreDBProvider {
    public boolean addBloodSugerResult(final DailyEvaluation bloodsugeruser);
    /**
     * selection is an extra SQL condition joined with AND; order is an ORDER BY clause.
     */
    public List<DailyEvaluation> queryBloodSugerAllResult(String username, String order, String selection);
    public long addAccount(final AccountInfo info);
    public List<AccountInfo> queryAllAccount();
    
    public boolean delAccount(final long accountId);
	public boolean delBloodSugerRecord(final long accountId);
	public boolean delBloodSugerRecordinfo(final long recordId);
}
