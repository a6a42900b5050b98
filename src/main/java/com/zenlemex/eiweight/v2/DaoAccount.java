/*
 * Reads and writes account_table rows as Account objects on a database handed in by the caller,
 * who also opens and closes it. insert and update write the same seven columns and let SQLite own
 * _id. update and getAccountByNumber find a row by _id or by number, and findCursorAllAsc returns
 * every row for the caller to walk and close.
 */
package com.zenlemex.eiweight.v2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DaoAccount {
	//テーブル指定
	public static final String TABLE_NAME = "account_table";
	//カラム指定
	public static final String COL_ID = "_id";
	public static final String COL_USEFLAG = "useFlag";
	public static final String COL_NUMBER = "number";
	public static final String COL_NAME = "name";
	public static final String COL_HEIGHT = "height";
	public static final String COL_TARGETWEIGHT = "targetWeight";
	public static final String COL_SEIBETSU = "seibetsu";
	public static final String COL_EXTRAS = "extras";

	/**
	 * Column order fixes the cursor indexes used here and in AccountActivity: 0 _id, 1 useFlag, 2
	 * number, 3 name, 4 height, 5 targetWeight, 6 seibetsu, 7 extras.
	 */
	private static final String[] COLS = { COL_ID, COL_USEFLAG, COL_NUMBER, COL_NAME,
		                                   COL_HEIGHT, COL_TARGETWEIGHT, COL_SEIBETSU, COL_EXTRAS };

	private SQLiteDatabase db;

	//CONSTRUCTOR
	public DaoAccount(SQLiteDatabase db) { this.db = db; }

	//INSERT
	public long insert(Account acc) {
		ContentValues values = new ContentValues();
		values.put(COL_USEFLAG, acc.getUseFlag());
		values.put(COL_NUMBER, acc.getNumber());
		values.put(COL_NAME, acc.getName());
		values.put(COL_HEIGHT, acc.getHeight());
		values.put(COL_TARGETWEIGHT, acc.getTargetWeight());
		values.put(COL_SEIBETSU, acc.getSeibetsu());
		values.put(COL_EXTRAS, acc.getExtras());
		return db.insert(TABLE_NAME, null, values);
	}

	//UPDATE
	public int update(Account acc) {
		ContentValues values = new ContentValues();
		values.put(COL_USEFLAG, acc.getUseFlag());
		values.put(COL_NUMBER, acc.getNumber());
		values.put(COL_NAME, acc.getName());
		values.put(COL_HEIGHT, acc.getHeight());
		values.put(COL_TARGETWEIGHT, acc.getTargetWeight());
		values.put(COL_SEIBETSU, acc.getSeibetsu());
		values.put(COL_EXTRAS, acc.getExtras());
		// Matches by row id and returns the number of rows changed, which is 0 when no row has
		// that id.
		String where = COL_ID + " = " + acc.getId();
		return db.update(TABLE_NAME, values, where, null);
	}

	//SELECT ALL
	public Cursor findCursorAllAsc() {
		String order = COL_NUMBER + " ASC";
		Cursor cursor = db.query(TABLE_NAME, COLS, null, null, null, null, order);
		return cursor;
	}

	//SELECT BY NUMBER
	public Account getAccountByNumber(int number) {
		String where = COL_NUMBER + " = " + number ;
		Cursor cursor = db.query(TABLE_NAME, COLS, where, null, null, null, null);
		// Expects a row with this number, as the six seeded rows provide; only the first match is
		// used, and reading from an empty cursor throws.
		cursor.moveToFirst();
		Account acc = new Account(
				cursor.getLong(0),		// _id
				cursor.getInt(1),		// useFlag
				cursor.getInt(2),		// number
				cursor.getString(3),	// name
				cursor.getInt(4),		// height
				cursor.getInt(5),		// targetWeight
				cursor.getInt(6),		// seibetsu
				cursor.getString(7)		// extras
				);
		cursor.close();
		return acc;
	}
}
