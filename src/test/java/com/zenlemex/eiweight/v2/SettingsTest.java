/*
 * Builds the settings screen, checks that each of nine keys has a preference on it, and changes
 * several of them through the preference objects. It then reads each value back through
 * PreferenceMain's static getters, which take only a Context, so the values must already be in the
 * store those getters read. Last, it records a weight on the main view to check that two of the
 * settings change what is drawn.
 */
package com.zenlemex.eiweight.v2;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.zenlemex.eiweight.v2.Drive.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job 12: the settings screen, read back by the app. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Test
    public void settingsScreenShowsEverySettingAndTheAppReadsThemBack() {
        PreferenceMain screen = Robolectric.buildActivity(PreferenceMain.class).setup().get();
        for (String key : new String[] {"twicerecord", "password", "unit_settei", "graphflick_settei", "weight001",
                "esl_settei", "bodyfat_range_settei", "datesync", "continput"}) {
            // The key is the failure message, so a missing preference is named in the report.
            assertNotNull(key, screen.findPreference(key));
        }
        ((CheckBoxPreference) screen.findPreference("twicerecord")).setChecked(true);
        ((CheckBoxPreference) screen.findPreference("weight001")).setChecked(true);
        ((CheckBoxPreference) screen.findPreference("datesync")).setChecked(false);
        ((CheckBoxPreference) screen.findPreference("continput")).setChecked(false);
        ((ListPreference) screen.findPreference("unit_settei")).setValue("lb");
        ((ListPreference) screen.findPreference("graphflick_settei")).setValue("p");
        ((ListPreference) screen.findPreference("esl_settei")).setValue("1");
        ((ListPreference) screen.findPreference("bodyfat_range_settei")).setValue("2a");

        // The getters are given a plain Context rather than the screen, so they can only see
        // values that the setters above have stored.
        Context c = context();
        assertTrue(PreferenceMain.isTwiceRecord(c));
        assertTrue(PreferenceMain.isWeight001(c));
        assertFalse(PreferenceMain.isDateSync(c));
        assertFalse(PreferenceMain.isContInput(c));
        assertEquals("lb", PreferenceMain.getUnit(c));
        assertEquals("p", PreferenceMain.getGraphflick(c));
        assertEquals("1", PreferenceMain.getEsl(c));
        assertEquals("2a", PreferenceMain.getBodyfatRange(c));

        // A fresh main activity is opened after the settings were changed, so it starts with the
        // new values.
        MyView v = open().get().myView;
        pick(v, 2024, 3, 10);
        tap(v, MyView.CR_WEIGHT_NEXT);
        tap(v, MyView.CR_RECORD);
        // Both settings show up in the expected text: one CR_WEIGHT_NEXT step shows 0.01 because
        // weight001 is on, and the unit reads lb. Month 3 is passed to pick and is expected as 03.
        assertShows(v, "2024 / 03 / 10 : 1st", "   0.01 lb");
    }
}
