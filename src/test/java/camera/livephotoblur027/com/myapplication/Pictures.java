/*
 * Builds test inputs and drives screens. halves makes a two-colour bitmap whose split column is
 * easy to aim at. png writes a bitmap to a temporary file in the app cache so it can be served as
 * a stream. touch and drag send synthetic motion events to a view. waitForNext polls the main
 * looper until an activity has been started, and samePixels compares bitmaps by size and content.
 */
package camera.livephotoblur027.com.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Test helpers: pictures made here, touches, and waiting for the screens' worker threads. */
public class Pictures {

    /** A picture of the given size, left half red and right half blue. */
    public static Bitmap halves(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < w; x++)
            for (int y = 0; y < h; y++)
                b.setPixel(x, y, x < w / 2 ? Color.RED : Color.BLUE);
        return b;
    }

    public static File png(Bitmap bitmap) throws IOException {
        File file = File.createTempFile("picture", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so decoding this file gives back exactly these pixels and
            // samePixels can match them; the quality value of 100 has no effect for PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant and meta state is 0; the event is recycled
        // after the synchronous dispatch has returned.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    public static void drag(View view, float fromX, float fromY, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        // The midpoint move before the end point lets the view see a drag in two steps rather than
        // a single jump.
        touch(view, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }

    /** Runs the main looper until the activity has started another one, as its worker threads finish. */
    public static Intent waitForNext(Activity activity) throws InterruptedException {
        // At most 200 rounds with a 25 ms sleep, about five seconds, before the AssertionError
        // below ends the wait.
        for (int i = 0; i < 200; i++) {
            // Idling first delivers whatever the worker threads posted back to the main thread,
            // since that is where the next activity gets started.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no activity started");
    }

    public static boolean samePixels(Bitmap a, Bitmap b) {
        // Dimensions are checked before sameAs, so bitmaps of different sizes fail straight away.
        return a.getWidth() == b.getWidth() && a.getHeight() == b.getHeight() && a.sameAs(b);
    }
}
