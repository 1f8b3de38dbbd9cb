/*
 * Exercises the crop and blur screens and the two blur routines under Robolectric. Most tests go
 * through startBlur, which seeds the static CropActivity1.finalBitmap with an 80x60 picture,
 * builds the blur screen, and waits until its footer is visible, the sign that its background work
 * is done. Because the tests share that static field, it is set before each build. The checks read
 * overlay alpha to locate the hole, the effect choice stored in MY_PREFS_NAME, and the saved JPEG
 * together with the screen that shows it.
 */
package com.tordetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import camera.livephotoblur027.com.myapplication.Pictures;
import camera.livephotoblur027.com.myapplication.SaveActivity;

import com.Photoblur20202.name.R;
import com.tordetix.util.ExifUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BlurTest {

    private static Bitmap overlay(AdjustEffectsActivityCenter blur) {
        // Reads the overlay through its drawable, so it returns whichever bitmap was set last;
        // tests compare references to tell when a new one has arrived.
        return ((BitmapDrawable) blur.overlay_image.getDrawable()).getBitmap();
    }

    /** Runs the main looper until the condition holds, as the screen's background task finishes. */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Up to 400 rounds of 25 ms, about ten seconds. The condition is tested before each sleep,
        // so one that already holds returns at once, and the assert fails the test on timeout.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static AdjustEffectsActivityCenter startBlur() throws InterruptedException {
        // The field is set before the screen is built, so the screen finds this 80x60 picture when
        // it starts.
        CropActivity1.finalBitmap = Pictures.halves(80, 60);
        final AdjustEffectsActivityCenter blur = Robolectric.buildActivity(AdjustEffectsActivityCenter.class)
                .setup().visible().get();
        waitFor(() -> blur.footer.getVisibility() == View.VISIBLE);
        return blur;
    }

    @Test
    public void cropActivity1DoneHandsTheCropToTheBlurScreen() {
        Bitmap picture = Pictures.halves(200, 160);
        CropActivity1.finalBitmap = picture;
        CropActivity1 crop = Robolectric.buildActivity(CropActivity1.class).setup().visible().get();
        // Dragging the top-left corner to (100, 40) leaves the far corner at (200, 160), so the
        // expected crop is 200 - 100 = 100 wide and 160 - 40 = 120 high from that point.
        Pictures.drag(crop.findViewById(R.id.crop_image), 0, 0, 100, 40);
        crop.findViewById(R.id.crop_done).performClick();
        assertTrue(Pictures.samePixels(Bitmap.createBitmap(picture, 100, 40, 100, 120), CropActivity1.finalBitmap));
        assertEquals(AdjustEffectsActivityCenter.class.getName(),
                shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstStartChoosesTheLineEffectFillsTheThumbnailsAndCutsTheHoleAtTheCentre() throws Exception {
        AdjustEffectsActivityCenter blur = startBlur();
        // On a first start the line effect is the one stored as yes.
        assertEquals("yes", blur.getSharedPreferences("MY_PREFS_NAME", 0).getString("line", null));
        for (ImageView thumbnail : new ImageView[]{blur.img1, blur.img2, blur.img3, blur.img4, blur.img5}) {
            assertTrue(((BitmapDrawable) thumbnail.getDrawable()).getBitmap() != null);
        }
        Bitmap overlay = overlay(blur);
        // Alpha 0 at the centre is the hole, while alpha 255 near the corner at (2, 2) shows the
        // covered part of the overlay.
        assertEquals(0, Color.alpha(overlay.getPixel(overlay.getWidth() / 2, overlay.getHeight() / 2)));
        assertEquals(255, Color.alpha(overlay.getPixel(2, 2)));
    }

    @Test
    public void touchMovesTheHoleAndTheRadialBlurCentre() throws Exception {
        final AdjustEffectsActivityCenter blur = startBlur();
        final Bitmap before = overlay(blur);
        // The picture shows at 320x240, four times its size; x 160 is the line between its halves.
        Pictures.touch(blur.overlay_image, MotionEvent.ACTION_DOWN, 160, 40);
        Pictures.touch(blur.overlay_image, MotionEvent.ACTION_UP, 160, 40);
        // This compares references, not pixels: the screen sets a new overlay bitmap when its
        // background work redraws the hole, so a different reference means that work has finished.
        waitFor(() -> overlay(blur) != before);
        Bitmap overlay = overlay(blur);
        // The point (160, 40) is the touch point in overlay coordinates, so a transparent pixel
        // there shows the hole followed the finger.
        assertEquals(0, Color.alpha(overlay.getPixel(160, 40)));
        // Centred on that line in the source, the rays never cross it, so no colours mix.
        assertTrue(Pictures.samePixels(CropActivity1.finalBitmap, blur.bitmap2));
        // The far corner stays opaque, so the hole moved to the touch point rather than clearing
        // the whole overlay.
        assertEquals(255, Color.alpha(overlay.getPixel(overlay.getWidth() - 3, overlay.getHeight() - 3)));
        assertEquals(View.VISIBLE, blur.myDrawView.getVisibility());
    }

    @Test
    public void effectButtonsSwitchTheOverlayAndTheStoredChoice() throws Exception {
        AdjustEffectsActivityCenter blur = startBlur();
        SharedPreferences prefs = blur.getSharedPreferences("MY_PREFS_NAME", 0);
        Bitmap line = overlay(blur);
        blur.findViewById(R.id.imag_blur_simple).performClick();
        // Each effect button stores yes for its own key and no for the effect it replaces.
        assertEquals("yes", prefs.getString("simple", null));
        assertEquals("no", prefs.getString("line", null));
        // The simple effect draws a different overlay, so its pixel at (2, 2) differs from the
        // line overlay's.
        assertNotEquals(line.getPixel(2, 2), overlay(blur).getPixel(2, 2));
        blur.findViewById(R.id.imag_blur_pixl).performClick();
        assertEquals("yes", prefs.getString("pixl", null));
        assertEquals("no", prefs.getString("simple", null));
    }

    @Test
    public void radiusBarResizesTheHoleAndTransparencyBarSetsTheAlpha() throws Exception {
        AdjustEffectsActivityCenter blur = startBlur();
        Bitmap overlay = overlay(blur);
        // A point 45 pixels right of the centre, which the starting hole reaches. After the radius
        // change its alpha rises, so the hole covers it less.
        int x = overlay.getWidth() / 2 + 45, y = overlay.getHeight() / 2;
        int before = Color.alpha(overlay.getPixel(x, y));
        blur.seekbar.setProgress(20);
        assertEquals(View.VISIBLE, blur.myDrawView.getVisibility());
        assertTrue(Color.alpha(overlay(blur).getPixel(x, y)) > before);
        // The draw view shows while the bar moves and hides when tracking stops. setProgress never
        // calls onStopTrackingTouch, so the test calls it directly.
        blur.onStopTrackingTouch(blur.seekbar);
        assertEquals(View.GONE, blur.myDrawView.getVisibility());

        blur.overlay_transparency.setProgress(50);
        // Progress 50 must give an image alpha of 51, which is one fifth of 255.
        assertEquals(51, blur.overlay_image.getImageAlpha());
    }

    @Test
    public void doneSavesAJpegAndSaveActivityShowsIt() throws Exception {
        AdjustEffectsActivityCenter blur = startBlur();
        // Cleared first, so the non-null check after the click proves the tap itself captured the
        // picture.
        AdjustEffectsActivityCenter.capturedBitmap = null;
        blur.findViewById(R.id.done).performClick();
        assertTrue(AdjustEffectsActivityCenter.capturedBitmap != null);   // captured on the UI thread, at the tap
        // Saving happens off the main thread, so the test polls for the started activity instead
        // of reading it at once.
        Intent next = Pictures.waitForNext(blur);
        assertEquals(SaveActivity.class.getName(), next.getComponent().getClassName());
        File saved = new File(next.getStringExtra("path"));
        // The intent's path extra names the file, and that file must sit in the Photo Blur folder
        // of external storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Photo Blur"), saved.getParentFile());
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        // A width equal to completePicture's shows the JPEG was written at the full picture size.
        assertEquals(AdjustEffectsActivityCenter.completePicture.getWidth(), jpeg.getWidth());

        SaveActivity save = Robolectric.buildActivity(SaveActivity.class, next).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) save.findViewById(
                camera.livephotoblur027.com.myapplication.R.id.save_image)).getDrawable()).getBitmap();
        // SaveActivity is built from the same intent, and the bitmap it shows must match the saved
        // JPEG's width.
        assertEquals(jpeg.getWidth(), shown.getWidth());
    }

    @Test
    public void missingThumbnailShowsTheErrorAndCloses() throws Exception {
        AdjustEffectsActivityCenter blur = startBlur();
        // With this thumbnail bitmap gone, a tap on the box effect must show the saving error
        // toast and finish the screen.
        blur.bitmap4 = null;
        blur.findViewById(R.id.imag_blur_box).performClick();
        assertEquals(blur.getString(R.string.error_while_saving), ShadowToast.getTextOfLatestToast());
        assertTrue(blur.isFinishing());
    }

    @Test
    public void fastblurMixesNeighboursOfACopy() {
        Bitmap picture = Pictures.halves(40, 10);
        // Columns 19 and 20 are where the red and blue halves meet in this 40-pixel-wide picture.
        Bitmap blurred = ExifUtils.fastblur(picture, 1, 3);
        int edge = blurred.getPixel(20, 5);
        // A pixel at the edge carries both red and blue after the blur, while column 2 lies away
        // from the edge and stays pure red.
        assertTrue(Color.red(edge) > 0 && Color.blue(edge) > 0);
        assertEquals(Color.RED, blurred.getPixel(2, 5));
        // The source still reads blue at the edge, so fastblur works on a copy and leaves its
        // input unchanged.
        assertEquals(Color.BLUE, picture.getPixel(20, 5));
    }

    @Test
    public void radialBlurKeepsTheCentreSharpAndBlursAlongTheRays() {
        // Stripes 3 pixels wide alternate black and white along x, so every horizontal ray crosses
        // many stripes and the vertical ray through x = 50 follows one.
        Bitmap stripes = Bitmap.createBitmap(101, 101, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 101; x++)
            for (int y = 0; y < 101; y++)
                stripes.setPixel(x, y, x / 3 % 2 == 0 ? Color.BLACK : Color.WHITE);
        // The centre is at (50, 50). The centre pixel has no ray length to blur along, so it must
        // equal the source.
        Bitmap blurred = RadialBlur.doRadialBlur(stripes, 50, 50, 0.02f);
        assertEquals(stripes.getPixel(50, 50), blurred.getPixel(50, 50));
        int far = blurred.getPixel(2, 50);
        // At (2, 50) the ray runs horizontally across many stripes, so red lands strictly between
        // black and white.
        assertTrue(Color.red(far) > 40 && Color.red(far) < 215);
        assertEquals(stripes.getPixel(50, 2), blurred.getPixel(50, 2));   // a ray along one stripe
    }
}
