/*
 * Robolectric tests of the crop screen, the erase screen After_Crop and how each hands its result
 * on. Pictures pass between screens through static fields such as Crop_Activity.bit,
 * After_Crop.mBit and After_Crop.bitmap, so each test sets a screen's field before building that
 * screen. The tests cover the cropped pixels after the frame is moved, the erase mask with undo
 * and redo, the tutorial shown on the first visit only, and the error for a file that is not a
 * picture.
 */
package camera.livephotoblur027.com.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import camera.livephotoblur027.com.myapplication.crop.CropImageView;
import camera.livephotoblur027.com.myapplication.utils.ImageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class CropAndEraseTest {

    /**
     * The picture is set before the activity is built so it is there during setup. Idling the main
     * looper then runs posted work, so the views are laid out before the test reads them.
     */
    private After_Crop startAfterCrop(Bitmap picture) {
        Crop_Activity.bit = picture;
        After_Crop after = Robolectric.buildActivity(After_Crop.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return after;
    }

    @Test
    public void movedCropFrameGivesAfterCropTheCroppedPixels() throws Exception {
        Bitmap picture = Pictures.halves(200, 160);
        MainActivity.photoPath = Pictures.png(picture).getAbsolutePath();
        Crop_Activity crop = Robolectric.buildActivity(Crop_Activity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        CropImageView view = crop.findViewById(R.id.crop_image);
        Pictures.drag(view, 0, 0, 40, 20);      // top-left corner in to (40, 20)
        Pictures.drag(view, 199, 159, 159, 139); // bottom-right corner in to (159, 139)
        Pictures.drag(view, 100, 80, 90, 80);    // the frame 10 px to the left

        crop.findViewById(R.id.crop_done).performClick();
        // Corners at (40, 20) and (159, 139) frame a 119-pixel square. The 10-pixel shift moves
        // its left edge to 30, so the expected crop starts at (30, 20).
        assertTrue(Pictures.samePixels(Bitmap.createBitmap(picture, 30, 20, 119, 119), Crop_Activity.bit));
        assertEquals(After_Crop.class.getName(),
                shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eraseUndoRedoAndDoneOpenEffectOverlayWithTheMask() throws Exception {
        After_Crop after = startAfterCrop(Pictures.halves(100, 80));
        RelativeLayout layout = after.findViewById(R.id.after_crop_image_layout);
        // The erase canvas is the layout's last child.
        CanvasView canvas = (CanvasView) layout.getChildAt(layout.getChildCount() - 1);
        assertEquals(After_Crop.mBit.getWidth(), canvas.getFinalBitmap().getWidth());
        ((SeekBar) after.findViewById(R.id.after_crop_seek_circle)).setProgress(10);
        ((SeekBar) after.findViewById(R.id.after_crop_seek_offset)).setProgress(40);

        // The finger runs at y = 100, and the erased line lies 40 above it, matching the offset
        // bar's value.
        Pictures.drag(canvas, 50, 100, 150, 100);   // erases along y = 60, 10 px round
        Bitmap erased = canvas.getFinalBitmap();
        // The mask marks erased pixels as opaque. That covers the line and a point 8 px off it,
        // inside the radius. The finger's own row, and x = 200 past the drag's end at 150, stay
        // transparent.
        assertEquals(255, Color.alpha(erased.getPixel(100, 60)));
        assertEquals(255, Color.alpha(erased.getPixel(100, 52)));
        assertEquals(0, Color.alpha(erased.getPixel(100, 100)));
        assertEquals(0, Color.alpha(erased.getPixel(200, 60)));

        // Undo clears the stroke from the mask, and redo puts it back.
        after.findViewById(R.id.after_crop_undo).performClick();
        assertEquals(0, Color.alpha(canvas.getFinalBitmap().getPixel(100, 60)));
        after.findViewById(R.id.after_crop_redo).performClick();
        assertEquals(255, Color.alpha(canvas.getFinalBitmap().getPixel(100, 60)));

        after.findViewById(R.id.after_crop_done).performClick();
        // The test waits for the next started activity rather than reading it at once.
        Intent next = Pictures.waitForNext(after);
        assertEquals(Effect_Overlay.class.getName(), next.getComponent().getClassName());
        // The mask handed on through After_Crop.bitmap has the same pixels as the erased result.
        assertTrue(Pictures.samePixels(erased, After_Crop.bitmap));
    }

    @Test
    public void tutorialOpensOnTheFirstVisitOnlyAndWalksThreePages() {
        After_Crop first = startAfterCrop(Pictures.halves(40, 40));
        TextView title = first.findViewById(R.id.after_crop_text);
        // The title must sit left of the help button and be wide enough for the word Erase.
        assertTrue(title.getRight() <= first.findViewById(R.id.after_crop_help).getLeft()
                && title.getPaint().measureText("Erase") <= title.getWidth());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView text = dialog.findViewById(R.id.tutorial_text);
        assertEquals(first.getString(R.string.tutorial_text_1), text.getText().toString());
        // Each press of the button shows the next page, and the third press closes the dialog.
        dialog.findViewById(R.id.tutorial_button).performClick();
        assertEquals(first.getString(R.string.tutorial_text_2), text.getText().toString());
        dialog.findViewById(R.id.tutorial_button).performClick();
        assertEquals(first.getString(R.string.tutorial_text_3), text.getText().toString());
        dialog.findViewById(R.id.tutorial_button).performClick();
        assertFalse(dialog.isShowing());

        After_Crop second = startAfterCrop(Pictures.halves(40, 40));
        // A second visit opens no dialog, so the latest dialog is still the first one.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        // Help reopens the tutorial as a new dialog, again from its first page.
        second.findViewById(R.id.after_crop_help).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help != dialog && help.isShowing());
        assertEquals(first.getString(R.string.tutorial_text_1),
                ((TextView) help.findViewById(R.id.tutorial_text)).getText().toString());
    }

    @Test(expected = IOException.class)
    public void unreadablePhotoFileIsAnError() throws IOException {
        File notAPicture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.txt");
        try (FileWriter writer = new FileWriter(notAPicture)) {
            writer.write("not a picture");
        }
        // A file holding text cannot be decoded, so getImageBitmap must throw IOException for it.
        ImageUtils.getImageBitmap(notAPicture.getAbsolutePath(), RuntimeEnvironment.getApplication());
    }
}
