/*
 * CoreDBManager is tested against a fresh Robolectric database holding two accounts added before
 * each test. Readings are added through a helper that fills every text field, then queried by
 * account name with an SQL order and condition passed as strings, and removed one at a time or per
 * account.
 */
package com.evronia.bloodsuger.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

	private CoreDBManager db;
	/**
	 * Row ids returned by addAccount for the two accounts, used as the owners of readings.
	 */
	private long ann, bob;

	@Before
	public void twoAccounts() {
		db = new CoreDBManager(RuntimeEnvironment.getApplication());
		ann = db.addAccount(account("ann"));
		bob = db.addAccount(account("bob"));
	}

	@Test
	public void anAccountNameIsAddedOnceAndListed() {
		assertTrue(ann > 0 && bob > ann);
		// A second account with an existing name is refused with -1 and leaves the count at two.
		assertEquals(-1, db.addAccount(account("ann")));
		List<AccountInfo> accounts = db.queryAllAccount();
		assertEquals(2, accounts.size());
		assertEquals("ann", accounts.get(0).account);
		assertEquals("女", accounts.get(0).sex);
		assertEquals(41, accounts.get(0).age);
		assertEquals(ann, accounts.get(0).id);
	}

	@Test
	public void readingsAreQueriedPerAccountNameWithOrderAndCondition() {
		DailyEvaluation first = reading(ann, 1000, 1, 5.6f);
		reading(ann, 3000, 1, 7.2f);
		reading(ann, 2000, 2, 9.1f);
		reading(bob, 4000, 1, 4.4f);

		// The order and condition are SQL fragments; only ann's two readings with food 1 match,
		// newest first.
		List<DailyEvaluation> before = db.queryBloodSugerAllResult("ann", "time desc", " food = 1 ");
		assertEquals(2, before.size());
		assertEquals(3000, before.get(0).time);
		assertEquals(1000, before.get(1).time);
		assertEquals(first.id, before.get(1).id);
		assertEquals(5.6f, before.get(1).data10, 0.0001f);
		// The helper stores 5.6 times 18, which is 100.8, rounded to 101.
		assertEquals(101, before.get(1).bloodsuger);
		assertEquals("mmol/L", before.get(1).unit);
		assertEquals("1", before.get(1).sporttip);
		assertEquals("note", before.get(1).data11);

		// A null or empty order and condition are accepted, and an unknown name yields an empty
		// list rather than failing.
		assertEquals(3, db.queryBloodSugerAllResult("ann", "time", null).size());
		assertEquals(1, db.queryBloodSugerAllResult("bob", null, "").size());
		assertEquals(0, db.queryBloodSugerAllResult("nobody", null, null).size());
	}

	@Test
	public void deletesRemoveOneReadingOrAnAccountWithItsReadings() {
		DailyEvaluation one = reading(ann, 1000, 1, 5.6f);
		reading(ann, 2000, 2, 8.0f);
		reading(bob, 3000, 1, 4.4f);

		assertTrue(db.delBloodSugerRecordinfo(one.id));
		List<DailyEvaluation> left = db.queryBloodSugerAllResult("ann", null, null);
		assertEquals(1, left.size());
		assertEquals(2000, left.get(0).time);

		// Readings are deleted by account id before the account itself, and bob's reading survives
		// both deletes.
		assertTrue(db.delBloodSugerRecord(ann));
		assertTrue(db.delAccount(ann));
		assertEquals(1, db.queryAllAccount().size());
		assertEquals("bob", db.queryAllAccount().get(0).account);
		assertEquals(0, db.queryBloodSugerAllResult("ann", null, null).size());
		assertEquals(1, db.queryBloodSugerAllResult("bob", null, null).size());
	}

	private static AccountInfo account(String name) {
		AccountInfo info = new AccountInfo();
		info.account = name;
		info.sex = "女";
		info.age = 41;
		return info;
	}

	private DailyEvaluation reading(long user, long time, int food, float mmol) {
		DailyEvaluation e = new DailyEvaluation();
		e.userId = (int) user;
		e.time = time;
		e.food = food;
		e.unit = "mmol/L";
		e.data10 = mmol;
		// bloodsuger holds the mmol value times 18, rounded to a whole number, beside the mmol
		// value kept in data10.
		e.bloodsuger = Math.round(mmol * 18);
		e.sporttip = "1";
		e.usemedicine = e.disease = e.feed = e.other = "";
		e.data11 = "note";
		db.addBloodSuger(e);
		return e;
	}
}
