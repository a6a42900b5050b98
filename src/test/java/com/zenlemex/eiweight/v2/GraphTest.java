/*
 * Checks the weekly and monthly graphs and the monthly log by reading MyView's record arrays, the
 * texts drawn on its surface and, with native graphics, single pixels. Swipes, drawn buttons and
 * the scale control move the shown period and the axis, and the activity title names the mode and
 * month in view.
 */
package com.zenlemex.eiweight.v2;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import static com.zenlemex.eiweight.v2.Drive.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Jobs 6 to 8: the weekly and monthly graphs and the monthly log. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphTest {
    @Test
    public void weeklyGraphShowsSevenDaysAndTheTargetLine() {
        // Seven days, 03/04 to 03/10, weighing 62.00 to 65.00 kg 0.50 kg apart, so the week ending
        // on the picked 03/10 is full.
        for (int day = 4; day <= 10; day++) rec(0, String.format("202403%02d", day), 0, 6000 + 50 * day, 200 + day);
        account(0, acc -> acc.setTargetWeight(6200));
        EiWeight2Activity a = open().get();
        MyView v = a.myView;
        pick(v, 2024, 3, 10);
        a.findViewById(R.id.btn_graph_week).performClick();
        assertEquals("EiWeight Graph Weekly", a.getTitle());
        assertEquals(6200, v.recWeek[0][0][0]);
        assertEquals(6500, v.recWeek[6][0][0]);
        assertShows(v, "03/04", "03/10", "x1", " 60", " 64");
        Bitmap surface = SurfaceShadow.create(v);
        // The 62 kg target sits 200 hundredths above the 60 kg bottom of the axis; the alpha is
        // forced opaque so only the colour is compared.
        int y = (int) (v.pgy2 - 200 * v.pgyd / 100);
        assertEquals(Color.rgb(0, 180, 0), surface.getPixel((int) v.pgx1 + 3, y) | 0xff000000);

        float mid = (v.pgy1 + v.pgy2) / 2;
        // Swiping left moves the week one day later; 03/11 has no record, so the last slot holds
        // 0.
        touch(v, v.pgx2 - 10, mid, v.pgx2 - 100 * v.scaledDensity, mid);
        assertShows(v, "03/05", "03/11");
        assertEquals(0, v.recWeek[6][0][0]);
        touch(v, v.pgx1 + 10, mid, v.pgx1 + 100 * v.scaledDensity, mid);
        assertShows(v, "03/04", "03/10");
        // In graph mode the previous button steps the week back one day.
        tap(v, MyView.CR_LOG_MONTH_PREV);
        assertShows(v, "03/03", "03/09");
        tap(v, MyView.CR_LOG_MONTH_NEXT);
        tap(v, MyView.CR_GRAPH_SCALE);
        tap(v, MyView.CR_GRAPH_UP);
        assertShows(v, "x2", " 62", " 70");
        assertEquals(2, EiWeight2Activity.settings.getInt("graphscale", 0));
        // At x2 the axis shows 62 to 70, and two DOWN taps leave the stored base weight at 58.
        tap(v, MyView.CR_GRAPH_DOWN);
        tap(v, MyView.CR_GRAPH_DOWN);
        assertEquals(58, EiWeight2Activity.settings.getInt("graphweight0", 0));
        for (int i = 0; i < 4; i++) tap(v, MyView.CR_GRAPH_SCALE);
        assertShows(v, "x1");

        // A tap four and a half columns in lands on the fifth day, 03/08, and switches to the day
        // view with its 64.00 kg.
        tap(v, v.pgx1 + v.pgxd * 4.5f, mid);
        assertEquals(0, v.functionStatus);
        assertShows(v, "2024 / 03 / 08", "  64.00 kg");
    }

    @Test
    public void monthlyGraphShowsTwoMonths() {
        rec(0, "20240205", 0, 6100, 210);
        rec(0, "20240329", 0, 6300, 230);
        EiWeight2Activity a = open().get();
        MyView v = a.myView;
        // The 31st is kept even though February, with 29 days in 2024, is shown beside March.
        pick(v, 2024, 3, 31);
        a.findViewById(R.id.btn_graph_month).performClick();
        assertEquals("EiWeight Graph Monthly", a.getTitle());
        assertEquals(31, v.calendar.get(java.util.Calendar.DATE));
        // Days are indexed from zero, so 02/05 is index 4 and 03/29 index 28; the first index
        // picks the earlier or later month.
        assertEquals(6100, v.recMonth[0][4][0][0]);
        assertEquals(6300, v.recMonth[1][28][0][0]);
        assertShows(v, "2024/02", "2024/03", "29", "31");
        float mid = (v.pgy1 + v.pgy2) / 2;
        // Swiping right moves both months back one, so February's record now sits in the later
        // month.
        touch(v, v.pgx1 + 10, mid, v.pgx1 + 50 * v.scaledDensity, mid);
        assertShows(v, "2024/01", "2024/02", "31", "29");
        assertEquals(6100, v.recMonth[1][4][0][0]);
        tap(v, MyView.CR_LOG_MONTH_NEXT);
        tap(v, MyView.CR_LOG_MONTH_NEXT);
        assertShows(v, "2024/03", "2024/04", "30");
        assertEquals(6300, v.recMonth[0][28][0][0]);
        tap(v, MyView.CR_LOG_MONTH_PREV);
        tap(v, MyView.CR_GRAPH_SCALE);
        // With the scale control selected, an upward drag sets x2.
        touch(v, v.pgx1 + 10, mid, v.pgx1 + 10, mid - 50 * v.scaledDensity);
        assertShows(v, "x2", " 58", " 66");
    }

    @Test
    public void monthlyLogShowsWeightBodyFatOrBmiPerDay() {
        // Two readings a day let the log switch between first and second readings.
        pref("twicerecord", true);
        rec(0, "20240301", 0, 6500, 205);
        rec(0, "20240331", 0, 6358, 199);
        rec(0, "20240331", 1, 6400, 201);
        rec(0, "20240215", 0, 6000, 190);
        account(0, acc -> acc.setHeight(17000));
        EiWeight2Activity a = open().get();
        MyView v = a.myView;
        pick(v, 2024, 3, 10);
        a.findViewById(R.id.btn_list_month).performClick();
        assertEquals("EiWeight Log Screen ( 2024 / 03 : 1 )", a.getTitle());
        assertShows(v, " 1:", "31:", " 65.00", " 63.58", "Weight");
        tap(v, MyView.CR_LOG_SYURUI);
        assertShows(v, " 20.5 %", " 19.9 %", "Body fat");
        tap(v, MyView.CR_LOG_SYURUI);
        // BMI at 170 cm: 65.00 / 1.70² = 22.49 and 63.58 / 1.70² = 22.00.
        assertShows(v, " 22.49", " 22.00", "BMI");
        tap(v, MyView.CR_LOG_SYURUI);
        tap(v, MyView.CR_LOG_KAIME);
        assertEquals("EiWeight Log Screen ( 2024 / 03 : 2 )", a.getTitle());
        // Only the 31st has a second reading, so the 1st's 65.00 is no longer drawn.
        assertShows(v, " 64.00", "2nd reading");
        List<String> screen = SurfaceShadow.texts(v);
        assertFalse(screen.contains(" 65.00"));
        tap(v, MyView.CR_LOG_KAIME);
        tap(v, MyView.CR_LOG_MONTH_PREV);
        assertEquals("EiWeight Log Screen ( 2024 / 02 : 1 )", a.getTitle());
        assertShows(v, "29:", " 60.00");
        // A rightward swipe on the log moves to the previous month.
        touch(v, 100, 200, 200, 200);
        assertEquals("EiWeight Log Screen ( 2024 / 01 : 1 )", a.getTitle());
    }
}
