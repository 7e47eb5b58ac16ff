/*
 * Holds one row of the user table: row id, account name, sex and age.
 */
package com.evronia.bloodsuger.data;

public class AccountInfo {
	public long id;
	public String account;
	public String sex;
	public int age;
}
