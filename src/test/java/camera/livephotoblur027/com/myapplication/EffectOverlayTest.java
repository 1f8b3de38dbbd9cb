/*
 * Robolectric tests of the effect screens that follow erasing. Each test starts from a 60 by 40
 * After_Crop.mBit and a mask whose black pixels mark what was erased. Effect_Overlay shows an
 * effect over or under the picture and hands the result to Extra_Modifications. Masking_Activity
 * cuts out the part that was not erased, and Masking_Effect places that cut-out on an effect.
 * Expected colours are read from the top-left pixel of the effect drawables.
 */
package camera.livephotoblur027.com.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class EffectOverlayTest {

    /** mBit: 60x40 opaque red and blue; the mask erased its left 20 columns. */
    @Before
    public void eraseTheLeftThird() {
        After_Crop.mBit = Pictures.halves(60, 40);
        // Black marks a pixel as erased, matching the erase screen's mask, which makes erased
        // pixels opaque.
        After_Crop.bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 20; x++)
            for (int y = 0; y < 40; y++)
                After_Crop.bitmap.setPixel(x, y, Color.BLACK);
    }

    private static Bitmap shown(Effect_Overlay effect, int id) {
        return ((BitmapDrawable) ((ImageView) effect.findViewById(id)).getDrawable()).getBitmap();
    }

    private static int colour(String drawable) {
        android.content.res.Resources res = RuntimeEnvironment.getApplication().getResources();
        return BitmapFactory.decodeResource(res, effectId(drawable)).getPixel(0, 0);
    }

    private static int effectId(String drawable) {
        // getIdentifier gives 0 for a name that has no drawable.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(drawable, "drawable",
                RuntimeEnvironment.getApplication().getPackageName());
    }

    private static Effect_Overlay start() {
        return Robolectric.buildActivity(Effect_Overlay.class).setup().visible().get();
    }

    private static void thumbnail(Effect_Overlay effect, int row, int index) {
        // The row is found by its numbered id, and the first child of the thumbnail at that index
        // is clicked.
        int id = effect.getResources().getIdentifier("effect_overlay_hori_linear" + row, "id",
                effect.getPackageName());
        ((ViewGroup) ((ViewGroup) effect.findViewById(id)).getChildAt(index)).getChildAt(0).performClick();
    }

    @Test
    public void firstPreviewShowsTheEffectOnlyWhereTheMaskWasErased() {
        Effect_Overlay effect = start();
        Bitmap overlay = shown(effect, R.id.effect_overlay_image);
        // x = 5 lies in the erased columns and shows the effect, while x = 40 does not and stays
        // transparent.
        assertEquals(colour("effect_1_1"), overlay.getPixel(5, 20));
        assertEquals(0, Color.alpha(overlay.getPixel(40, 20)));
        assertEquals(Color.BLUE, shown(effect, R.id.effect_original_image).getPixel(50, 20));
        // The five thumbnail rows hold 150 thumbnails between them.
        assertEquals(5 * 30, ((ViewGroup) effect.findViewById(R.id.effect_overlay_hori_linear1)).getChildCount()
                + ((ViewGroup) effect.findViewById(R.id.effect_overlay_hori_linear2)).getChildCount()
                + ((ViewGroup) effect.findViewById(R.id.effect_overlay_hori_linear3)).getChildCount()
                + ((ViewGroup) effect.findViewById(R.id.effect_overlay_hori_linear4)).getChildCount()
                + ((ViewGroup) effect.findViewById(R.id.effect_overlay_hori_linear5)).getChildCount());
    }

    @Test
    public void thumbnailsApplyBothModesAndTheBarSetsTheAlpha() {
        Effect_Overlay effect = start();
        thumbnail(effect, 3, 4);                 // effect_3_3, modifyOverlay
        // In overlay mode the overlay takes the effect colour where the mask was erased.
        assertEquals(colour("effect_3_3"), shown(effect, R.id.effect_overlay_image).getPixel(5, 20));

        thumbnail(effect, 2, 5);                 // effect_3_2, modifyImage
        Bitmap base = shown(effect, R.id.effect_original_image);
        // In image mode the base takes the effect even at x = 30, outside the erased part. The
        // overlay becomes the picture with the erased columns cut away, still blue at x = 50.
        assertEquals(colour("effect_3_2"), base.getPixel(30, 20));
        Bitmap cutOut = shown(effect, R.id.effect_overlay_image);
        assertEquals(0, Color.alpha(cutOut.getPixel(5, 20)));
        assertEquals(Color.BLUE, cutOut.getPixel(50, 20));

        ((SeekBar) effect.findViewById(R.id.effect_overlay_seek)).setProgress(90);
        // The bar's 90 goes straight to the overlay image's alpha.
        assertEquals(90, ((ImageView) effect.findViewById(R.id.effect_overlay_image)).getImageAlpha());
    }

    @Test
    public void popupMenuShowsTheChosenRowOnly() {
        Effect_Overlay effect = start();
        effect.findViewById(R.id.blend_type).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("Texure", popup.getMenu().getItem(4).getTitle());
        // Choosing the third item shows only the third row, blend_RR3, and sets the others to
        // GONE.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(2));
        int[] rows = {R.id.blend_RR1, R.id.blend_RR2, R.id.blend_RR3, R.id.blend_RR4, R.id.blend_RR5};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(i == 2 ? View.VISIBLE : View.GONE, effect.findViewById(rows[i]).getVisibility());
        }
    }

    @Test
    public void blendLabelSetsANewOverlayImage() {
        Effect_Overlay effect = start();
        Bitmap before = shown(effect, R.id.effect_overlay_image);
        effect.findViewById(R.id.effect_overlay_blend_multiply).performClick();
        Bitmap blended = shown(effect, R.id.effect_overlay_image);
        // A new bitmap is set rather than the old one being redrawn.
        assertNotEquals(before, blended);
        assertTrue(Pictures.samePixels(Effect_Overlay.firstImage, blended));   // the stand-in renders nothing
    }

    @Test
    public void doneOpensTheEditorWithTheCapturedPictureAndTheEffect() throws Exception {
        Effect_Overlay effect = start();
        thumbnail(effect, 4, 2);                 // effect_2_4
        effect.findViewById(R.id.effect_overlay_done).performClick();
        Intent next = Pictures.waitForNext(effect);
        assertEquals(Extra_Modifications.class.getName(), next.getComponent().getClassName());
        // The chosen effect's id travels on as resId.
        assertEquals(effectId("effect_2_4"), next.getIntExtra("resId", 0));
        assertEquals(60, Effect_Overlay.readyToExtraEdit.getWidth());
        assertEquals(40, Effect_Overlay.readyToExtraEdit.getHeight());
        // The captured picture keeps mBit's 60 by 40 size and its blue at x = 50.
        assertEquals(Color.BLUE, Effect_Overlay.readyToExtraEdit.getPixel(50, 20));
    }

    @Test
    public void maskingCutsOutTrimsAndCentresTheSubjectOnTheEffect() throws Exception {
        int effect_2_2 = effectId("effect_2_2");
        Masking_Activity masking = Robolectric.buildActivity(Masking_Activity.class,
                new Intent().putExtra("resId", effect_2_2)).setup().get();
        Bitmap cutOut = ((BitmapDrawable) ((ImageView) masking.findViewById(R.id.masking_image)).getDrawable()).getBitmap();
        assertEquals(40, cutOut.getWidth());
        // Erasing the left 20 of 60 columns leaves a 40-wide cut-out that starts at column 20,
        // which is still red.
        assertEquals(Color.RED, cutOut.getPixel(0, 0));

        // Done starts the next screen with the same resId.
        masking.findViewById(R.id.masking_done).performClick();
        Intent next = shadowOf(masking).getNextStartedActivity();
        assertEquals(effect_2_2, next.getIntExtra("resId", 0));
        // The intent that masking started is passed on unchanged.
        Masking_Effect maskingEffect = Robolectric.buildActivity(Masking_Effect.class, next).setup().get();
        ViewGroup layout = maskingEffect.findViewById(R.id.masking_effect_image_layout);
        Bitmap composed = ((BitmapDrawable) ((ImageView) layout.getChildAt(0)).getDrawable()).getBitmap();
        int mid = composed.getWidth() / 2;
        assertEquals(colour("effect_2_2"), composed.getPixel(2, 2));
        // The effect colour near the corner, and blue 20 right of centre where the cut-out's blue
        // part lies, show that the cut-out is centred on the effect.
        assertEquals(Color.BLUE, composed.getPixel(mid + 20, composed.getHeight() / 2));
        ((SeekBar) maskingEffect.findViewById(R.id.masking_effect_alpha)).setProgress(77);
        assertEquals(77, ((ImageView) maskingEffect.findViewById(R.id.masking_effect_image)).getImageAlpha());
    }

    @Test
    public void tallCutOutFitsInsideTheBoxOnTheEffect() {
        for (int x = 20; x < 28; x++)
            for (int y = 0; y < 40; y++)
                After_Crop.bitmap.setPixel(x, y, Color.BLACK);   // 32x40 left, 4:5
        Masking_Effect maskingEffect = Robolectric.buildActivity(Masking_Effect.class,
                new Intent().putExtra("resId", effectId("effect_2_2"))).setup().get();
        // The taller side fills the box and the width follows the ratio, so a box of 500 would
        // give 500 by 400.
        assertEquals(maskingEffect.newResizeValue, maskingEffect.newCropBitmap.getHeight());
        assertEquals(maskingEffect.newResizeValue * 4 / 5, maskingEffect.newCropBitmap.getWidth());
    }

    @Test
    public void fullyErasedMaskLeavesMaskingWithoutAPictureAndTheEffectAlone() {
        After_Crop.bitmap.eraseColor(Color.BLACK);
        // A new ARGB_8888 bitmap is fully transparent, so there is nothing to keep and the trim
        // returns null.
        assertNull(Masking_Activity.CropBitmapTransparency(Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888)));
        Masking_Activity masking = Robolectric.buildActivity(Masking_Activity.class,
                new Intent().putExtra("resId", effectId("effect_2_2"))).setup().get();
        assertNull(Masking_Activity.bitmapTransparency);
        // The masking view is left holding a drawable without a bitmap.
        assertNull(((BitmapDrawable) ((ImageView) masking.findViewById(R.id.masking_image)).getDrawable()).getBitmap());

        masking.findViewById(R.id.masking_done).performClick();
        Masking_Effect maskingEffect = Robolectric.buildActivity(Masking_Effect.class,
                shadowOf(masking).getNextStartedActivity()).setup().get();
        Bitmap composed = ((BitmapDrawable) ((ImageView) ((ViewGroup) maskingEffect.findViewById(
                R.id.masking_effect_image_layout)).getChildAt(0)).getDrawable()).getBitmap();
        // With no cut-out, the centre of the composed image shows the effect alone.
        assertEquals(colour("effect_2_2"), composed.getPixel(composed.getWidth() / 2, composed.getHeight() / 2));
    }
}
