/*
 * Drives the account screen through its slots with the keypad, checkbox, name field and options
 * menu, then reads the stored accounts to see what leaving the screen saved. Slots show as #1, #2
 * and so on but are stored by zero-based number, and heights and weights are stored in hundredths,
 * so 170.50 cm is 17050 and 55 kg is 5500.
 */
package com.zenlemex.eiweight.v2;

import android.content.DialogInterface;
import android.view.Menu;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.zenlemex.eiweight.v2.Drive.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 10 and 11: accounts. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    static String text(AccountActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void slotsAreEditedWithTheKeypadAndSavedOnLeaving() {
        ActivityController<EiWeight2Activity> main = open();
        // Menu action 0 starts the account screen, which comes up on slot #1 with the default
        // name.
        main.get().menuAction(0);
        ActivityController<AccountActivity> c = next(main, AccountActivity.class);
        AccountActivity a = c.get();
        assertEquals("#1", text(a, R.id.la_accountno));
        assertEquals("Anonymous", text(a, R.id.la_accountname));
        a.findViewById(R.id.la_set_height).performClick();
        keypad(c, "170.5");
        assertEquals("170.50 cm", text(a, R.id.la_height));

        // The height typed for #1 stays in memory while other slots are edited; only the checks
        // after leaving show it stored.
        a.findViewById(R.id.la_btn_2).performClick();
        ((CheckBox) a.findViewById(R.id.la_use_flag)).setChecked(true);
        ((EditText) a.findViewById(R.id.la_accountname)).setText("Taro");
        a.findViewById(R.id.la_set_targetweight).performClick();
        keypad(c, "55");
        assertEquals("#2", text(a, R.id.la_accountno));
        assertEquals("55.0 kg", text(a, R.id.la_targetweight));
        assertEquals("0.00 cm", text(a, R.id.la_height));

        a.findViewById(R.id.la_btn_3).performClick();
        a.findViewById(R.id.la_set_height).performClick();
        keypad(c, "160");
        assertEquals("160.00 cm", text(a, R.id.la_height));
        assertEquals("0.0 kg", text(a, R.id.la_targetweight));
        // Opening the keypad and coming back without pressing OK must leave the slot and its
        // values as they were.
        a.findViewById(R.id.la_set_height).performClick();
        back(c, next(c, EntryActivity.class));
        assertEquals("#3", text(a, R.id.la_accountno));

        // BMI 22 at 160 cm gives 22 × 1.60 × 1.60 = 56.32 kg, shown to one decimal as 56.3 kg and
        // stored as 5630.
        a.findViewById(R.id.la_auto_bmi).performClick();
        assertEquals("56.3 kg", text(a, R.id.la_targetweight));
        a.findViewById(R.id.la_view_bmi).performClick();
        assertEquals("BMI :  22.00", ShadowToast.getTextOfLatestToast());
        // Four taps on the slot number carry the screen from #3 round to #1, whose typed 170.50 cm
        // is still shown.
        for (int i = 0; i < 4; i++) a.findViewById(R.id.la_accountno).performClick();
        assertEquals("#1", text(a, R.id.la_accountno));
        assertEquals("170.50 cm", text(a, R.id.la_height));

        // Pausing the account screen stores every edited slot and returns to the main screen,
        // whose view then holds slot #2's new name and use flag.
        back(main, c);
        DaoAccount dao = new DaoAccount(db());
        assertEquals(17050, dao.getAccountByNumber(0).getHeight());
        Account taro = dao.getAccountByNumber(1);
        assertEquals(1, taro.getUseFlag());
        assertEquals("Taro", taro.getName());
        assertEquals(5500, taro.getTargetWeight());
        assertEquals(0, taro.getHeight());
        assertEquals(16000, dao.getAccountByNumber(2).getHeight());
        assertEquals(5630, dao.getAccountByNumber(2).getTargetWeight());
        assertEquals("Taro", main.get().myView.accountName[1]);
        assertEquals(1, main.get().myView.accountUseFlag[1]);
    }

    @Test
    public void autoTargetWeightKeepsTheTypedNameAndLeavesOtherSlots() {
        // Slot #1 gets a stored height of 176.50 cm before the screen opens.
        account(0, acc -> acc.setHeight(17650));
        AccountActivity a = Robolectric.buildActivity(AccountActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.la_accountname)).setText("Hanako");
        a.findViewById(R.id.la_auto_bmi).performClick();
        assertEquals("Hanako", text(a, R.id.la_accountname));
        a.findViewById(R.id.la_btn_2).performClick();
        // The first options-menu item runs while slot #2 is shown; back on #1, its typed name and
        // height must still be there.
        shadowOf(a).clickMenuItem(Menu.FIRST);
        a.findViewById(R.id.la_btn_1).performClick();
        assertEquals("Hanako", text(a, R.id.la_accountname));
        assertEquals("176.50 cm", text(a, R.id.la_height));
    }

    @Test
    public void leavingWithNoAccountInUseKeepsTheFirst() {
        ActivityController<AccountActivity> c = Robolectric.buildActivity(AccountActivity.class).setup();
        ((CheckBox) c.get().findViewById(R.id.la_use_flag)).setChecked(false);
        // Slot #1 is the only account in use here, so leaving with it unchecked still stores it as
        // in use.
        c.pause();
        assertEquals(1, new DaoAccount(db()).getAccountByNumber(0).getUseFlag());
    }

    @Test
    public void deleteAllRemovesOnlyThatAccountsRecordsAfterConfirming() {
        // Two records for the account shown as #2 and one for #1; deleting from slot #2 may remove
        // only the first two.
        rec(1, "20240301", 0, 6000, 200);
        rec(1, "20240302", 1, 6100, 210);
        rec(0, "20240301", 0, 7000, 250);
        AccountActivity a = Robolectric.buildActivity(AccountActivity.class).setup().get();
        a.findViewById(R.id.la_btn_2).performClick();
        shadowOf(a).clickMenuItem(Menu.FIRST + 1);
        // Declining the confirmation deletes nothing.
        answer(DialogInterface.BUTTON_NEGATIVE);
        DaoRec dao = new DaoRec(db());
        assertEquals(3, dao.findAll().getCount());
        shadowOf(a).clickMenuItem(Menu.FIRST + 1);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, dao.findAll().getCount());
        assertEquals(7000, dao.getRecBySameRecord(0, "20240301", 0).weight);
    }
}
