/*
 * Holds one account_table row as plain public fields with matching getters and setters. DaoAccount
 * builds it from a cursor row and writes it back through ContentValues, and EiWTOpenHelper seeds
 * six of them. Nothing is checked or derived here, so values such as number or useFlag reach the
 * database exactly as they are set.
 */
package com.zenlemex.eiweight.v2;

public class Account {
	/**
	 * Row id assigned by SQLite on insert; DaoAccount.update matches on it, so it changes no row
	 * unless a row with that id exists.
	 */
	public long _id;
	public int useFlag;
	/**
	 * Slot index 0 to 5, used as the array index in AccountActivity and as the number column that
	 * rec_table records are deleted by.
	 */
	public int number;
	public String name;
	public int height;		//cm x100
	public int targetWeight;	//kg x100
	public int seibetsu;
	public String extras;

	//CONSTRUCTOR
	public Account(long _id, int useFlag, int number,
			String name, int height, int targetWeight,
			int seibetsu, String extras) {
		this._id = _id;
		this.useFlag = useFlag;
		this.number = number;
		this.name = name;
		this.height = height;
		this.targetWeight = targetWeight;
		this.seibetsu = seibetsu;
		this.extras = extras;
	}
	//SETTER
	public void setId(long rowid) { this._id = rowid; }
	public void setUseFlag(int useFlag) { this.useFlag = useFlag; }
	public void setNumber(int number) { this.number = number; }
	public void setName(String name) { this.name = name; }
	public void setHeight(int height) { this.height = height; }
	public void setTargetWeight(int targetWeight) { this.targetWeight = targetWeight; }
	public void setSeibetsu(int seibetsu) { this.seibetsu = seibetsu; }
	public void setExtras(String extras) { this.extras = extras; }

	//Getter
	public long getId() { return this._id; }
	public int getUseFlag() { return this.useFlag; }
	public int getNumber() { return this.number; }
	public String getName() { return this.name; }
	public int getHeight() { return this.height; }
	public int getTargetWeight() { return this.targetWeight; }
	public int getSeibetsu() { return this.seibetsu; }
	public String getExtras() { return this.extras; }
}
