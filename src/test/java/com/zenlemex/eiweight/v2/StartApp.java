package com.zenlemex.eiweight.v2;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): opens the app as a user does, with Robolectric as its host,
 * and saves the drawn main screen as a PNG. Surefire's default run leaves this class out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        EiWeight2Activity activity = Robolectric.buildActivity(EiWeight2Activity.class).setup().get();
        Bitmap screen = SurfaceShadow.create(activity.myView);
        File png = new File("target/main-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen: " + png);
        System.out.println("Title: " + activity.getTitle());
    }
}
