/*
 * Runs the main weight-recording screen: it wires a custom drawing view to five function buttons
 * and an options menu, which open the account and settings screens, CSV import and export, and an
 * about dialog. On each resume it reopens the SQLite database if needed; the first time it also
 * fills the view's per-account preference slots and account table, and it asks for a password
 * whenever one is set and the unlock flag is clear. onPause closes the database and clears that
 * flag. doRecord inserts a reading, or overwrites a reading with the same account, date and count
 * after the user confirms. Import and export run on worker threads that hold their own database
 * reference and report back to the main thread, where a shared progress dialog is dismissed.
 */
package com.zenlemex.eiweight.v2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EiWeight2Activity extends Activity implements View.OnClickListener, FileSelectionDialog.OnFileSelectListener {

    /**
     * Item ids are offsets from Menu.FIRST, and onOptionsItemSelected maps each to a menuAction
     * case that is not always the same offset: settings (+1) goes to case 4 and info (+4) goes to
     * case 3.
     */
    private static final int MENU_SETTINGS = Menu.FIRST + 1;		//設定画面
    private static final int MENU_INFO = Menu.FIRST + 4;		//インフォ表示
    private static final int MENU_ACCOUNT = Menu.FIRST + 0;		//アカウント
    private static final int MENU_IMPORT = Menu.FIRST + 2;		//インポート
    private static final int MENU_EXPORT = Menu.FIRST + 3;		//エキスポート

    /**
     * The same file name is opened in onCreate, so every key read in onResume and written in
     * onActivityResult lives in this one preferences file.
     */
    public static final String PREF_FILE_NAME = "EiWTPrefs";	//設定値preferenceファイル名
    /**
     * Static and assigned in each onCreate, so it and editor refer to the preferences of the most
     * recently created instance.
     */
    public static SharedPreferences settings; 					//アプリを終了後も保持したい情報を格納しておく場所。設定画面で入れたデータもここに入る。
    public static SharedPreferences.Editor editor;

    /**
     * Static; true once the right password is entered or when no password is set; onPause sets it
     * false and onActivityResult sets it true.
     */
    static boolean gPasswordOKFlag = false;
    MyView myView;

    /**
     * The index in this array is the function number given to myView.changeFunction and the button
     * that settingButtonColor highlights, so the order must match the view's functions.
     */
    int btnIds[] = {R.id.btn_entry, R.id.btn_graph_week, R.id.btn_graph_month, R.id.btn_list_month, R.id.btn_pref_menu};
    ImageButton buttons[] = new ImageButton[btnIds.length];
    /**
     * Index of the last pressed button, used to restore the highlight when onResume wires the
     * buttons.
     */
    public int selectedFunctionNumber = 0;
    String enteredPassword = "";
    public SQLiteDatabase db;
    /**
     * Holds the pending overwrite between doRecord and the confirm dialog that calls updateRecord;
     * it keeps the existing record's _id.
     */
    Rec tempRec;
    EditText dialogEditText;
    /**
     * showMyToast reads this when its posted runnable runs, not when it is called, so a later
     * assignment before then replaces the text.
     */
    String showMyString;
    /**
     * Built in menuAction case 2 as directory plus dated file name, then read by csvExport and
     * csvExportEnd.
     */
    String exportFilePath;
    /**
     * First set to the directory in csvImport, then replaced by the chosen file's path in
     * onFileSelect before csvImportProcess reads it.
     */
    String importFilePath;
    String sPassword = "";
    /**
     * Both handlers are created with the activity on the main thread, so runnables posted to them
     * run on the UI thread; worker threads use mHandler for completion.
     */
    Handler mHandler = new Handler();
    private final Handler handler = new Handler();
    /**
     * One dialog serves both import and export; each worker's posted runnable dismisses it.
     */
    ProgressDialog mProgressDialog = null;

    /**
     * onCreate
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // The banner ad request is built with default settings and loaded once per creation.
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Assigned here, before onResume reads the graph scale and per-account slots through
        // settings.
        settings = this.getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
        editor = settings.edit();

        // Built once and only shown later by csvExportProc and onFileSelect.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setTitle(this.getString(R.string.processing));
        mProgressDialog.setMessage(this.getString(R.string.pleasewait));
    }

    /**
     * onResume
     */
    public void onResume() {
        super.onResume();

        // db is null on the first resume and after every onPause, so the database is reopened
        // here; a failure is only logged and db stays null.
        EiWTOpenHelper helper = new EiWTOpenHelper(this.getApplicationContext());
        try {
            if(db == null) {
                db = helper.getReadableDatabase();
            }
        } catch (SQLiteException e) {
            Log.e("EiWT", e.toString());
        }

        // myView is null only on this instance's first resume, so view setup, button wiring and
        // account loading run once; later resumes only repeat the database open and password
        // check.
        if(myView == null) {
            myView = findViewById(R.id.myview);

            // Unit code: 1 when the stored unit is "lb", 0 for anything else.
            if(PreferenceMain.getUnit(this.getBaseContext()).equals("lb")) {
                myView.currentTani = 1;
            } else {
                myView.currentTani = 0;
            }

            myView.graphScale = settings.getInt("graphscale", 1);
            // Six slots, one per account number 0 to 5, stored under keys such as "weight0" and
            // "graphweight5"; an unset graph start defaults to 60 and the others to 0.
            for (int i = 0; i < 6; i++) {
                myView.prefWeight[i] = settings.getInt("weight" + i, 0);
                myView.prefBodyfat[i] = settings.getInt("bodyfat" + i, 0);
                myView.prefGraphWeightStart[i] = settings.getInt("graphweight" + i, 60);
            }
            // Copies the slot for the view's current accountNo, which must already lie in 0 to 5.
            myView.currentWeight = myView.prefWeight[myView.accountNo];
            myView.currentBodyfat = myView.prefBodyfat[myView.accountNo];

            for (int i = 0; i < btnIds.length; i++) {
                buttons[i] = findViewById(btnIds[i]);
                buttons[i].setOnClickListener(this);
            }
            // Re-applies the highlight of the remembered function button.
            settingButtonColor(selectedFunctionNumber);

            WindowManager windowManager = getWindowManager();
            Display display = windowManager.getDefaultDisplay();

            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            // The view gets the display's text scale factor and a back-reference to this activity.
            myView.scaledDensity = metrics.scaledDensity;
            myView.ownerActivity = this;

            // アカウント情報の読み込み
            loadAccountStatus();

            // アカウントが未使用の場合は次のアカウントへ移動
            if (myView.accountUseFlag[myView.accountNo] == 0) {
                myView.subNextAccount(); // 次のアカウントに移動。
            }

            //４日分の配列に指定日付のデータを呼び込む
            myView.load4DaysArrayFromDB();

        }

        //パスワードチェック
        // Runs on every resume: onPause clears the flag, so a return from the background asks
        // for the password again.
        sPassword = PreferenceMain.getPassword(this.getBaseContext());
        if(gPasswordOKFlag == false) {
            if(!sPassword.equals("")) {
                checkPassword();
            } else {
                gPasswordOKFlag = true;
            }
        }
        enteredPassword = sPassword;
    }

    // アカウント情報を読み出す
    public void loadAccountStatus() {
        // Opens the database if needed, like onResume, because onActivityResult also calls this
        // after onPause has nulled db.
        EiWTOpenHelper helper = new EiWTOpenHelper(this.getApplicationContext());
        try {
            if(db == null) {
                db = helper.getReadableDatabase();
            }
        } catch (SQLiteException e) {
            Log.e("EiWT", e.toString());
        }

        // The unit is read again here so a unit change made in the settings screen applies on
        // return.
        if(PreferenceMain.getUnit(this.getBaseContext()).equals("lb")) {
            myView.currentTani = 1;
        } else {
            myView.currentTani = 0;
        }

        // Cursor columns used: 1 use flag, 2 account number, 3 name, 4 height, 5 target weight;
        // column 2 is the array index, so it must fit the view's account arrays.
        DaoAccount dao = new DaoAccount(db);
        Cursor cursor = dao.findCursorAllAsc();
        // The loop runs getCount times from the first row, so an empty table leaves every account
        // array unchanged.
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            int num = cursor.getInt(2);
            myView.accountUseFlag[num] = cursor.getInt(1);
            myView.accountName[num] = cursor.getString(3);
            myView.accountHeight[num] = cursor.getInt(4);
            myView.aTargetWeight[num] = cursor.getInt(5);
            cursor.moveToNext();
        }
        cursor.close();
    }

    /**
     * onPause
     */
    protected void onPause() {
        super.onPause();
        // Closing and nulling db makes the next onResume reopen it; running import or export
        // threads keep the connection alive through the reference they acquired.
        db.close();
        db = null;
        // Clearing the flag makes the next onResume ask for the password again when one is set.
        gPasswordOKFlag = false;
    }


    /**
     * OnClick
     */
    public void onClick(View v) {

        // The clicked view's id is matched against every button id; its index becomes the view's
        // function and the remembered selection, and a click on any other view changes nothing.
        for (int i = 0; i < btnIds.length; i++) {
            if (v.getId() == btnIds[i]) {
                myView.changeFunction(i);
                selectedFunctionNumber = i;
            }
        }
    }

    /**
     * Dims every button to alpha 100 and raises only index num to 255; a num outside 0 to 4 leaves
     * all buttons dimmed.
     */
    public void settingButtonColor(int num) {
        for (int i = 0; i < btnIds.length; i++) {
            buttons[i].setAlpha(100);
            if (i == num) {
                buttons[i].setAlpha(255);
            }
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);

        // All five items share order 0, so they are listed in the order they are added.
        menu.add(0, MENU_ACCOUNT, 0, R.string.menu_account_title).setIcon(R.drawable.ic_menu_friendslist);
        menu.add(0, MENU_IMPORT, 0, R.string.imports).setIcon(android.R.drawable.ic_menu_set_as);
        menu.add(0, MENU_EXPORT, 0, R.string.export).setIcon(android.R.drawable.ic_menu_upload);
        menu.add(0, MENU_INFO, 0, R.string.info).setIcon(android.R.drawable.ic_menu_info_details);
        menu.add(0, MENU_SETTINGS, 0, R.string.menu_settings_title).setIcon(android.R.drawable.ic_menu_preferences);

        return result;
    }

    /**
     * Case numbers: 0 accounts, 1 import, 2 export, 3 about, 4 settings.
     */
    public void menuAction(int num) {
        switch (num) {
            case 0:
                Intent intent;
                intent = new Intent(this.getApplicationContext(), AccountActivity.class);
                // The account screen receives the unit code in the extra "TANI".
                intent.putExtra("TANI", myView.currentTani);
                // Request codes 0 and 4 are passed, but onActivityResult acts on the result code
                // alone.
                startActivityForResult(intent, 0);
                break;

            //設定画面
            case 4:
                Intent intentSettings = new Intent(this.getApplicationContext(), PreferenceMain.class);
                startActivityForResult(intentSettings, 4);
                break;
            //バックアップファイルの入出力
            case 1: // インポート
                csvImport();
                break;
            case 2: // エクスポート
                // Only the unmounted storage state stops the export here; any other state goes on
                // to build the path.
                if(Environment.getExternalStorageState().equals(Environment.MEDIA_UNMOUNTED)) {
                    Toast.makeText(this, getString(R.string.no_memorycard), Toast.LENGTH_LONG).show();
                } else {
                    // 出力先フォルダ＆ファイル名
                    exportFilePath = Environment.getExternalStorageDirectory() + "/eiweight/";
                    // mkdir creates only this last folder level under the storage root.
                    File newdir = new File(exportFilePath);
                    if(!newdir.exists()) {
                        newdir.mkdir();
                    }

                    // The file name carries the day as yyyyMMdd, so a second export on the same
                    // day finds the file and asks before overwriting.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                    String filename = "records_" + sdf.format(new Date()) + ".csv";
                    exportFilePath += filename;

                    File file = new File(exportFilePath);
                    // An existing file is replaced only when the user picks the overwrite button;
                    // Cancel leaves it as it is.
                    if(file.exists()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("EiWeight");
                        builder.setIcon(R.drawable.icon);
                        String message = getString(R.string.export_overwrite);
                        builder.setMessage(message);
                        builder.setPositiveButton(getString(R.string.alert_overwrite_button), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Yesが選択されたときの処理
                                csvExportProc();
                            }
                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Noが選択されたときの処理
                            }
                        });
                        builder.create();
                        builder.show();
                    } else {
                        csvExportProc();
                    }
                }
                break;
            case 3: // インフォ表示
                // If the package lookup fails, versionName stays empty and the message ends with
                // "Version " alone.
                String versionName = "";
                PackageManager packageManager = this.getPackageManager();
                try {
                    versionName = packageManager.getPackageInfo("com.zenlemex.eiweight.v2", 0).versionName;
                } catch (PackageManager.NameNotFoundException nnfe) {
                    // do nothing
                }
                AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                builder2.setTitle("EiWeight");
                builder2.setIcon(R.drawable.icon);
                String message2 = getString(R.string.message_about);
                message2 += "\n  Version " + versionName;
                builder2.setMessage(message2);
                builder2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Yesが選択されたときの処理
                    }
                });
                // インスタンス生成
                builder2.create();
                // ダイアログ表示
                builder2.show();
                break;
            default:
                break;
        }
    }

    /**
     * Maps each menu item id to its menuAction case; ids not listed fall through untouched.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_ACCOUNT:
                menuAction(0);
                break;
            case MENU_SETTINGS:
                menuAction(4);
                break;
            case MENU_IMPORT:
                menuAction(1);
                break;
            case MENU_EXPORT:
                menuAction(2);
                break;
            case MENU_INFO:
                menuAction(3);
                break;
        }
        // The superclass result is returned even for handled items.
        return super.onOptionsItemSelected(item);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * Shows the password prompt only once myView exists; otherwise nothing is shown and the flag
     * stays false.
     */
    public void checkPassword() {
        if (myView != null) {
            // Marks the view as waiting for input while the dialog is open.
            myView.functionStatus = 99; // 入力中を示すフラグ
            AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
            builder1.setTitle("Password");
            builder1.setIcon(R.drawable.icon);
            // Not cancelable, so the Back key cannot dismiss it and only OK or Cancel closes it.
            builder1.setCancelable(false);
            dialogEditText = new EditText(this);
            dialogEditText.setSingleLine(true);
            dialogEditText.setText("");
            dialogEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
            dialogEditText.setTransformationMethod(new PasswordTransformationMethod());
            builder1.setView(dialogEditText);
            builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Yesが選択されたときの処理
                    if (sPassword.equalsIgnoreCase(dialogEditText.getText().toString())) {
                        gPasswordOKFlag = true;
                        myView.changeFunction(0);
                    } else {
                        finish();
                    }
                }
            });
            builder1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    finish();
                }
            });
            // インスタンス生成
            builder1.create();
            // ダイアログ表示
            builder1.show();
        }
    }


    /*
     * アクティビティから戻ってきた時のメソッド
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TAG is an instance field set when the activity is constructed, so it is ready before any
        // callback.
        Log.d(TAG, "resultCode=" + resultCode);
        // This app's own screens open only from the unlocked main screen, so coming back from one
        // is not a return from the background.
        gPasswordOKFlag = true;
        // Values come back through the "RESULT" preferences file, not through the returned intent,
        // and are read only when the result is RESULT_OK.
        switch (resultCode) {
            case RESULT_OK:
                SharedPreferences prefs = this.getSharedPreferences("RESULT", MODE_PRIVATE);
                String sItem = prefs.getString("ITEM", "");
                String sValue = prefs.getString("VALUE", "");
                // VALUE is removed after reading so the same value is not applied on a later
                // return; ITEM stays.
                prefs.edit().remove("VALUE").commit();
                if (!sValue.equals("")) {
                    BigDecimal bd = new BigDecimal(sValue);
                    if(sItem.equals(this.getString(R.string.weight))) {
                        // Weight is kept in hundredths: "65.4" becomes 6540.
                        bd = bd.multiply(new BigDecimal(100));
                        myView.setWeight(bd.intValue());
                    } else if(sItem.equals(this.getString(R.string.body_fat))) {
                        // Body fat is kept in tenths: "22.5" becomes 225.
                        bd = bd.multiply(new BigDecimal(10));
                        myView.setBodyfat(bd.intValue());
                    } else if(sItem.equals(this.getString(R.string.lower_limit))) {
                        // intValue drops any fraction, so "55.9" stores 55 as the current
                        // account's graph start, saved under its "graphweight" key.
                        myView.prefGraphWeightStart[myView.accountNo] = bd.intValue();
                        editor.putInt("graphweight" + myView.accountNo, myView.prefGraphWeightStart[myView.accountNo]);
                        editor.commit();
                    }
                }
        }
        // Account data is reloaded and a redraw requested whatever the result code was.
        loadAccountStatus();
        myView.switchonDoDraw();
    }

    // モードとタイミング確定
    public void doRecord(int number, String sDate, int kaime, int weight, int bodyfat, String memo) {
        DaoRec dao = new DaoRec(db);

        // A record counts as the same when account number, date string and kaime all match.
        Rec rec = dao.getRecBySameRecord(number, sDate, kaime);
        if (rec == null) {
            rec = new Rec(0, number, sDate, kaime, weight, bodyfat, memo);
            dao.insert(rec);
            Toast.makeText(this, this.getString(R.string.recorded), Toast.LENGTH_SHORT).show();
            myView.load4DaysArrayFromDB();
            // When the stored setting is "1" the memo is kept for the next entry; any other value
            // clears it.
            if (!PreferenceMain.getEsl(getBaseContext()).equals("1")) {
                myView.currentMemo = "";
            }

            // 継続入力時は日付をひとつ進める
            if (PreferenceMain.isContInput(this.getBaseContext())) {
                myView.subNextDay();
            }
        } else {
            // The existing _id is kept so the update replaces that row; Cancel leaves the stored
            // record unchanged.
            tempRec = new Rec(rec._id, number, sDate, kaime, weight, bodyfat, memo);

            AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
            builder1.setTitle("EiWeight Alert!");
            builder1.setMessage(this.getString(R.string.alert_overwrite_message));
            builder1.setIcon(R.drawable.icon);
            builder1.setPositiveButton(this.getString(R.string.alert_overwrite_button), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Yesが選択されたときの処理
                    updateRecord();

                    // 継続入力時は日付をひとつ進める
                    if (PreferenceMain.isContInput(EiWeight2Activity.this.getBaseContext())) {
                        myView.subNextDay();
                        myView.switchonDoDraw();
                    }
                }
            });
            builder1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Noが選択されたときの処理
                }
            });

            // インスタンス生成
            builder1.create();

            // ダイアログ表示
            builder1.show();

        }
    }

    // 重複あり時の上書き処理
    public void updateRecord() {
        // Relies on tempRec having been set by doRecord, then refreshes the four-day data and
        // clears the memo as an insert does.
        DaoRec dao = new DaoRec(db);
        dao.update(tempRec);
        Toast.makeText(this, this.getString(R.string.recorded), Toast.LENGTH_SHORT).show();
        myView.load4DaysArrayFromDB();
        myView.switchonDoDraw();
        if (!PreferenceMain.getEsl(getBaseContext()).equals("1")) {
            myView.currentMemo = "";
        }
    }

    /**
     * インポート
     */
    private final void csvImport() {

        // CSVインポート処理
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_UNMOUNTED)) {
            showMyString = this.getString(R.string.no_memorycard);
            showMyToast();
        } else {
            // The folder is created if absent and listed in the selection dialog; the chosen file
            // comes back through onFileSelect.
            importFilePath = Environment.getExternalStorageDirectory() + "/eiweight/";

            // ディレクトリがなかったら作る
            File file = new File(importFilePath);
            if (!file.exists()) {
                file.mkdir();
            }

            FileSelectionDialog dlg = new FileSelectionDialog(this, this);
            dlg.show(new File(importFilePath));
        }
    }

    /**
     * Runs on the worker thread started by onFileSelect; rows are written one at a time, so rows
     * before a failing line stay stored.
     */
    private final boolean csvImportProcess() {
        DaoRec dao = new DaoRec(db);
        long lineNo = 0;

        try (BufferedReader br = new BufferedReader(new FileReader(importFilePath))) {
            BigDecimal bd100 = new BigDecimal(100);
            BigDecimal bd10 = new BigDecimal(10);

            String line;
            lineNo = 1;
            // 1行目読み捨て
            br.readLine();
            while ((line = br.readLine()) != null) {

                //read
                String col[] = line.split(",");
                // The file's account number is 1-based and stored 0-based, matching the +1 in
                // csvExport.
                int number = Integer.parseInt(col[0]) - 1;
                // Year, month and day columns are zero-padded into yyyyMMdd, e.g. month 3 and day
                // 7 give "03" and "07".
                String sDate = String.format("%04d%02d%02d", Integer.parseInt(col[1]), Integer.parseInt(col[2]), Integer.parseInt(col[3]));
                int kaime = Integer.parseInt(col[4]);
                // Weight "65.40" gives 6540 and body fat "22.5" gives 225; extra decimals are
                // truncated by intValue.
                int weight = new BigDecimal(col[5]).multiply(bd100).intValue();
                int bodyfat = new BigDecimal(col[6]).multiply(bd10).intValue();
                // The memo column is optional; because lines are split on every comma, only the
                // text before the first comma in a memo is kept.
                String memo = (col.length >= 8 ? col[7] : "");
                Rec rec = new Rec(0, number, sDate, kaime, weight, bodyfat, memo);
                // Same account, date and kaime means the row is overwritten with the old _id;
                // otherwise it is inserted.
                Rec oldRec = dao.getRecBySameRecord(number, sDate, kaime);
                if (oldRec == null) {
                    dao.insert(rec);
                } else {
                    rec._id = oldRec._id;
                    dao.update(rec);

                }
                lineNo++;
            }
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException nfe) {
            Log.e("EiWeight", nfe.toString());
            Log.e("EiWeight", "line = " + lineNo);
            showMyString = this.getString(R.string.errormessage_import);
            showMyToast();
            return false;
        } catch (IOException ioe) {
            Log.e("EiWeight", ioe.toString());
            showMyString = "Faild.";
            showMyToast();
            return false;
        }
        return true;
    }

    // スレッドからでもトーストを出す
    public void showMyToast() {
        // A new thread posts to handler, so the toast is shown on the main thread even when called
        // from a worker.
        new Thread(new Runnable() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {

                        Toast.makeText(EiWeight2Activity.this, showMyString, Toast.LENGTH_LONG).show();
                    }
                });
            }

        }).start();
    }


    /**
     * 外部メモリカードへのエキスポート
     */
    private void csvExportProc() {
        // The dialog is shown on the main thread before the worker starts.
        mProgressDialog.show();
        // The thread holds its own reference to the database, so onPause's close does not close it
        // under the thread.
        final SQLiteDatabase threadDb = db;
        // The acquired reference keeps the connection open even if onPause closes db during the
        // export; it is released once csvExport returns.
        threadDb.acquireReference();
        Thread th2 = new Thread() {
            @Override
            public void run() {
                final boolean saved = csvExport();
                threadDb.releaseReference();
                // The completion dialog appears only on success, and the progress dialog is
                // dismissed in both cases.
                mHandler.post(new Runnable() {
                    public void run() {
                        if (saved) csvExportEnd();
                        mProgressDialog.dismiss();
                    }
                });
            }
        };
        th2.start();
    }

    private boolean csvExport() {
        DaoRec dao = new DaoRec(db);
        Cursor cursor = dao.findAll();
        try (FileOutputStream fos = new FileOutputStream(exportFilePath);
             OutputStreamWriter osw = new OutputStreamWriter(fos);
             BufferedWriter bw = new BufferedWriter(osw)) {
            // The first line is the header from resources, which csvImportProcess skips.
            String str = this.getString(R.string.csv_title) + "\n";
            bw.write(str);
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                // Splits the stored date into myView.wYear, wMonth and wDay for the row.
                myView.subHidukeBunkai(cursor.getString(2));
                int wWeight = cursor.getInt(4);
                int wBodyfat = cursor.getInt(5);
                // A null memo or the text "null" is written as an empty field.
                String memo = (cursor.getString(6) != null && !cursor.getString(6).equals("null")) ? cursor.getString(6) : "";
                // Account number is written 1-based; weight 6540 prints as "65.40" and body fat
                // 225 as "22.5".
                str = (cursor.getInt(1) + 1) + "," + myView.wYear + "," + myView.wMonth + "," + myView.wDay + "," + cursor.getInt(3) + ","
                        + String.format("%d.%02d", (wWeight / 100), (wWeight % 100)) + ","
                        + String.format("%d.%01d", (wBodyfat / 10), (wBodyfat % 10)) + ","
                        + memo + "\n";
                bw.write(str);
                cursor.moveToNext();
            }
        } catch (IOException e) {
            Log.e("EiWeight", e.toString());
            showMyString = "Faild.";
            showMyToast();
            return false;
        } finally {
            // The cursor is closed on both success and write failure.
            cursor.close();
        }
        return true;
    }

    private void csvExportEnd() {
        // 保存完了ダイアログ表示
        AlertDialog.Builder builder3 = new AlertDialog.Builder(this);
        builder3.setTitle("EiWeight");
        builder3.setIcon(R.drawable.icon);
        // The message ends with the full path written by csvExport.
        String message3 = this.getString(R.string.memorycard_saveok) + "\n\n   " + exportFilePath;
        builder3.setMessage(message3);
        builder3.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Yesが選択されたときの処理
            }
        });
        // インスタンス生成
        builder3.create();
        // ダイアログ表示
        builder3.show();
    }


    /**
     * トースト表示
     */
    private void showToast(String message) {
        // Must be called on the main thread, as the posted runnable in onFileSelect does.
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    } // end showToast

    /**
     *ファイルインポートでファイルを選択した時
     */
    public void onFileSelect(File file) {
        // The chosen file replaces the directory path that csvImport stored.
        importFilePath = file.getPath();
        mProgressDialog.show();
        final SQLiteDatabase threadDb = db;
        // Keeps the connection open while csvImportProcess runs, even if onPause closes db
        // meanwhile.
        threadDb.acquireReference();
        Thread th = new Thread() {
            @Override
            public void run() {
                final boolean imported = csvImportProcess();
                threadDb.releaseReference();
                mHandler.post(new Runnable() {
                    public void run() {
                        // Success shows a toast here; failures were already reported by
                        // csvImportProcess.
                        if (imported) showToast(EiWeight2Activity.this.getString(R.string.message_imported));
                        mProgressDialog.dismiss();
                    }
                });
            }
        };
        th.start();
    }

    private String TAG = "EiWeight2Activity";


}
