/*
 * Creates the EiWT.db database on first open: account_table, seeded with six slots, and rec_table
 * for records. The seed rows get numbers 0 to 5 so callers can fetch each slot by number. Only
 * slot 0 is in use and is named from the anonymous string resource, and every height and weight
 * starts at 0.
 */
package com.zenlemex.eiweight.v2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class EiWTOpenHelper extends SQLiteOpenHelper {
	static final String DATABASE_NAME = "EiWT.db";
	static final int DB_VERSION = 1;
	Context context;

	/**
	 * context is kept for the string resource read in onCreate.
	 */
	public EiWTOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DB_VERSION);
		this.context = context;
	}

	public EiWTOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	// 未実装
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 使用者マスタテーブル
		String sql;
		sql = "create table account_table (";
		sql += " _id integer primary key autoincrement ";
		sql += ", useFlag integer not null ";
		sql += ", number integer not null ";
		sql += ", name text not null ";
		sql += ",height integer not null ";
		sql += ", targetWeight integer not null ";
		sql += ", seibetsu integer not null ";
		sql += ", extras text not null) ";
		db.execSQL(sql); // テーブル生成

		// Uses the handle passed to onCreate, because the helper is still opening the database, so
		// the rows exist before any screen reads them.
		DaoAccount dao = new DaoAccount(db);
		Account acc = new Account(0, 1, 0,
				context.getString(R.string.anonymous),
				0, 0, 0, "");
		dao.insert(acc);
		for (int i=1; i<6; i++) {
			acc = new Account(0, 0, i, "", 0, 0, 0, "");
			dao.insert(acc);
		}

		// 記録テーブル
		sql = "create table rec_table (";
		sql += " _id integer primary key autoincrement ";
		sql += ", number integer not null ";
		sql += ", sDate text not null ";
		sql += ",kaime integer not null ";
		// weight, bodyfat and memo may be null, unlike the key columns number, sDate and kaime.
		sql += ", weight integer ";
		sql += ", bodyfat integer ";
		sql += ", memo text) ";
		db.execSQL(sql); // テーブル生成
	}
}
