/*
 * Edits up to six body profiles (use flag, name, height, target weight) kept in parallel arrays
 * indexed by slot number. onResume loads every account_table row into the arrays and applies any
 * value returned by EntryActivity. onPause copies the form back, forces at least one slot into
 * use, writes all six rows and closes the database. subHaichi is the only bridge between the form
 * and the arrays: when oldAccountNo is 0 or more it first saves the form into that slot, then
 * redraws from accountNo, so callers set oldAccountNo before switching slots.
 */
package com.zenlemex.eiweight.v2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;

public class AccountActivity extends Activity implements View.OnClickListener {
	String TAG = "AccountActivity";

	public SQLiteDatabase db;

	private static final int MENU_AUTO_TARGETWEIGHT = Menu.FIRST;
	private static final int MENU_DELETE_RECORDDATA = Menu.FIRST+1;

	CheckBox cbUseFlag;
	Button btnAccountNo;
	EditText etName;
	TextView tvHeight;
	TextView tvTargetWeight;
	Button btnSetHeight,  btnSetTargetWeight, btnAutoBMI, btnViewBMI;
	/**
	 * Slot selector buttons; onClick parses each label as the slot number plus one.
	 */
	Button[] btnNumber = new Button[6];
	int accountNo = 0;
	int oldAccountNo = -1;
	/**
	 * Slot picked in EntryActivity plus one, so 0 means no returned value is waiting to be applied
	 * in onResume.
	 */
	int returnAccountNoPlusOne = 0;
	int returnHeight = 0;
	int returnTargetWeight = 0;

	/**
	 * Index into taniWeight and taniHeight; it comes from the TANI extra and stays 0 when the
	 * intent carries no extras.
	 */
	int currentTani;
	final static String[] taniWeight = { "kg", "lb" };
	final static String[] taniHeight = { "cm", "ft" };

	/**
	 * Per-slot values where the index is the account number; onResume replaces these start-up
	 * values with database rows.
	 */
	int[] aUseFlag = { 1, 0 ,0, 0, 0, 0};
	String[] aName = { "Yamada Taro", "", "", "", "", "" };
	int[] aHeight = {17650, 0, 0, 0 ,0, 0};
	int[] aTargetWeight = {6650, 0, 0, 0, 0, 0};
	int[] aSeibetsu = {0,0,0,0,0,0};
	String[] aExtras = { "", "", "", "", "", "" };

	DaoAccount dao;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_account);

		cbUseFlag = findViewById(R.id.la_use_flag);
		btnAccountNo = findViewById(R.id.la_accountno);
		etName = findViewById(R.id.la_accountname);
		tvHeight = findViewById(R.id.la_height);
		tvTargetWeight = findViewById(R.id.la_targetweight);
		btnSetHeight = findViewById(R.id.la_set_height);
		btnSetTargetWeight = findViewById(R.id.la_set_targetweight);
		btnAutoBMI = findViewById(R.id.la_auto_bmi);
		btnViewBMI = findViewById(R.id.la_view_bmi);
		btnNumber[0] = findViewById(R.id.la_btn_1);
		btnNumber[1] = findViewById(R.id.la_btn_2);
		btnNumber[2] = findViewById(R.id.la_btn_3);
		btnNumber[3] = findViewById(R.id.la_btn_4);
		btnNumber[4] = findViewById(R.id.la_btn_5);
		btnNumber[5] = findViewById(R.id.la_btn_6);

		btnAccountNo.setOnClickListener(this);
		btnSetHeight.setOnClickListener(this);
		btnSetTargetWeight.setOnClickListener(this);
		btnAutoBMI.setOnClickListener(this);
		btnViewBMI.setOnClickListener(this);
		for (int i=0; i<6; i++) {
			btnNumber[i].setOnClickListener(this);
		}

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			currentTani = bundle.getInt("TANI");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Open DB
		EiWTOpenHelper helper = new EiWTOpenHelper(getApplicationContext());
		try {
			db = helper.getWritableDatabase();
		} catch (SQLiteException e) {
			Log.e("EiWT", e.toString());
		}

		dao = new DaoAccount(db);
		// Rows come ordered by number, and each is stored at the array index equal to its number
		// column, so every number must lie between 0 and 5.
		Cursor cursor = dao.findCursorAllAsc();
		cursor.moveToFirst();
		for (int i=0; i<cursor.getCount(); i++) {
			int accountNo = cursor.getInt(2);
			aUseFlag[accountNo] = cursor.getInt(1);
			aName[accountNo] = cursor.getString(3);
			aHeight[accountNo] = cursor.getInt(4);
			aTargetWeight[accountNo] = cursor.getInt(5);
			aSeibetsu[accountNo] = cursor.getInt(6);
			aExtras[accountNo] = cursor.getString(7);
			cursor.moveToNext();
		}
		cursor.close();

		// return from EntryActivity
		if (returnAccountNoPlusOne != 0) {
			// onActivityResult runs before onResume, so the value it saved is laid over the
			// freshly loaded row; a height or weight of 0 means that field was not returned. The
			// fields are then cleared so a later resume does not apply them again.
			accountNo = returnAccountNoPlusOne - 1;
			if (returnHeight != 0) {
				aHeight[accountNo] = returnHeight;
			}
			if (returnTargetWeight != 0) {
				aTargetWeight[accountNo] = returnTargetWeight;
			}
			returnAccountNoPlusOne = returnHeight = returnTargetWeight = 0;
		}

		// With -1, subHaichi only redraws; saving the old form text here would overwrite the rows
		// just loaded.
		oldAccountNo = -1;
		subHaichi();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Saves the visible form into the current slot before the arrays are written out.
		oldAccountNo = accountNo;
		subHaichi();

		// 最低１つのアカウントは使用
		if (aUseFlag[0]+aUseFlag[1]+aUseFlag[2]+aUseFlag[3]+aUseFlag[4]+aUseFlag[5] == 0) {
			aUseFlag[0] = 1;
		}

		// Each row is re-read by number to get its _id and to keep seibetsu and extras, which this
		// screen does not edit.
		for (int i=0; i<6; i++) {
			Account acc = dao.getAccountByNumber(i);
			acc.setUseFlag(aUseFlag[i]);
			acc.setName(aName[i]);
			acc.setHeight(aHeight[i]);
			acc.setTargetWeight(aTargetWeight[i]);
			dao.update(acc);
		}
		db.close();

		this.setResult(RESULT_OK);
	}

	// Option Menu
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean result = super.onCreateOptionsMenu(menu);
		menu.add(Menu.NONE, MENU_AUTO_TARGETWEIGHT, Menu.NONE,
				R.string.menu_auto_targetweight_title)
				.setIcon(android.R.drawable.ic_menu_set_as);
		menu.add(Menu.NONE, MENU_DELETE_RECORDDATA, Menu.NONE,
				R.string.menu_delete_recorddata_title)
				.setIcon(android.R.drawable.ic_menu_delete);
		return result;
	}
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_AUTO_TARGETWEIGHT:
			subAutoBMI();
			break;
		case MENU_DELETE_RECORDDATA:
			deleteKakunin();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	// [AUTO BMI]
	private void subAutoBMI() {
		double x;   //Height x100
		double y;   //Target Weight x100
		double bmi;

		// The form is first copied into its own slot, so a typed name or use flag is kept and no
		// other slot takes it. The redraw at the end then copies nothing.
		oldAccountNo = accountNo;
		subHaichi();
		oldAccountNo = -1;

		// In lb mode the stored height is multiplied by 30.48, the centimetres in a foot, before
		// the same formula is applied.
		if (PreferenceMain.getUnit(getBaseContext()).equals("lb")) {
			x = aHeight[accountNo] * 30.48 ;
		} else {
			x = aHeight[accountNo];
		}
		bmi = 22;
		// Target for BMI 22 in kg×100 from height in cm×100: 17650 gives 17650 × 17650 × 22 /
		// 1,000,000 = 6853.495, which is truncated to 6853 and shown as 68.5.
		y = (x * x * bmi) / 1000000 ;

		// In lb mode the kilogram result is divided by 0.45359237, the kilograms in a pound, and
		// truncated.
		if (PreferenceMain.getUnit(getBaseContext()).equals("lb")) {
			y = (int) (y / 0.45359237) ;
		}
		aTargetWeight[accountNo] = (int) (y) ;

		subHaichi();
	}

	private void subViewBMI() {
		double x;   //Height m
		double y;   //Weight kg
		double bmi;

		// Stored values are scaled by 100: height 17650 and target 6650 become 1.765 m and 66.5
		// kg, giving 66.5 / 1.765 / 1.765 ≈ 21.35.
		x = aHeight[accountNo];
		y = aTargetWeight[accountNo];
		x = x / 10000;
		y = y / 100;
		if (PreferenceMain.getUnit(getBaseContext()).equals("lb")) {
			x = x * 30.48;
			y = y * 0.45359237;
		}

		bmi = y / x / x;

		// %6.2f pads to six characters with two decimals, so 21.3467 shows as " 21.35".
		Toast.makeText(this, "BMI : "+String.format("%6.2f",bmi), Toast.LENGTH_LONG).show();
	}

	@Override
	public void onClick(View v) {
		// Remembers the slot shown now, so subHaichi saves the form into it before the new slot is
		// drawn.
		oldAccountNo = accountNo;
		switch (v.getId()) {
		case R.id.la_btn_1:
		case R.id.la_btn_2:
		case R.id.la_btn_3:
		case R.id.la_btn_4:
		case R.id.la_btn_5:
		case R.id.la_btn_6:
			Button btnTemp=findViewById(v.getId());
			// Button labels hold 1 to 6; subtracting one gives the array index.
			accountNo = Integer.parseInt(btnTemp.getText().toString()) - 1;
			subHaichi();
			break;
		case R.id.la_accountno:
			accountNo++;
			// Cycles through slots 0 to 5, wrapping back to 0.
			if (accountNo >= 6) accountNo = 0;
			subHaichi();
			break;
		case R.id.la_set_height:
			Intent intentEntry=new Intent(getApplicationContext(), EntryActivity.class);
			intentEntry.putExtra("SUBTITLE", getString(R.string.height));
			intentEntry.putExtra("BACKGROUND", Color.rgb(200, 200, 255));
			// One-based slot number, so 0 is never sent.
			intentEntry.putExtra("CURRENT", accountNo+1);
			startActivityForResult(intentEntry, 0);
			break;
		case R.id.la_set_targetweight:
			Intent intentEntry2=new Intent(getApplicationContext(), EntryActivity.class);
			intentEntry2.putExtra("SUBTITLE", getString(R.string.targetweight));
			intentEntry2.putExtra("BACKGROUND", Color.rgb(200, 255, 255));
			intentEntry2.putExtra("CURRENT", accountNo+1);
			startActivityForResult(intentEntry2, 0);
			break;
		case R.id.la_auto_bmi:
			subAutoBMI();
			break;
		case R.id.la_view_bmi:
			subViewBMI();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// EntryActivity's answer is read from the RESULT shared preferences, not from data. ITEM
		// is compared with the same localized subtitle sent in the request to tell height from
		// target weight.
		if (resultCode!= RESULT_OK) return ;

		SharedPreferences prefs = getSharedPreferences("RESULT",
				MODE_PRIVATE);
		String sItem = prefs.getString("ITEM", "");
		String sValue = prefs.getString("VALUE", "0");
		if (sValue.equals("")) sValue = "0";
		// VALUE is a decimal string that is multiplied by 100 and truncated by intValue, so 176.5
		// becomes 17650 and 66.55 becomes 6655. An empty string counts as 0, which onResume then
		// ignores.
		BigDecimal bd = new BigDecimal(sValue);
			if (sItem.equals(getString(R.string.height))) {
				bd = bd.multiply(new BigDecimal(100));
				returnAccountNoPlusOne = prefs.getInt("CURRENT", 0);
				returnHeight = bd.intValue();
			}
			else if (sItem.equals(getString(R.string.targetweight))) {
				bd = bd.multiply(new BigDecimal(100));
				returnAccountNoPlusOne = prefs.getInt("CURRENT", 0);
				returnTargetWeight = bd.intValue();
			}
	}

	public void subHaichi() {
		int color;

		// The save step runs only for a real slot. The text is parsed up to its first space, so
		// the display must keep the "number unit" format written below.
		if (oldAccountNo >= 0) {
			if (cbUseFlag.isChecked()) aUseFlag[oldAccountNo] = 1;
			else aUseFlag[oldAccountNo] = 0;
			aName[oldAccountNo] = etName.getText().toString();

			String str = tvHeight.getText().toString();
			str = str.substring(0, str.indexOf(" "));
			BigDecimal bd = new BigDecimal(str);
			bd = bd.multiply(new BigDecimal(100));
			aHeight[oldAccountNo] = bd.intValue();

			// Weight is displayed with one decimal, so saving drops the hundredths: 6659 shows as
			// 66.5 and comes back as 6650.
			str = tvTargetWeight.getText().toString();
			str = str.substring(0, str.indexOf(" "));
			bd = new BigDecimal(str);
			bd = bd.multiply(new BigDecimal(100));
			aTargetWeight[oldAccountNo] = bd.intValue();
		}

		if (aUseFlag[accountNo] == 1) cbUseFlag.setChecked(true);
		else cbUseFlag.setChecked(false);
		btnAccountNo.setText("#" + (accountNo+1));

		color = Color.rgb(224, 255, 224);
		for (int i = 0; i < 6; i++) {
			btnNumber[i].setBackgroundColor(color);
		}
		btnNumber[accountNo].setBackgroundColor(Color.rgb(176, 255, 176));

		etName.setText(aName[accountNo]);
		// Height shows two decimals, so 17650 becomes "176.50 cm" with unit index 0.
		tvHeight.setText(String.format("%d.%02d",
				aHeight[accountNo] / 100,
				aHeight[accountNo] % 100)
				+ " " + taniHeight[currentTani]);
		// Weight shows tenths only: 6650 / 100 = 66 and 6650 % 100 / 10 = 5, giving "66.5 kg".
		tvTargetWeight.setText(String.format("%d.%1d",
				aTargetWeight[accountNo] / 100,
				aTargetWeight[accountNo] % 100 / 10)
				+ " " + taniWeight[currentTani]);
	}

	/**
	 * Asks before deleting. Confirming removes every rec_table row whose number is the slot shown
	 * when the button is pressed, and leaves the account row itself untouched.
	 */
	public void deleteKakunin() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Caution!");
		builder.setIcon(R.drawable.icon);
		builder.setMessage(R.string.menu_delete_recorddata_title);
		builder.setPositiveButton("Delete All",
				new DialogInterface.OnClickListener() {
					// ここからダイアログボタンを押したときの処理
					public void onClick(DialogInterface dialog, int whichButton) {
						DaoRec daoRec = new DaoRec(db);
						daoRec.deleteAllRec(accountNo);
					}
				});
		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					// ここからダイアログボタンを押したときの処理
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
		builder.create();
		builder.show();
	}
}
