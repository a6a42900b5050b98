/*
 * Pins down the rules beneath the user flows: weight steps and their floor, two readings a day,
 * keypad input, cycling through accounts in use, target weight from BMI 22, weekday colours in the
 * log and the body-fat axis setting. Most tests change MyView fields or a lone screen directly.
 */
package com.zenlemex.eiweight.v2;

import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

import static com.zenlemex.eiweight.v2.AccountTest.text;
import static com.zenlemex.eiweight.v2.Drive.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Test
    public void weightStepsFollowTheUnitAndNeverGoBelowZero() {
        MyView v = open().get().myView;
        v.currentWeight = 6523;
        // In kilograms a step moves to the next multiple of 5 hundredths: 6523 goes up to 6525,
        // then down to 6520.
        v.subNextWeight();
        assertEquals(6525, v.currentWeight);
        v.subPrevWeight();
        assertEquals(6520, v.currentWeight);
        // A step down from 3 stops at 0; body fat likewise stays at 0.
        v.currentWeight = 3;
        v.subPrevWeight();
        assertEquals(0, v.currentWeight);
        v.subPrevBodyfat();
        assertEquals(0, v.currentBodyfat);

        // Unit 1 steps by 10 hundredths: 6523 to 6530, then 6520.
        v.currentTani = 1;
        v.currentWeight = 6523;
        v.subNextWeight();
        assertEquals(6530, v.currentWeight);
        v.subPrevWeight();
        assertEquals(6520, v.currentWeight);

        // The weight001 setting, written after the view exists, is read at each step and makes the
        // step 1: 6520 to 6521.
        pref("weight001", true);
        v.subNextWeight();
        assertEquals(6521, v.currentWeight);
        v.currentWeight = 0;
        v.subPrevWeight();
        assertEquals(0, v.currentWeight);
    }

    @Test
    public void twiceRecordStepsThroughBothReadingsOfEachDay() {
        pref("twicerecord", true);
        MyView v = open().get().myView;
        pick(v, 2024, 3, 10);
        // With two readings a day, the next step goes from the 1st to the 2nd reading of the same
        // day before moving on a day.
        tap(v, MyView.CR_DAY_NEXT);
        assertShows(v, "2024 / 03 / 10 : 2nd");
        tap(v, MyView.CR_DAY_NEXT);
        assertShows(v, "2024 / 03 / 11 : 1st");
        tap(v, MyView.CR_DAY_PREV);
        tap(v, MyView.CR_DAY_PREV);
        tap(v, MyView.CR_DAY_PREV);
        assertShows(v, "2024 / 03 / 09 : 2nd");
        tap(v, MyView.CR_WEIGHT_NEXT);
        tap(v, MyView.CR_RECORD);
        // Recording on 03/09's 2nd reading stores reading number 1 and moves on to 03/10's 1st.
        assertEquals(5, new DaoRec(db()).getRecBySameRecord(0, "20240309", 1).weight);
        assertShows(v, "2024 / 03 / 10 : 1st");

        pref("twicerecord", false);
        // With the setting off, the next step moves a whole day and resets the reading to the
        // first.
        tap(v, MyView.CR_DAY_NEXT);
        assertShows(v, "2024 / 03 / 11");
        assertEquals(0, v.kaime);
    }

    static String keypadResult(String typed) {
        EntryActivity e = Robolectric.buildActivity(EntryActivity.class).setup().get();
        ((EditText) e.findViewById(R.id.le_value)).setText(typed);
        e.findViewById(R.id.le_btnok).performClick();
        // OK writes the typed value into the RESULT preferences under VALUE, where this reads it
        // back.
        return e.getSharedPreferences("RESULT", 0).getString("VALUE", null);
    }

    @Test
    public void keypadReplacesALeadingZeroTakesOneDotAndDropsAMinus() {
        EntryActivity e = Robolectric.buildActivity(EntryActivity.class).setup().get();
        EditText value = e.findViewById(R.id.le_value);
        int[] keys = {R.id.le_btn0, R.id.le_btndot, R.id.le_btndot, R.id.le_btn5, R.id.le_btnbs, R.id.le_btnbs,
                R.id.le_btnbs, R.id.le_btn7, R.id.le_btn0};
        // A second dot is ignored, backspace stops at 0, and a digit typed over a lone 0 replaces
        // it.
        String[] shown = {"0", "0.", "0.", "0.5", "0.", "0", "0", "7", "70"};
        for (int i = 0; i < keys.length; i++) {
            e.findViewById(keys[i]).performClick();
            assertEquals(shown[i], value.getText().toString());
        }
        assertEquals("12.5", keypadResult("-12.5"));
        // A minus already in the field stays while typing; it is only dropped on OK, as -12.5
        // giving 12.5 shows.
        value.setText("-");
        e.findViewById(R.id.le_btn5).performClick();
        assertEquals("-5", value.getText().toString());
    }

    @Test
    public void accountCyclingSkipsAccountsNotInUse() {
        account(0, acc -> acc.setUseFlag(0));
        account(2, acc -> acc.setUseFlag(1));
        account(5, acc -> acc.setUseFlag(1));
        MyView v = open().get().myView;
        // With #1 not in use, the view opens on account 2, and the next step wraps from 5 back to
        // 2.
        assertEquals(2, v.accountNo);
        v.subNextAccount();
        assertEquals(5, v.accountNo);
        v.subNextAccount();
        assertEquals(2, v.accountNo);
    }

    @Test
    public void targetWeightFromBmi22InKgAndLb() {
        account(0, acc -> acc.setHeight(17650));
        AccountActivity kg = Robolectric.buildActivity(AccountActivity.class).setup().get();
        kg.findViewById(R.id.la_auto_bmi).performClick();
        // 22 × 1.765 × 1.765 = 68.53, shown as 68.5 kg.
        assertEquals("68.5 kg", text(kg, R.id.la_targetweight));

        account(0, acc -> acc.setHeight(580));
        pref("unit_settei", "lb");
        // TANI 1 with the lb setting shows the stored 580 as 5.80 ft and the target in pounds.
        AccountActivity lb = Robolectric.buildActivity(AccountActivity.class,
                new Intent().putExtra("TANI", 1)).setup().get();
        lb.findViewById(R.id.la_auto_bmi).performClick();
        assertEquals("5.80 ft", text(lb, R.id.la_height));
        assertEquals("151.5 lb", text(lb, R.id.la_targetweight));
        lb.findViewById(R.id.la_view_bmi).performClick();
        assertEquals("BMI :  22.00", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logColoursSundaysRedAndSaturdaysBlue() {
        MyView v = open().get().myView;
        int black = Color.argb(180, 0, 0, 0);
        // In March 2024 the 2nd is a Saturday and the 3rd and 31st are Sundays; dayColor is
        // indexed from 0 by day, and the colours must not depend on which day is set.
        for (int date : new int[] {7, 15, 31}) {
            v.calendar.set(2024, Calendar.MARCH, date);
            v.load1MonthArrayFromDB();
            assertEquals(black, v.dayColor[0]);
            assertEquals(Color.argb(180, 0, 0, 255), v.dayColor[1]);
            assertEquals(Color.argb(180, 255, 0, 0), v.dayColor[2]);
            assertEquals(black, v.dayColor[3]);
            assertEquals(Color.argb(180, 255, 0, 0), v.dayColor[30]);
        }
    }

    @Test
    public void bodyFatRangeSettingSetsTheGraphAxis() {
        String[][] cases = {{"0", " 0", "10", "20", "30", "40"}, {"2a", "20", "25", "30", "35", "40"},
                {"7b", "70", "75", "80"}};
        for (String[] c : cases) {
            pref("bodyfat_range_settei", c[0]);
            EiWeight2Activity a = open().get();
            a.findViewById(R.id.btn_graph_week).performClick();
            List<String> screen = SurfaceShadow.texts(a.myView);
            // List.contains matches whole drawn texts, unlike assertShows, so each label must
            // match exactly.
            for (int i = 1; i < c.length; i++) assertTrue(c[0] + ": " + c[i], screen.contains(c[i]));
            assertFalse(screen.contains("72") || screen.contains("77"));
        }
    }
}
