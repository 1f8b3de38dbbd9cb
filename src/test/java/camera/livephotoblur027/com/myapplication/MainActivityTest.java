/*
 * Drives the main screen's picture pick flow under Robolectric. A click on the pick button must
 * start a GET_CONTENT request for images, and the result decides what happens next. On success the
 * test serves a PNG through the content resolver's shadow under a content URI. It then builds the
 * crop screen from the started intent and checks that the screen's static bitmap has the same
 * pixels. On cancel, no further activity may start.
 */
package camera.livephotoblur027.com.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void pickedImageOpensCropActivityWithThatPicture() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_pick).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        Bitmap picture = Pictures.halves(60, 40);
        Uri uri = Uri.parse("content://gallery/picture");
        // The resolver shadow hands this stream to the activity when it opens the URI, so the
        // picked picture arrives as these PNG bytes without any real content provider.
        shadowOf(main.getContentResolver()).registerInputStream(uri,
                new FileInputStream(Pictures.png(picture)));
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Crop_Activity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(Crop_Activity.class, next).setup().visible();
        // Idling the main looper runs the work the crop screen posted during setup, so its bitmap
        // is in place before the pixels are compared.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(Pictures.samePixels(picture, Crop_Activity.bit));
    }

    @Test
    public void cancelledPickStaysOnTheScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_pick).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(pick, Activity.RESULT_CANCELED, null);
        // getNextStartedActivity removes what it returns, so the pick intent taken above is
        // already gone and null here means the cancel started nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
