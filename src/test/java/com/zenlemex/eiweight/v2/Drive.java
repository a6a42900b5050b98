/*
 * Static helpers that let the tests act as a user: they open the main screen, send touches to
 * MyView, type on the keypad screen, answer dialogs and seed the database and preferences. Screens
 * chain through activities started for a result: next builds the screen its caller started last
 * and back returns that screen's result code, so each next is matched by one back. Input helpers
 * idle the main looper afterwards so posted work has run before a test asserts, and drawn texts
 * come from SurfaceShadow, which open attaches to MyView.
 */
package com.zenlemex.eiweight.v2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Drives the app as a user does: opens it, touches MyView, types on the keypad, answers dialogs. */
class Drive {
    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static void pref(String key, Object value) {
        android.content.SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(context()).edit();
        // Only Boolean and String values are written; any other type fails the String cast. commit
        // writes at once, so an activity built next reads the new value.
        if (value instanceof Boolean) ed.putBoolean(key, (Boolean) value);
        else ed.putString(key, (String) value);
        ed.commit();
    }

    /** Opens the main screen and gives MyView its surface. */
    static ActivityController<EiWeight2Activity> open() {
        ActivityController<EiWeight2Activity> main = Robolectric.buildActivity(EiWeight2Activity.class).setup();
        SurfaceShadow.create(main.get().myView);
        return main;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the work of a background thread to reach the main thread. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 25 ms for at most 400 rounds, about ten seconds, idling the main looper each
        // round so results posted there from background threads can run; the last assertion fails
        // the test on timeout.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static void touch(MyView v, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        // Down and up share one timestamp; different start and end points make a swipe, equal ones
        // a tap.
        v.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        v.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x2, y2, 0));
        idle();
    }

    static void tap(MyView v, float x, float y) {
        touch(v, x, y, x, y);
    }

    static void tap(MyView v, int rect) {
        ClickRect r = v.rect[rect];
        tap(v, (r.x1 + r.x2) / 2, (r.y1 + r.y2) / 2);
    }

    static String screen(MyView v) {
        return String.join("|", SurfaceShadow.texts(v));
    }

    static void assertShows(MyView v, String... texts) {
        String screen = screen(v);
        // Each expected text only has to appear somewhere in the joined screen, so it can match
        // part of a longer drawn string.
        for (String t : texts) assertTrue(t + " not in " + screen, screen.contains(t));
    }

    /** Opens the screen that from started last, as the user leaves from for it. */
    static <T extends Activity> ActivityController<T> next(ActivityController<?> from, Class<T> type) {
        from.pause();
        // peek leaves the recorded start in place, so back can later take the same intent for its
        // result.
        Intent intent = shadowOf(from.get()).peekNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Returns from the screen that from started last, with the result that screen set. */
    static void back(ActivityController<?> from, ActivityController<?> screen) {
        screen.pause();
        // Only the result code is passed, with no data; the keypad hands its value over through
        // the RESULT preferences instead.
        shadowOf(from.get()).receiveResult(shadowOf(from.get()).getNextStartedActivityForResult().intent,
                shadowOf(screen.get()).getResultCode(), null);
        from.resume();
        idle();
    }

    /** Types value on the keypad that from opened last, presses OK and returns to from. */
    static void keypad(ActivityController<?> from, String value) {
        ActivityController<EntryActivity> entry = next(from, EntryActivity.class);
        for (char c : value.toCharArray()) {
            // Digits map to the buttons named le_btn0 to le_btn9 and the dot to le_btndot; any
            // other character finds no id.
            int id = c == '.' ? R.id.le_btndot : entry.get().getResources().getIdentifier("le_btn" + c, "id", "com.zenlemex.eiweight.v2");
            entry.get().findViewById(id).performClick();
        }
        entry.get().findViewById(R.id.le_btnok).performClick();
        back(from, entry);
    }

    /** Picks a date with the day view's date picker. */
    static void pick(MyView v, int year, int month, int date) {
        // The tap at 200 by 80 dp lands on the day view's date and opens its picker.
        tap(v, 200 * v.scaledDensity, 80 * v.scaledDensity);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are given from one here, while the picker counts them from zero.
        picker.updateDate(year, month - 1, date);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void answer(int which) {
        dialog().getButton(which).performClick();
        idle();
    }

    static SQLiteDatabase db() {
        return new EiWTOpenHelper(context()).getWritableDatabase();
    }

    static void account(int number, Consumer<Account> change) {
        DaoAccount dao = new DaoAccount(db());
        Account acc = dao.getAccountByNumber(number);
        change.accept(acc);
        dao.update(acc);
    }

    static void rec(int account, String sDate, int kaime, int weight, int bodyfat) {
        new DaoRec(db()).insert(new Rec(0, account, sDate, kaime, weight, bodyfat, ""));
    }
}
