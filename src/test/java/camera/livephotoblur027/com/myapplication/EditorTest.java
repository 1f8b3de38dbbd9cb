/*
 * Robolectric tests of the Extra_Modifications editor. The editor gets a 120 by 90 blue picture
 * through the static Effect_Overlay.readyToExtraEdit and an effect id of 42 in its intent. Tapping
 * a font in the three-page pager adds the typed text as a sticker in that font, while empty text
 * only shows a toast. The tests also check sticker sizes and gestures and the tutorial's steps.
 * Finally, done must compose the picture with its stickers for CropActivity1, and mask must pass
 * the effect id on to Masking_Activity.
 */
package camera.livephotoblur027.com.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tordetix.CropActivity1;
import com.tordetix.util.ExifUtils;
import com.tordetix.view.CustomImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    @Before
    public void pictureFromTheEffectScreen() {
        // The picture is blue so later checks can tell it from the white text drawn over it.
        Effect_Overlay.readyToExtraEdit = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        Effect_Overlay.readyToExtraEdit.eraseColor(Color.BLUE);
    }

    /**
     * Storing an 'editor' entry in the FirstTime preferences skips the tutorial, and commit writes
     * it before the activity is built. With tutorialSeen false nothing is written, so the tutorial
     * appears on this first visit.
     */
    private static Extra_Modifications start(boolean tutorialSeen) {
        if (tutorialSeen) {
            RuntimeEnvironment.getApplication().getSharedPreferences("FirstTime", 0).edit()
                    .putString("editor", "one").commit();
        }
        Extra_Modifications editor = Robolectric.buildActivity(Extra_Modifications.class,
                new Intent().putExtra("resId", 42)).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    /** Taps the font at that index of the pager's page. */
    private static void tapFont(Extra_Modifications editor, int page, int index) {
        ViewPager pager = editor.findViewById(R.id.extra_fonts);
        // Jumping without animation and then idling lets the pager create and attach the page's
        // fragment before it is looked up.
        pager.setCurrentItem(page, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Page fragments are found by a tag built from the pager id and the page number.
        Fragment fragment = editor.getFragmentManager().findFragmentByTag("fonts:" + R.id.extra_fonts + ":" + page);
        GridView grid = fragment.getView().findViewById(R.id.grid);
        // No view is passed, and the grid's listener gets the index as both position and id.
        grid.performItemClick(null, index, index);
    }

    private static ViewGroup stickers(Extra_Modifications editor) {
        return editor.findViewById(R.id.extra_stickers);
    }

    private static Bitmap stickerBitmap(View sticker) {
        // A sticker's first child is the image holding the rendered text and its second is the
        // delete control, the order in which StickerView adds them.
        return ((BitmapDrawable) ((ImageView) ((ViewGroup) sticker).getChildAt(0)).getDrawable()).getBitmap();
    }

    private static int textWidth(String font, String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(ExifUtils.typeface(RuntimeEnvironment.getApplication(), font));
        paint.setTextSize(40);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // This is the expected width of a text bitmap: the text's bounds at size 40 in that asset
        // font, plus 12.
        return bounds.width() + 12;
    }

    @Test
    public void fontTapAddsTheTextAsAStickerAndDeleteRemovesIt() {
        Extra_Modifications editor = start(true);
        ((EditText) editor.findViewById(R.id.extra_text)).setText("");
        tapFont(editor, 0, 0);
        // With empty text no sticker is added, and the enter_text toast shows instead.
        assertEquals(0, stickers(editor).getChildCount());
        assertEquals(editor.getString(R.string.enter_text), ShadowToast.getTextOfLatestToast());

        ((EditText) editor.findViewById(R.id.extra_text)).setText("Hello");
        tapFont(editor, 0, 1);
        assertEquals(1, stickers(editor).getChildCount());
        Bitmap text = stickerBitmap(stickers(editor).getChildAt(0));
        assertEquals(textWidth("font2.ttf", "Hello"), text.getWidth());
        // The width matches font2, the second font on page 0, and not font1, so the tapped font
        // was the one used.
        assertNotEquals(textWidth("font1.ttf", "Hello"), text.getWidth());

        // Clicking this sticker's delete control must remove it from the sticker layer.
        View sticker = stickers(editor).getChildAt(0);
        ((ViewGroup) sticker).getChildAt(1).performClick();
        assertEquals(0, stickers(editor).getChildCount());
    }

    @Test
    public void eachFontPageListsItsFontsAndATapReachesTheHostWithThatName() {
        Extra_Modifications editor = start(true);
        ((EditText) editor.findViewById(R.id.extra_text)).setText("Ab");
        // For each page these give the number of fonts in its grid, the font expected at the
        // tapped index, and that index.
        int[] counts = {14, 14, 16};
        String[] tapped = {"font5.ttf", "font22.otf", "font33.otf"};
        int[] index = {4, 7, 4};
        for (int page = 0; page < 3; page++) {
            tapFont(editor, page, index[page]);
            Fragment fragment = editor.getFragmentManager().findFragmentByTag("fonts:" + R.id.extra_fonts + ":" + page);
            GridView grid = fragment.getView().findViewById(R.id.grid);
            assertEquals(counts[page], grid.getAdapter().getCount());
            assertEquals(tapped[page], grid.getAdapter().getItem(index[page]));
            // Each tap appends one sticker, so the sticker for page n is child n.
            Bitmap text = stickerBitmap(stickers(editor).getChildAt(page));
            assertEquals(textWidth(tapped[page], "Ab"), text.getWidth());
        }
    }

    private static MotionEvent event(int action, float... xy) {
        // The event gets one pointer per x, y pair, with ids 0 up to n − 1, all in a single event.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void eachStickerIsTheSizeOfItsTextAndDragsScalesAndRotatesItself() {
        Extra_Modifications editor = start(true);
        ((EditText) editor.findViewById(R.id.extra_text)).setText("Underneath");
        tapFont(editor, 0, 0);
        ((EditText) editor.findViewById(R.id.extra_text)).setText("Hi");
        tapFont(editor, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        View lower = stickers(editor).getChildAt(0);
        View sticker = stickers(editor).getChildAt(1);
        for (View each : new View[] {lower, sticker}) {
            // A sticker measures its text bitmap plus 24 each way, the two margins StickerView
            // sets round its main view. Both stickers are centred across the layer to within a
            // pixel.
            assertEquals(stickerBitmap(each).getWidth() + 24, each.getWidth());
            assertEquals(stickerBitmap(each).getHeight() + 24, each.getHeight());
            assertEquals(stickers(editor).getWidth() / 2, (each.getLeft() + each.getRight()) / 2, 1);
        }
        // A point 20 in from the wider lower sticker's left edge lies outside the narrower top
        // sticker, so the drag reaches the lower one only.
        float x = lower.getLeft() + 20, y = (lower.getTop() + lower.getBottom()) / 2;
        Pictures.drag(stickers(editor), x, y, x + 20, y + 15);
        assertEquals(20, lower.getTranslationX(), 0.01);
        assertEquals(15, lower.getTranslationY(), 0.01);
        assertEquals(0, sticker.getTranslationX(), 0.01);

        sticker.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 10, 10));
        // The second pointer goes down with its index 1 packed into the action. The two pointers
        // start with a span of 20 and an angle of 0.
        sticker.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 10, 10, 30, 10));
        // Pointer 1 moves to (10, 50). The span of 40 doubles the scale, and the line between the
        // pointers turns 90 degrees.
        sticker.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 10, 10, 10, 50));
        sticker.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 10, 50));
        assertEquals(2, sticker.getScaleX(), 0.01);
        assertEquals(90, sticker.getRotation(), 0.5);

        // Scale and rotation are reset so the finger step of 20 by 15 is not turned or stretched
        // on its way to the translation.
        sticker.setScaleX(1);
        sticker.setScaleY(1);
        sticker.setRotation(0);
        Pictures.touch(sticker, MotionEvent.ACTION_DOWN, 10, 10);
        Pictures.touch(sticker, MotionEvent.ACTION_MOVE, 30, 25);
        Pictures.touch(sticker, MotionEvent.ACTION_UP, 30, 25);
        assertEquals(20, sticker.getTranslationX(), 0.01);
        assertEquals(15, sticker.getTranslationY(), 0.01);
    }

    @Test
    public void tutorialWalksFrameImageBarEffectsAndNextOnTheFirstVisitOnly() {
        Extra_Modifications editor = start(false);
        View tutorial = editor.findViewById(R.id.extra_tutorial);
        TextView top = tutorial.findViewById(R.id.txt_top);
        // The opacity bar and the font pager stay hidden until the tutorial reaches them.
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.extra_opacity).getVisibility());
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.extra_fonts).getVisibility());

        tutorial.findViewById(R.id.radio_frame).performClick();
        assertEquals(editor.getString(R.string.try_to_drag_frame), top.getText().toString());
        // Touching the frame completes this step and reveals the image button.
        Pictures.touch(editor.findViewById(R.id.extra_frame), MotionEvent.ACTION_DOWN, 5, 5);
        assertEquals(View.VISIBLE, tutorial.findViewById(R.id.radio_image).getVisibility());

        tutorial.findViewById(R.id.radio_image).performClick();
        // The frame is disabled while the image step runs.
        assertFalse(editor.findViewById(R.id.extra_frame).isEnabled());
        assertEquals(editor.getString(R.string.try_to_drag_image), top.getText().toString());
        Pictures.touch(stickers(editor), MotionEvent.ACTION_DOWN, 5, 5);
        assertEquals(View.VISIBLE, tutorial.findViewById(R.id.btn_bg).getVisibility());

        tutorial.findViewById(R.id.btn_bg).performClick();
        SeekBar opacity = editor.findViewById(R.id.extra_opacity);
        assertEquals(View.VISIBLE, opacity.getVisibility());
        // The bar's progress goes straight to the frame image's alpha, so 100 gives 100.
        opacity.setProgress(100);
        assertEquals(100, ((ImageView) editor.findViewById(R.id.extra_frame)).getImageAlpha());
        assertEquals(View.VISIBLE, tutorial.findViewById(R.id.btn_effect).getVisibility());

        tutorial.findViewById(R.id.btn_effect).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.extra_fonts).getVisibility());
        tutorial.findViewById(R.id.btn_nxt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Next removes the tutorial fragment and enables the frame again.
        assertNull(editor.getFragmentManager().findFragmentById(R.id.extra_tutorial));
        assertTrue(editor.findViewById(R.id.extra_frame).isEnabled());

        // Without the preference being written, a second start still shows no tutorial, so
        // finishing it was remembered.
        Extra_Modifications again = start(false);
        assertNull(again.getFragmentManager().findFragmentById(R.id.extra_tutorial));
    }

    @Test
    public void doneHandsCropActivity1ThePictureWithItsStickerAndMaskPassesTheEffectOn() {
        Extra_Modifications editor = start(true);
        ((EditText) editor.findViewById(R.id.extra_text)).setText("Hi");
        tapFont(editor, 0, 0);
        View frame = editor.findViewById(R.id.extra_frame);
        View sticker = stickers(editor).getChildAt(0);
        shadowOf(Looper.getMainLooper()).idle();

        editor.findViewById(R.id.extra_done).performClick();
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(CropActivity1.class.getName(), next.getComponent().getClassName());
        Bitmap picture = CropActivity1.finalBitmap;
        // The composed picture is as wide as the image layout.
        assertEquals(editor.findViewById(R.id.extra_image_layout).getWidth(), picture.getWidth());
        // Just inside the frame's corner, the picture still shows blue.
        assertEquals(Color.BLUE, picture.getPixel(frame.getLeft() + 2, frame.getTop() + 2));
        int white = 0;
        for (int x = sticker.getLeft(); x < sticker.getRight(); x++)
            for (int y = sticker.getTop(); y < sticker.getBottom(); y++)
                if (picture.getPixel(x, y) == Color.WHITE) white++;
        // More than 10 white pixels within the sticker's bounds show that its text was drawn into
        // the picture.
        assertTrue(white > 10);
        View text = ((ViewGroup) sticker).getChildAt(0);
        // This point is one pixel inside the text image's left edge at mid height, where
        // StickerView's 2-pixel white border would fall if drawn, and the picture is still blue
        // there.
        assertEquals(Color.BLUE, picture.getPixel(sticker.getLeft() + text.getLeft() + 1,
                sticker.getTop() + (text.getTop() + text.getBottom()) / 2));

        editor.findViewById(R.id.extra_mask).performClick();
        next = shadowOf(editor).getNextStartedActivity();
        assertEquals(Masking_Activity.class.getName(), next.getComponent().getClassName());
        // Mask forwards the effect id 42 that the editor was started with.
        assertEquals(42, next.getIntExtra("resId", 0));
    }
}
