package com.zenlemex.eiweight.v2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host part of a device, which Robolectric leaves out: a surface of the view's size. Its holder
 * hands out a Canvas over a Bitmap once the surface exists (null before, as on a device), and
 * keeps the texts drawn in the last frame.
 */
@Implements(SurfaceView.class)
public class SurfaceShadow extends ShadowSurfaceView {
    final Holder holder = new Holder();

    @Override
    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }

    /** What a device does once the view has its size: creates the surface and tells the callbacks. */
    public static Bitmap create(SurfaceView view) {
        shadowOf(Looper.getMainLooper()).idle();
        Holder h = ((SurfaceShadow) Shadow.extract(view)).holder;
        h.bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        for (SurfaceHolder.Callback cb : new ArrayList<>(h.getCallbacks())) {
            cb.surfaceCreated(h);
            cb.surfaceChanged(h, PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
        }
        return h.bitmap;
    }

    /** The texts of the last frame drawn on the view's surface, in drawing order. */
    public static List<String> texts(SurfaceView view) {
        return ((SurfaceShadow) Shadow.extract(view)).holder.texts;
    }

    static class Holder extends FakeSurfaceHolder {
        Bitmap bitmap;
        List<String> texts = new ArrayList<>();

        @Override
        public Canvas lockCanvas() {
            if (bitmap == null) return null;
            final List<String> frame = new ArrayList<>();
            texts = frame;
            return new Canvas(bitmap) {
                @Override
                public void drawText(String text, float x, float y, Paint paint) {
                    frame.add(text);
                    super.drawText(text, x, y, paint);
                }
            };
        }
    }
}
