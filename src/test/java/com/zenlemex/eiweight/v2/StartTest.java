/*
 * Checks three things: a first start, the password prompt, and an own background image. The
 * password tests store a password, clear the static gPasswordOKFlag and then open the app, so each
 * open asks again. The background test writes a PNG to an eiweight folder on external storage,
 * draws the main view on a real bitmap, and samples a pixel near the bottom-right corner.
 */
package com.zenlemex.eiweight.v2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1, 16 and 17: the start, the password and the own background. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void opensOnTheDayViewWithSixSeededAccounts() {
        EiWeight2Activity a = Drive.open().get();
        assertEquals(0, a.myView.functionStatus);
        assertEquals("EiWeight", a.getTitle());
        DaoAccount dao = new DaoAccount(Drive.db());
        // A fresh start seeds six accounts. Number 0 is "Anonymous" and is in use, while number 5
        // is seeded unused.
        assertEquals(6, dao.findCursorAllAsc().getCount());
        assertEquals("Anonymous", dao.getAccountByNumber(0).getName());
        assertEquals(1, dao.getAccountByNumber(0).getUseFlag());
        assertEquals(0, dao.getAccountByNumber(5).getUseFlag());
        String screen = Drive.screen(a.myView);
        assertTrue(screen, screen.contains("#1 Anonymous"));
        // Today's date in the screen's own format, so the day view opens on the current day.
        assertTrue(screen, screen.contains(new SimpleDateFormat("yyyy / MM / dd").format(new Date())));
    }

    @Test
    public void passwordOpensTheAppOnlyWhenRight() {
        Drive.pref("password", "Secret");
        // "secret" differs from the stored "Secret" only in case, and the assertion below expects
        // it to open the app, so the check ignores case. null stands for pressing Cancel instead
        // of typing.
        for (String typed : new String[] {"wrong", "secret", null}) {
            // The flag is static and would otherwise carry over from the last round, so no dialog
            // would be shown.
            EiWeight2Activity.gPasswordOKFlag = false;
            ActivityController<EiWeight2Activity> main = Drive.open();
            AlertDialog asked = Drive.dialog();
            assertEquals("Password", String.valueOf(shadowOf(asked).getTitle()));
            if (typed == null) {
                Drive.answer(DialogInterface.BUTTON_NEGATIVE);
            } else {
                ((EditText) shadowOf(asked).getView()).setText(typed);
                Drive.answer(DialogInterface.BUTTON_POSITIVE);
            }
            // Every answer except "secret" makes the activity finish.
            assertEquals(!"secret".equals(typed), main.get().isFinishing());
            // The round's activity is paused before the next one is opened.
            main.pause();
        }
    }

    @Test
    public void passwordIsAskedAgainAfterTheBackgroundButNotAfterTheKeypad() {
        Drive.pref("password", "Secret");
        EiWeight2Activity.gPasswordOKFlag = false;
        ActivityController<EiWeight2Activity> main = Drive.open();
        ((EditText) shadowOf(Drive.dialog()).getView()).setText("secret");
        Drive.answer(DialogInterface.BUTTON_POSITIVE);
        MyView v = main.get().myView;
        // Positions are scaled by the view's scaledDensity so the tap lands at the same place at
        // any density.
        Drive.tap(v, 150 * v.scaledDensity, 130 * v.scaledDensity);
        Drive.keypad(main, "60");
        // Entering a value on the keypad must not bring the password dialog back.
        assertFalse(Drive.dialog().isShowing());
        // A full pause, stop, restart and resume cycle counts as a return from the background and
        // asks again.
        main.pause().stop().restart().resume();
        assertTrue(Drive.dialog().isShowing());
        assertEquals("Password", String.valueOf(shadowOf(Drive.dialog()).getTitle()));
    }

    /**
     * Native graphics mode is needed so the bitmap holds real drawn pixels to sample.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void ownBackgroundReplacesTheBundledOneWhenItDecodes() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "eiweight");
        folder.mkdirs();
        File bg = new File(folder, "bg.png");
        Bitmap own = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // A solid colour, so any pixel the image covers has a known value.
        own.eraseColor(Color.rgb(0, 90, 200));
        try (FileOutputStream out = new FileOutputStream(bg)) {
            own.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Bitmap screen = SurfaceShadow.create(Drive.open().get().myView);
        assertEquals(Color.rgb(0, 90, 200), screen.getPixel(screen.getWidth() - 2, screen.getHeight() - 2));

        // The same file is overwritten with bytes that do not decode as an image. The next open
        // must then fall back to the default background colour at the same pixel.
        Files.write(bg.toPath(), "not an image".getBytes());
        screen = SurfaceShadow.create(Drive.open().get().myView);
        assertEquals(Color.rgb(0xf6, 0xf2, 0xe4), screen.getPixel(screen.getWidth() - 2, screen.getHeight() - 2));
    }
}
