/*
 * Works the day view as a user would, through its drawn buttons, date picker, keypad and D-pad,
 * and checks both the stored records and the texts drawn on screen. Weights are kept in hundredths
 * of a kilogram and body fat in tenths of a percent, so a stored 10 shows as 0.10 kg.
 */
package com.zenlemex.eiweight.v2;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.zenlemex.eiweight.v2.Drive.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2 to 5: the day view. */
@RunWith(RobolectricTestRunner.class)
public class DayViewTest {
    @Test
    public void recordsReadingsAndAsksBeforeOverwriting() {
        ActivityController<EiWeight2Activity> main = open();
        EiWeight2Activity a = main.get();
        MyView v = a.myView;
        DaoRec dao = new DaoRec(db());
        pick(v, 2024, 3, 10);
        // Each weight step adds 0.05 kg in the default unit, so two taps give 10, and one body-fat
        // step gives 1.
        tap(v, MyView.CR_WEIGHT_NEXT);
        tap(v, MyView.CR_WEIGHT_NEXT);
        tap(v, MyView.CR_BODYFAT_NEXT);
        tap(v, MyView.CR_MEMO);
        ((EditText) shadowOf(dialog()).getView()).setText("run,swim");
        answer(DialogInterface.BUTTON_POSITIVE);
        // Recording saves the shown day's reading, shows a toast and moves on to the next day,
        // whose list of earlier days then holds 03/10.
        tap(v, MyView.CR_RECORD);
        assertEquals("Recorded.", ShadowToast.getTextOfLatestToast());
        Rec rec = dao.getRecBySameRecord(0, "20240310", 0);
        assertEquals(10, rec.weight);
        assertEquals(1, rec.bodyfat);
        // The comma typed in the memo comes back as a space.
        assertEquals("run swim", rec.memo);
        assertShows(v, "2024 / 03 / 11", "03/10 : ", "  0.10kg");

        // The weight carries over to the new day, so one more step records 15 for 03/11.
        tap(v, MyView.CR_WEIGHT_NEXT);
        tap(v, MyView.CR_RECORD);
        assertEquals(15, dao.getRecBySameRecord(0, "20240311", 0).weight);

        tap(v, MyView.CR_DAY_PREV);
        tap(v, MyView.CR_DAY_PREV);
        assertShows(v, "2024 / 03 / 10", "   0.10 kg");
        tap(v, MyView.CR_WEIGHT_PREV);
        // 03/10 already has a reading, so recording asks first; after confirming, the view again
        // moves on and shows 03/11's own 0.15 kg.
        tap(v, MyView.CR_RECORD);
        assertEquals(a.getString(R.string.alert_overwrite_message), shadowOf(dialog()).getMessage());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(5, dao.getRecBySameRecord(0, "20240310", 0).weight);
        assertShows(v, "2024 / 03 / 11", "   0.15 kg");

        tap(v, MyView.CR_DAY_NEXT);
        // The D-pad centre key records just as the record button does.
        v.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals(15, dao.getRecBySameRecord(0, "20240312", 0).weight);
        assertShows(v, "2024 / 03 / 13", "03/12 : ", "  0.15kg");
    }

    @Test
    public void keypadValuesReachTheScreenOnce() {
        ActivityController<EiWeight2Activity> main = open();
        EiWeight2Activity a = main.get();
        MyView v = a.myView;
        float d = v.scaledDensity;
        a.findViewById(R.id.btn_graph_week).performClick();
        tap(v, MyView.CR_GRAPH_GET);
        // The keypad started from the weekly graph sets the graph's base weight, which is in the
        // settings at once.
        keypad(main, "55");
        assertEquals(55, EiWeight2Activity.settings.getInt("graphweight0", 0));
        assertShows(v, " 55", " 59");

        a.findViewById(R.id.btn_entry).performClick();
        // Taps at 150 dp across and 190 or 130 dp down open the keypad for body fat and for
        // weight; d turns dp into pixels.
        tap(v, 150 * d, 190 * d);
        keypad(main, "21.5");
        tap(v, 150 * d, 130 * d);
        keypad(main, "72.4");
        assertShows(v, "  72.40 kg", "   21.5 %");
        assertEquals(7240, EiWeight2Activity.settings.getInt("weight0", 0));

        tap(v, MyView.CR_WEIGHT_NEXT);
        a.menuAction(0);
        ActivityController<AccountActivity> account = next(main, AccountActivity.class);
        account.get().findViewById(R.id.la_set_height).performClick();
        ActivityController<EntryActivity> entry = next(account, EntryActivity.class);
        // Coming back from the account screen's keypad without OK must not apply the earlier 72.4
        // a second time, so the stepped 72.45 kg stays.
        back(account, entry);
        back(main, account);
        assertShows(v, "  72.45 kg");
    }

    @Test
    public void pickedDateShowsItsOwnReadingAndTheThreeDaysBefore() {
        // Records for 03/01 to 03/05 weigh 61.00 to 65.00 kg with 20.1 to 20.5 % body fat, plus
        // 59.00 kg on 02/29 of the 2024 leap year.
        for (int day = 1; day <= 5; day++) rec(0, "2024030" + day, 0, 6000 + 100 * day, 200 + day);
        rec(0, "20240229", 0, 5900, 199);
        ActivityController<EiWeight2Activity> main = open();
        EiWeight2Activity a = main.get();
        MyView v = a.myView;
        pick(v, 2024, 3, 5);
        assertShows(v, "  65.00 kg", "   20.5 %");
        pick(v, 2024, 3, 2);
        // The three days before 03/02 run across the month end; 02/28 has no record, so only its
        // date label is drawn.
        assertShows(v, "2024 / 03 / 02", "  62.00 kg", "   20.2 %", "02/28 : ", "02/29 : ", " 59.00kg", "19.9%", "03/01 : ", " 61.00kg");
        tap(v, MyView.CR_DAY_PREV);
        assertShows(v, "2024 / 03 / 01", "  61.00 kg");
        tap(v, MyView.CR_DAY_NEXT);
        tap(v, MyView.CR_DAY_NEXT);
        assertShows(v, "2024 / 03 / 03", "  63.00 kg", "03/02 : ", " 62.00kg");
    }

    @Test
    public void headerBandAndDpadRightCycleThroughAccountsInUse() {
        account(2, acc -> {
            acc.setUseFlag(1);
            acc.setName("Hanako");
        });
        ActivityController<EiWeight2Activity> main = open();
        EiWeight2Activity a = main.get();
        MyView v = a.myView;
        pick(v, 2024, 3, 1);
        rec(2, "20240301", 0, 5210, 250);
        // A tap on the header band moves to the next account in use, #3, whose record was added
        // after the screen opened and must still be read.
        tap(v, 30 * v.scaledDensity, 30 * v.scaledDensity);
        assertEquals(2, v.accountNo);
        assertShows(v, "#3 Hanako", "  52.10 kg");
        // D-pad right wraps from #3 back to #1, the only other account in use, which has no
        // reading for that day.
        v.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(0, v.accountNo);
        assertShows(v, "#1 Anonymous", "   0.00 kg");
    }
}
