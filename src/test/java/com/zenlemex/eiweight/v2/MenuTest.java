/*
 * Exercises the menu drawn on MyView and the options menu, the CSV export and import that use the
 * eiweight folder on external storage, and the info dialog. Export and import run off the main
 * thread behind a progress dialog and report through a dialog or a toast, so the tests await that
 * report before checking files or records. CSV rows hold the account number counted from one,
 * year, month and day, the reading number, weight in kilograms, body fat in percent and the memo.
 */
package com.zenlemex.eiweight.v2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static com.zenlemex.eiweight.v2.Drive.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 9, 13, 14 and 15: the menus, export, import and info. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    static String started(EiWeight2Activity a) {
        // getNext takes the start from the shadow, so successive calls see successive starts.
        return shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getShortClassName();
    }

    static String message() {
        // String.valueOf turns a dialog with no message into the text null instead of throwing.
        return String.valueOf(shadowOf(dialog()).getMessage());
    }

    static void awaitDialog(String start) throws InterruptedException {
        await(() -> dialog().isShowing() && message().startsWith(start));
    }

    static File folder() {
        return new File(Environment.getExternalStorageDirectory(), "eiweight");
    }

    @Test
    public void drawnMenuAndOptionsMenuOpenEachAction() throws Exception {
        EiWeight2Activity a = open().get();
        MyView v = a.myView;
        float d = v.scaledDensity;
        a.findViewById(R.id.btn_pref_menu).performClick();
        assertEquals("EiWeight etc...", a.getTitle());
        assertShows(v, "Account", "Import", "Export", "Info", "Settings");
        // Drawn rows sit 50 dp apart from 115 dp down: Account, Import, Export, Info, Settings;
        // they are tapped out of order.
        tap(v, 100 * d, 115 * d);
        assertEquals(".AccountActivity", started(a));
        tap(v, 100 * d, 315 * d);
        assertEquals(".PreferenceMain", started(a));
        tap(v, 100 * d, 165 * d);
        assertEquals(folder().getPath(), String.valueOf(shadowOf(dialog()).getTitle()));
        tap(v, 100 * d, 265 * d);
        assertTrue(message().startsWith(a.getString(R.string.message_about)));
        tap(v, 100 * d, 215 * d);
        // This export creates today's file, which is why the later export from the options menu
        // asks to overwrite it.
        awaitDialog("Export finished.");

        Menu menu = shadowOf(a).getOptionsMenu();
        assertEquals(5, menu.size());
        shadowOf(a).clickMenuItem(Menu.FIRST);
        assertEquals(".AccountActivity", started(a));
        shadowOf(a).clickMenuItem(Menu.FIRST + 1);
        assertEquals(".PreferenceMain", started(a));
        shadowOf(a).clickMenuItem(Menu.FIRST + 2);
        assertEquals("Import", String.valueOf(menu.findItem(Menu.FIRST + 2).getTitle()));
        assertEquals(folder().getPath(), String.valueOf(shadowOf(dialog()).getTitle()));
        shadowOf(a).clickMenuItem(Menu.FIRST + 3);
        assertTrue(message().startsWith(a.getString(R.string.export_overwrite)));
    }

    @Test
    public void infoShowsTheVersion() {
        EiWeight2Activity a = open().get();
        shadowOf(a).clickMenuItem(Menu.FIRST + 4);
        assertTrue(message(), message().endsWith("\n  Version 2.0"));
    }

    @Test
    public void exportWritesAllRecordsAndAsksBeforeOverwriting() throws Exception {
        DaoRec dao = new DaoRec(db());
        dao.insert(new Rec(0, 0, "20240310", 0, 6550, 205, "run"));
        // A null memo is exported as an empty last field.
        dao.insert(new Rec(0, 1, "20240311", 1, 7000, 250, null));
        EiWeight2Activity a = open().get();
        shadowOf(a).clickMenuItem(Menu.FIRST + 3);
        // The file is named after today's date, matching the date the export used.
        File file = new File(folder(), "records_" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".csv");
        awaitDialog("Export finished.\n\n   " + file.getPath());
        // Weight 6550 becomes 65.50 and body fat 205 becomes 20.5; months and days are not
        // zero-padded.
        assertEquals(Arrays.asList(a.getString(R.string.csv_title), "1,2024,3,10,0,65.50,20.5,run", "2,2024,3,11,1,70.00,25.0,"),
                Files.readAllLines(file.toPath()));
        answer(DialogInterface.BUTTON_POSITIVE);

        dao.insert(new Rec(0, 0, "20240312", 0, 6500, 204, ""));
        shadowOf(a).clickMenuItem(Menu.FIRST + 3);
        assertEquals(a.getString(R.string.export_overwrite), message());
        answer(DialogInterface.BUTTON_NEGATIVE);
        // Declining the overwrite keeps the header and the first export's two rows.
        assertEquals(3, Files.readAllLines(file.toPath()).size());
        shadowOf(a).clickMenuItem(Menu.FIRST + 3);
        answer(DialogInterface.BUTTON_POSITIVE);
        awaitDialog("Export finished.");
        assertEquals("1,2024,3,12,0,65.00,20.4,", Files.readAllLines(file.toPath()).get(3));
    }

    static void importFile(EiWeight2Activity a, String name) {
        shadowOf(a).clickMenuItem(Menu.FIRST + 2);
        AlertDialog chooser = dialog();
        // The chooser lists the sorted file names, so the file is found by name; a name not listed
        // gives index -1.
        List<CharSequence> names = Arrays.asList(shadowOf(chooser).getItems());
        shadowOf(chooser).clickOnItem(names.indexOf(name));
        idle();
    }

    @Test
    public void importAddsNewRowsUpdatesMatchingOnesAndReportsBadNumbers() throws Exception {
        DaoRec dao = new DaoRec(db());
        folder().mkdirs();
        // The header line is skipped. Account 1 in the file is stored account 0, so its 03/10
        // first reading replaces the existing one, and account 3 becomes a new record for account
        // 2.
        Files.write(new File(folder(), "backup.csv").toPath(), Arrays.asList("title",
                "1,2024,3,10,0,65.50,20.5,run", "3,2024,3,11,1,70.00,25.0,"));
        dao.insert(new Rec(0, 0, "20240310", 0, 9999, 999, "old"));
        EiWeight2Activity a = open().get();
        importFile(a, "backup.csv");
        await(() -> ShadowToast.showedToast("Import finished."));
        Rec updated = dao.getRecBySameRecord(0, "20240310", 0);
        assertEquals(6550, updated.weight);
        assertEquals(205, updated.bodyfat);
        assertEquals("run", updated.memo);
        assertEquals(7000, dao.getRecBySameRecord(2, "20240311", 1).weight);
        assertEquals(2, dao.findAll().getCount());

        // A weight that is no number and a row with too few fields must each give exactly one
        // error toast and add nothing.
        for (String bad : new String[] {"1,2024,3,12,0,abc,20.0,", "1,2024,3,12"}) {
            Files.write(new File(folder(), "bad.csv").toPath(), Arrays.asList("title", bad));
            int toasts = ShadowToast.shownToastCount();
            importFile(a, "bad.csv");
            // Waits for the toast and the closed progress dialog, then idles again so a late
            // second toast would be counted.
            await(() -> ShadowToast.shownToastCount() > toasts && !a.mProgressDialog.isShowing());
            idle();
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals(a.getString(R.string.errormessage_import), ShadowToast.getTextOfLatestToast());
        }
        assertEquals(2, dao.findAll().getCount());
    }

    @Test
    public void importGoesOnWhenTheAppIsLeft() throws Exception {
        folder().mkdirs();
        List<String> lines = new java.util.ArrayList<>(Arrays.asList("title"));
        // i / 2 % 28 gives the day, i % 2 the reading and i / 56 % 12 the month, so i = 57 is
        // 2000-02-01, second reading; all 300 rows are distinct and in 2000.
        for (int i = 0; i < 300; i++) lines.add("1," + (2000 + i / 672) + "," + (1 + i / 56 % 12) + "," + (1 + i / 2 % 28) + "," + i % 2 + ",60.00,20.0,");
        Files.write(new File(folder(), "long.csv").toPath(), lines);
        ActivityController<EiWeight2Activity> main = open();
        importFile(main.get(), "long.csv");
        Thread.sleep(50);
        // The main screen is paused while the import runs, and every row must still arrive.
        main.pause();
        await(() -> ShadowToast.showedToast("Import finished."));
        assertEquals(300, new DaoRec(db()).findAll().getCount());
    }

    @Test
    public void exportThatCannotWriteSaysSo() throws Exception {
        // A directory at today's export path makes the write fail; since the path exists, the
        // overwrite prompt appears and is answered yes.
        new File(folder(), "records_" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".csv").mkdirs();
        EiWeight2Activity a = open().get();
        shadowOf(a).clickMenuItem(Menu.FIRST + 3);
        answer(DialogInterface.BUTTON_POSITIVE);
        await(() -> ShadowToast.showedToast("Faild.") && !a.mProgressDialog.isShowing());
        idle();
        assertFalse(message().startsWith("Export finished."));
    }
}
