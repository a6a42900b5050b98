/*
 * Maps rec_table rows to and from Rec objects; each row is one measurement keyed by account
 * number, the date string sDate and the reading index kaime. Writes go through ContentValues.
 * Lookups build WHERE clauses from the number, date and kaime and return either a single Rec or an
 * open Cursor that the caller must close. Date filters compare sDate as text, so month and day
 * queries depend on it being stored as zero-padded year, month and day digits.
 */
package com.zenlemex.eiweight.v2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DaoRec {
	public static final String TABLE_NAME = "rec_table";
	public static final String COL_ID = "_id";
	public static final String COL_NUMBER = "number";
	public static final String COL_SDATE = "sDate";
	public static final String COL_KAIME = "kaime";
	public static final String COL_WEIGHT = "weight";
	public static final String COL_BODYFAT = "bodyfat";
	public static final String COL_MEMO = "memo";

	/**
	 * Index order used by the cursor reads: 0 _id, 1 number, 2 sDate, 3 kaime, 4 weight, 5
	 * bodyfat, 6 memo.
	 */
	private static final String[] COLS = {
		COL_ID, COL_NUMBER, COL_SDATE, COL_KAIME,
		COL_WEIGHT, COL_BODYFAT, COL_MEMO };

	private SQLiteDatabase db;

	public DaoRec(SQLiteDatabase database) {
		this.db = database;
	}

	// INSERT
	public long insert(Rec rec) {
		ContentValues values = new ContentValues();
		values.put(COL_NUMBER, rec.number);
		values.put(COL_SDATE, rec.sDate);
		values.put(COL_KAIME, rec.kaime);
		values.put(COL_WEIGHT, rec.weight);
		values.put(COL_BODYFAT, rec.bodyfat);
		values.put(COL_MEMO, rec.memo);
		return db.insert(TABLE_NAME, null, values);
	}

	// UPDATE
	public int update(Rec rec) {
		ContentValues values = new ContentValues();
		values.put(COL_NUMBER, rec.number);
		values.put(COL_SDATE, rec.sDate);
		values.put(COL_KAIME, rec.kaime);
		values.put(COL_WEIGHT, rec.weight);
		values.put(COL_BODYFAT, rec.bodyfat);
		values.put(COL_MEMO, rec.memo);
		// Updates by row id only; number, date and kaime are rewritten from rec along with the
		// values.
		String where = COL_ID + " = " + rec._id;
		return db.update(TABLE_NAME, values, where, null);
	}

	// DELETE by _id
	public int delete(long _id) {
		String where = COL_ID + " = " + _id;
		return db.delete(TABLE_NAME, where, null);
	}

	// DELETE All
	public int deleteAllRec(int number) {
		// Removes every record for one account number and returns how many rows were deleted; the
		// account row is not touched.
		String where = COL_NUMBER + " = " + number;
		return db.delete(TABLE_NAME, where, null);
	}

	// Find 1 Rec
	public Rec getRecBySameRecord(int rNumber, String rSDate, int kaime) {
		// sDate is bound as an argument, not concatenated into the SQL
		String where = COL_NUMBER + " = " + rNumber + " and " + COL_SDATE
				+ " = ? and " + COL_KAIME + " = " + kaime;
		Cursor cursor = db.query(TABLE_NAME, COLS, where, new String[] { String.valueOf(rSDate) }, null, null,
				null);
		// Returns the first matching row after closing the cursor, or null when no row matches.
		while (cursor.moveToNext()) {
			Rec rec = new Rec(cursor.getLong(0), // _id
					cursor.getInt(1), // number
					cursor.getString(2), // sDate
					cursor.getInt(3), // kaime
					cursor.getInt(4), // weight
					cursor.getInt(5), // bodyfat
					cursor.getString(6) // memo
			);
			cursor.close();
			return rec;
		}
		cursor.close();
		return null;
	}

	// SELECT monthly, all kaime
	public Cursor findCursorByMonth(int rNumber, int iYear, int iMonth, int kaime) {
		// Builds a text prefix of a four-digit year and a two-digit month, so month 3 becomes "03"
		// and LIKE matches every day of that month.
		String cYearMonth = String.format("%04d%02d", iYear, iMonth);
		String where = COL_NUMBER + " = " + rNumber + " and " + COL_SDATE
				+ " LIKE '" + cYearMonth + "%' and " + COL_KAIME + " = " + kaime;
		Cursor cursor = db.query(TABLE_NAME, COLS, where, null, null, null, null);
		return cursor;
	}
	/**
	 * Same month filter without the kaime condition, so every reading of each day is returned.
	 */
	public Cursor findCursorByMonth(int rNumber, int iYear, int iMonth) {
		String cYearMonth = String.format("%04d%02d", iYear, iMonth);
		String where = COL_NUMBER + " = " + rNumber + " and " + COL_SDATE
				+ " LIKE '" + cYearMonth + "%'";
		Cursor cursor = db.query(TABLE_NAME, COLS, where, null, null, null, null);
		return cursor;
	}

	// SELECT DayAtKaime
	public Cursor findCursorByDayKaime(int rNumber, int iYear, int iMonth, int iDay, int kaime) {
		// Exact day match: year, month and day are zero-padded into eight digits and combined with
		// one kaime.
		String cYearMonth = String.format("%04d%02d%02d", iYear, iMonth, iDay);
		String where = COL_NUMBER + " = " + rNumber + " and " + COL_SDATE
				+ " = '" + cYearMonth + "' and " + COL_KAIME + " = " + kaime;
		Cursor cursor = db.query(TABLE_NAME, COLS, where, null, null, null, null);
		return cursor;
	}

	// SELECT ALL
	public Cursor findAll() {
		Cursor cursor = db.query(TABLE_NAME, COLS, null, null, null, null, null);
		return cursor;
	}
}
