/*
 * Settings screen built from the main_pref XML, plus static getters that any Context can call to
 * read those settings from the default SharedPreferences. Each getter supplies its own fallback
 * for a key that was never saved, so callers get a usable value even before the screen has been
 * opened. The string settings come back unparsed, and converting them is left to the caller.
 */
package com.zenlemex.eiweight.v2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

public class PreferenceMain extends PreferenceActivity {
    /*
     * (非 Javadoc)
     *
     * @see android.preference.PreferenceActivity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.main_pref);
    }

    /**
     * 2度測り設定
     */
    public static boolean isTwiceRecord(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // False until the user turns the setting on.
        return sp.getBoolean("twicerecord", false);
    }

    /**
     * パスワード
     */
    public static String getPassword(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns an empty string when no password has been stored.
        return sp.getString("password", "");
    }

    /**
     * 重量の単位
     */
    public static String getUnit(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Empty string when no unit has been chosen yet.
        return sp.getString("unit_settei", "");
    }

    /**
     * 画面フリックの方向設定
     */
    public static String getGraphflick(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Falls back to "f" when the key is unset.
        return sp.getString("graphflick_settei", "f");
    }

    /**
     * 重量の小数点表示桁数
     */
    public static boolean isWeight001(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getBoolean("weight001", false);
    }

    /**
     * 体脂肪率のESL
     */
    public static String getEsl(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Kept as a string with fallback "0"; callers must parse it themselves.
        return sp.getString("esl_settei", "0");
    }

    /**
     * 体脂肪率の範囲設定
     */
    public static String getBodyfatRange(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Same pattern: a string value, "0" when unset.
        return sp.getString("bodyfat_range_settei", "0");
    }

    /**
     * 数値入力画面で「日付を保持」設定
     */
    public static boolean isDateSync(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to true, unlike the two other boolean settings above.
        return sp.getBoolean("datesync",true);
    }

    /**
     * 数値入力画面で「連続入力」設定
     */
    public static boolean isContInput(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Also defaults to true when unset.
        return sp.getBoolean("continput",true);
    }
}
