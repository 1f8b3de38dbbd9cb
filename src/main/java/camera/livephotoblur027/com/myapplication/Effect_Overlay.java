/*
 * Builds a screen that lays a chosen effect picture over the picture held in After_Crop.mBit,
 * using After_Crop.bitmap as a cut-out mask. The user can set the overlay's opacity, blend it and
 * then continue to Extra_Modifications. onCreate fills five strips with 30 thumbnails each. A tap
 * stores the drawable in resourceId and rebuilds the composites through modifyOverlay or
 * modifyImage. Both produce firstImage, shown in effect_original_image, and origPlusOverlay, shown
 * in effect_overlay_image at the seek bar's alpha. The compositing helpers read and write shared
 * static bitmap fields instead of taking parameters, so they must run in the order the two modify
 * methods use. The blend buttons feed those two bitmaps into a GPUImage two-input filter. The done
 * button captures the image layout, trims its transparent border on a worker thread and opens the
 * next screen only if a picture remains.
 */
package camera.livephotoblur027.com.myapplication;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import camera.livephotoblur027.com.myapplication.utils.ImageUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageAddBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageAlphaBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageChromaKeyBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorDodgeBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDarkenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDifferenceBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDissolveBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDivideBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExclusionBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHardLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLinearBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLuminosityBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageNormalBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSourceOverBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSubtractBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

public class Effect_Overlay extends Activity {

    /**
     * The five blend_RR panels are switched so that exactly one is visible at a time, first in
     * onCreate and then by the popup menu. effect_overlay_image_layout is resized to
     * After_Crop.mBit's pixel size before every rebuild, and it is the view captured when the user
     * taps done.
     */
    RelativeLayout effect_overlay_image_layout, blend_RR1, blend_RR2, blend_RR3, blend_RR4, blend_RR5;
    /**
     * Each strip receives 30 thumbnail cells in onCreate. Strip N is filled from resourceNameN, so
     * a strip and its name array must stay paired.
     */
    LinearLayout effect_overlay_hori_linear1, effect_overlay_hori_linear2, effect_overlay_hori_linear3,
            effect_overlay_hori_linear4, effect_overlay_hori_linear5;
    boolean isFirstTime = true;
    /**
     * These bitmaps are static, so they outlive this activity and are shared by any instance of
     * it. Every rebuild overwrites them. Helpers such as getDrawArea and getOrigPlusOverlay read
     * them directly, so a field must be assigned before the helper that reads it runs. For
     * example, scaledBitmap must be set before getDrawArea, because getDrawArea takes its size
     * from scaledBitmap.
     */
    static Bitmap effectBitmap, newEffectBitmap, scaledBitmap, drawPart, scaledOverlay,
            firstImage, origPlusOverlay, overlap, overlaped, newCropBitmap,
            bitmapTransparency, readyToExtraEdit;
    /**
     * Height-to-width ratio of the center-cropped effect, set by modifyImage so that widening by a
     * fixed number of pixels also grows the height in proportion. For a 400x600 effect, hr is 1.5,
     * so adding 30 to the width adds 45 to the height.
     */
    float hr;
    /**
     * Drawable id of the effect currently composed. It starts as effect_1_1 in onCreate, each
     * thumbnail tap replaces it, both modify methods decode it, and the done handler sends it as
     * the "resId" extra.
     */
    int resourceId;
    /**
     * The activity itself, passed as the context for the interstitial call in onCreate.
     */
    Context ads_context = this;
    /**
     * Every name appears twice in a row. Paired by index with resourceNumber, the first copy is
     * labelled 1 and the second 2, so each effect is offered once through each compositing path.
     * All five name arrays must keep at least 30 entries, because the strip loops index them up to
     * 29.
     */
    String resourceName1[] = {"effect_1_1", "effect_1_1", "effect_2_1", "effect_2_1", "effect_3_1",
            "effect_3_1", "effect_4_1", "effect_4_1", "effect_5_1", "effect_5_1",
            "effect_6_1", "effect_6_1", "effect_7_1", "effect_7_1", "effect_8_1",
            "effect_8_1", "effect_9_1", "effect_9_1", "effect_10_1", "effect_10_1",
            "effect_11_1", "effect_11_1", "effect_12_1", "effect_12_1", "effect_13_1",
            "effect_13_1", "effect_14_1", "effect_14_1", "effect_15_1", "effect_15_1"};
    /**
     * Shared by all five strips. It is both the label drawn on each thumbnail and the path a tap
     * takes: 1 runs modifyOverlay and 2 runs modifyImage. Any other value would still show as a
     * label, but tapping that thumbnail would change nothing.
     */
    int resourceNumber[] = {1, 2, 1, 2, 1, 2, 1, 2, 1, 2, 1, 2, 1, 2, 1, 2, 1,
            2, 1, 2, 1, 2, 1, 2, 1, 2, 1, 2, 1, 2};
    /**
     * Names for strip 2, in the same repeated pattern as resourceName1 so that index k lines up
     * with resourceNumber[k].
     */
    String resourceName2[] = {"effect_1_2", "effect_1_2", "effect_2_2", "effect_2_2", "effect_3_2",
            "effect_3_2", "effect_4_2", "effect_4_2", "effect_5_2", "effect_5_2", "effect_6_2",
            "effect_6_2", "effect_7_2", "effect_7_2", "effect_8_2", "effect_8_2", "effect_9_2",
            "effect_9_2", "effect_10_2", "effect_10_2", "effect_11_2", "effect_11_2",
            "effect_12_2", "effect_12_2", "effect_13_2", "effect_13_2", "effect_14_2", "effect_14_2",
            "effect_15_2", "effect_15_2"};
    /**
     * Names for strip 3, following the same two-copies-per-effect pattern.
     */
    String resourceName3[] = {"effect_1_3", "effect_1_3", "effect_2_3", "effect_2_3", "effect_3_3",
            "effect_3_3", "effect_4_3", "effect_4_3", "effect_5_3", "effect_5_3", "effect_6_3",
            "effect_6_3", "effect_7_3", "effect_7_3", "effect_8_3", "effect_8_3", "effect_9_3",
            "effect_9_3", "effect_10_3", "effect_10_3", "effect_11_3", "effect_11_3", "effect_12_3",
            "effect_12_3", "effect_13_3", "effect_13_3", "effect_14_3", "effect_14_3", "effect_15_3",
            "effect_15_3"};
    /**
     * Names for strip 4, following the same two-copies-per-effect pattern.
     */
    String resourceName4[] = {"effect_1_4", "effect_1_4", "effect_2_4", "effect_2_4", "effect_3_4",
            "effect_3_4", "effect_4_4", "effect_4_4", "effect_5_4", "effect_5_4", "effect_6_4",
            "effect_6_4", "effect_7_4", "effect_7_4", "effect_8_4", "effect_8_4", "effect_9_4",
            "effect_9_4", "effect_10_4", "effect_10_4", "effect_11_4", "effect_11_4", "effect_12_4",
            "effect_12_4", "effect_13_4", "effect_13_4", "effect_14_4", "effect_14_4", "effect_15_4",
            "effect_15_4"};
    /**
     * Names for strip 5, following the same two-copies-per-effect pattern.
     */
    String resourceName5[] = {"effect_1_5", "effect_1_5", "effect_2_5", "effect_2_5", "effect_3_5",
            "effect_3_5", "effect_4_5", "effect_4_5", "effect_5_5", "effect_5_5", "effect_6_5",
            "effect_6_5", "effect_7_5", "effect_7_5", "effect_8_5", "effect_8_5", "effect_9_5",
            "effect_9_5", "effect_10_5", "effect_10_5", "effect_11_5", "effect_11_5", "effect_12_5",
            "effect_12_5", "effect_13_5", "effect_13_5", "effect_14_5", "effect_14_5", "effect_15_5",
            "effect_15_5"};
    ImageView effect_overlay_done, effect_overlay_back, effect_original_image, effect_overlay_image;
    /**
     * Its progress is handed unchanged to effect_overlay_image.setImageAlpha, both when it moves
     * and after every rebuild, so the overlay keeps the chosen opacity when the effect changes.
     */
    SeekBar effect_overlay_seek;
    /**
     * Each blend_* TextView is wired in onCreate to one applyBlend call with the matching
     * FilterType.
     */
    TextView effect_overlay_text, effect_overlay_blend_diff, effect_overlay_blend_src,
            effect_overlay_blend_color_burn, effect_overlay_blend_color_dodge,
            effect_overlay_blend_darken, effect_overlay_blend_dissolve, effect_overlay_blend_exclusion,
            effect_overlay_blend_hard_light, effect_overlay_blend_Lighten, effect_overlay_blend_Add,
            effect_overlay_blend_divide, effect_overlay_blend_multiply, effect_overlay_blend_overlay,
            effect_overlay_blend_screen, effect_overlay_blend_alpha, effect_overlay_blend_color,
            effect_overlay_blend_hue, effect_overlay_blend_saturation, effect_overlay_blend_luminosity,
            effect_overlay_blend_linear_burn, effect_overlay_blend_soft_light,
            effect_overlay_blend_subtract, effect_overlay_blend_normal;
    /**
     * Opens the popup menu that chooses which of the five blend_RR panels is visible.
     */
    Button blend_type;

    /**
     * The set of GPUImage blend modes this screen can apply. Every constant has its own case in
     * applyBlend, and BLEND_SOURCE_OVER is also the one case createFilterForType maps.
     */
    private enum FilterType {
        // BLENDS
        BLEND_COLOR_BURN,
        BLEND_COLOR_DODGE,
        BLEND_DARKEN,
        BLEND_DIFFERENCE,
        BLEND_DISSOLVE,
        BLEND_EXCLUSION,
        BLEND_SOURCE_OVER,
        BLEND_HARD_LIGHT,
        BLEND_LIGHTEN,
        BLEND_ADD,
        BLEND_DIVIDE,
        BLEND_MULTIPLY,
        BLEND_OVERLAY,
        BLEND_SCREEN,
        BLEND_ALPHA,
        BLEND_COLOR,
        BLEND_HUE,
        BLEND_SATURATION,
        BLEND_LUMINOSITY,
        BLEND_LINEAR_BURN,
        BLEND_SOFT_LIGHT,
        BLEND_SUBTRACT,
        BLEND_CHROMA_KEY,
        BLEND_NORMAL
    }

    /**
     * Each field holds the most recent filter of its type. applyBlend creates a new instance and
     * overwrites the field on every tap of that mode, so an earlier instance is never reused.
     */
    GPUImageAlphaBlendFilter alphaBlendFilter;
    GPUImageColorBlendFilter colorBlendFilter;
    GPUImageColorBurnBlendFilter colorBurnBlendFilter;
    GPUImageChromaKeyBlendFilter keyBlendFilter;
    GPUImageColorDodgeBlendFilter dodgeBlendFilter;
    GPUImageDarkenBlendFilter darkenBlendFilter;
    GPUImageDifferenceBlendFilter differenceBlendFilter;
    GPUImageDissolveBlendFilter dissolveBlendFilter;
    GPUImageExclusionBlendFilter exclusionBlendFilter;
    GPUImageHardLightBlendFilter lightBlendFilter;
    GPUImageLightenBlendFilter lightenBlendFilter;
    GPUImageAddBlendFilter addBlendFilter;
    GPUImageDivideBlendFilter divideBlendFilter;
    GPUImageMultiplyBlendFilter multiplyBlendFilter;
    GPUImageOverlayBlendFilter overlayBlendFilter;
    GPUImageSourceOverBlendFilter overBlendFilter;
    GPUImageScreenBlendFilter screenBlendFilter;
    GPUImageHueBlendFilter hueBlendFilter;
    GPUImageSaturationBlendFilter saturationBlendFilter;
    GPUImageLuminosityBlendFilter luminosityBlendFilter;
    GPUImageLinearBurnBlendFilter linearBurnBlendFilter;
    GPUImageSoftLightBlendFilter softLightBlendFilter;
    GPUImageSubtractBlendFilter subtractBlendFilter;
    GPUImageNormalBlendFilter normalBlendFilter;

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature must come before setContentView, because Android rejects window
        // features once content has been added. The full-screen flag is set on both sides of this
        // call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.effect_overlay);

        // interstial
        MainActivity.interstitialAd.showInterstitial(ads_context);


        // initVIEW
        effect_overlay_back = (ImageView) findViewById(R.id.effect_overlay_back);
        effect_overlay_done = (ImageView) findViewById(R.id.effect_overlay_done);
        effect_original_image = (ImageView) findViewById(R.id.effect_original_image);
        effect_overlay_image = (ImageView) findViewById(R.id.effect_overlay_image);
        effect_overlay_image_layout = (RelativeLayout) findViewById(R.id.effect_overlay_image_layout);
        effect_overlay_hori_linear1 = (LinearLayout) findViewById(R.id.effect_overlay_hori_linear1);
        effect_overlay_hori_linear2 = (LinearLayout) findViewById(R.id.effect_overlay_hori_linear2);
        effect_overlay_hori_linear3 = (LinearLayout) findViewById(R.id.effect_overlay_hori_linear3);
        effect_overlay_hori_linear4 = (LinearLayout) findViewById(R.id.effect_overlay_hori_linear4);
        effect_overlay_hori_linear5 = (LinearLayout) findViewById(R.id.effect_overlay_hori_linear5);

        blend_RR1 = (RelativeLayout) findViewById(R.id.blend_RR1);
        blend_RR2 = (RelativeLayout) findViewById(R.id.blend_RR2);
        blend_RR3 = (RelativeLayout) findViewById(R.id.blend_RR3);
        blend_RR4 = (RelativeLayout) findViewById(R.id.blend_RR4);
        blend_RR5 = (RelativeLayout) findViewById(R.id.blend_RR5);

        // The first panel starts visible, which matches what the "3D" menu item selects.
        blend_RR1.setVisibility(View.VISIBLE);
        blend_RR2.setVisibility(View.GONE);
        blend_RR3.setVisibility(View.GONE);
        blend_RR4.setVisibility(View.GONE);
        blend_RR5.setVisibility(View.GONE);

        blend_type = (Button) findViewById(R.id.blend_type);

        blend_type.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                //Creating the instance of PopupMenu
                PopupMenu popup = new PopupMenu(Effect_Overlay.this, blend_type);
                //Inflating the Popup using xml file
                popup.getMenuInflater().inflate(R.menu.poupup_menu, popup.getMenu());

                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {

                        // Items are chosen by comparing their titles with these exact strings, so
                        // a title renamed in the menu resource must be renamed here too, spelling
                        // included. A title that matches none of them leaves the panels as they
                        // are. Because a title can equal only one string, at most one branch runs,
                        // even though the later checks are separate ifs.
                        if (item.getTitle().equals("3D")) {
                            blend_RR1.setVisibility(View.VISIBLE);
                            blend_RR2.setVisibility(View.GONE);
                            blend_RR3.setVisibility(View.GONE);
                            blend_RR4.setVisibility(View.GONE);
                            blend_RR5.setVisibility(View.GONE);
                        } else if (item.getTitle().equals("Blend")) {
                            blend_RR1.setVisibility(View.GONE);
                            blend_RR2.setVisibility(View.VISIBLE);
                            blend_RR3.setVisibility(View.GONE);
                            blend_RR4.setVisibility(View.GONE);
                            blend_RR5.setVisibility(View.GONE);
                        }

                        if (item.getTitle().equals("Nature")) {
                            blend_RR1.setVisibility(View.GONE);
                            blend_RR2.setVisibility(View.GONE);
                            blend_RR3.setVisibility(View.VISIBLE);
                            blend_RR4.setVisibility(View.GONE);
                            blend_RR5.setVisibility(View.GONE);
                        }

                        if (item.getTitle().equals("Galaxy")) {
                            blend_RR1.setVisibility(View.GONE);
                            blend_RR2.setVisibility(View.GONE);
                            blend_RR3.setVisibility(View.GONE);
                            blend_RR4.setVisibility(View.VISIBLE);
                            blend_RR5.setVisibility(View.GONE);
                        }

                        if (item.getTitle().equals("Texure")) {
                            blend_RR1.setVisibility(View.GONE);
                            blend_RR2.setVisibility(View.GONE);
                            blend_RR3.setVisibility(View.GONE);
                            blend_RR4.setVisibility(View.GONE);
                            blend_RR5.setVisibility(View.VISIBLE);
                        }

                        // Returning true tells PopupMenu the click was handled.
                        return true;
                    }
                });
                popup.show(); //showing popup menu
            }
        });
        effect_overlay_seek = (SeekBar) findViewById(R.id.effect_overlay_seek);
        effect_overlay_text = (TextView) findViewById(R.id.effect_overlay_text);
        effect_overlay_blend_diff = (TextView) findViewById(R.id.effect_overlay_blend_diff);
        effect_overlay_blend_src = (TextView) findViewById(R.id.effect_overlay_blend_src);
        effect_overlay_blend_color_burn = (TextView) findViewById(R.id.effect_overlay_blend_color_burn);
        effect_overlay_blend_color_dodge = (TextView) findViewById(R.id.effect_overlay_blend_color_dodge);
        effect_overlay_blend_darken = (TextView) findViewById(R.id.effect_overlay_blend_darken);
        effect_overlay_blend_dissolve = (TextView) findViewById(R.id.effect_overlay_blend_dissolve);
        effect_overlay_blend_exclusion = (TextView) findViewById(R.id.effect_overlay_blend_exclusion);
        effect_overlay_blend_hard_light = (TextView) findViewById(R.id.effect_overlay_blend_hard_light);
        effect_overlay_blend_Lighten = (TextView) findViewById(R.id.effect_overlay_blend_Lighten);
        effect_overlay_blend_Add = (TextView) findViewById(R.id.effect_overlay_blend_Add);
        effect_overlay_blend_divide = (TextView) findViewById(R.id.effect_overlay_blend_divide);
        effect_overlay_blend_multiply = (TextView) findViewById(R.id.effect_overlay_blend_multiply);
        effect_overlay_blend_overlay = (TextView) findViewById(R.id.effect_overlay_blend_overlay);
        effect_overlay_blend_screen = (TextView) findViewById(R.id.effect_overlay_blend_screen);
        effect_overlay_blend_alpha = (TextView) findViewById(R.id.effect_overlay_blend_alpha);
        effect_overlay_blend_color = (TextView) findViewById(R.id.effect_overlay_blend_color);
        effect_overlay_blend_hue = (TextView) findViewById(R.id.effect_overlay_blend_hue);
        effect_overlay_blend_saturation = (TextView) findViewById(R.id.effect_overlay_blend_saturation);
        effect_overlay_blend_luminosity = (TextView) findViewById(R.id.effect_overlay_blend_luminosity);
        effect_overlay_blend_linear_burn = (TextView) findViewById(R.id.effect_overlay_blend_linear_burn);
        effect_overlay_blend_soft_light = (TextView) findViewById(R.id.effect_overlay_blend_soft_light);
        effect_overlay_blend_subtract = (TextView) findViewById(R.id.effect_overlay_blend_subtract);
        effect_overlay_blend_normal = (TextView) findViewById(R.id.effect_overlay_blend_normal);

        // Typeface
        effect_overlay_text.setTypeface(Typeface.createFromAsset(getAssets(),
                "arial-rounded-mt-bold-591be48a75654.ttf"));

        // OnClick Listeners

        // On back Click
        effect_overlay_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Back goes through onBackPressed, so the button behaves exactly like the system
                // back key.
                onBackPressed();
            }
        });

        // ON done Click
        effect_overlay_done.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is indeterminate. It is made non-cancelable so the user cannot
                // dismiss it, and its dismiss listener then runs only after the worker has
                // finished.
                final ProgressDialog ringProgressDialog = ProgressDialog.show(
                        Effect_Overlay.this, "", getResources().getString(R.string.plzwait), true);
                ringProgressDialog.setCancelable(false);
                // The capture reads the views, so it runs here on the UI thread. A failed
                // capture leaves null.
                try {
                    readyToExtraEdit = viewToBitmap(effect_overlay_image_layout);
                } catch (Exception e) {
                    e.printStackTrace();
                    readyToExtraEdit = null;
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // If the capture failed, readyToExtraEdit is already null here. The
                            // call then throws on the null bitmap, the exception is caught, and
                            // the field stays null. A capture that is fully transparent also comes
                            // back null. Either way the dismiss listener shows the error toast.
                            readyToExtraEdit = CropBitmapTransparency(readyToExtraEdit);
                            // Holds the dialog on screen for at least half a second after the
                            // crop.
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Dismissal sits outside the try, so the dialog always closes. The next
                        // screen opens only when there is a picture.
                        ringProgressDialog.dismiss();
                    }
                }).start();
                // The decision to continue is made only here, after the worker has set
                // readyToExtraEdit, so the null check sees the cropped result.
                ringProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (readyToExtraEdit == null) {
                            Toast.makeText(Effect_Overlay.this, getResources().getString(R.string.error_while_saving),
                                    Toast.LENGTH_LONG).show();
                            return;
                        }
                        // NO_ANIMATION suppresses the transition. The "resId" extra carries the
                        // drawable id of the last chosen effect, or effect_1_1 if the user never
                        // tapped a thumbnail.
                        Intent i = new Intent(Effect_Overlay.this, Extra_Modifications.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        i.putExtra("resId", resourceId);
                        startActivity(i);
                    }
                });
            }
        });


        // Builds strip 1. Each index becomes a RelativeLayout cell holding a square thumbnail and
        // a number label centered over it, and the cells are appended left to right in array
        // order.
        for (int i = 0; i < 30; i++) {
            // A final copy of the loop index, which the anonymous click listener needs to capture.
            final int k = i;
            // getIdentifier looks the drawable up by its name in this package and returns 0 when
            // no drawable has that name.
            final int resId1 = getResources().getIdentifier(resourceName1[i], "drawable",
                    getPackageName());
            RelativeLayout mynewRL1 = new RelativeLayout(this);
            LayoutParams l = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            mynewRL1.setLayoutParams(l);
            ImageView new_iv1 = new ImageView(this);
            // Width and height both come from ImageUtils.dpToPx for the value 50, so each
            // thumbnail is square. The 10 margins on either side are raw pixels.
            int dpWidth = ImageUtils.dpToPx(getApplicationContext(), 50);
            int dpHeight = ImageUtils.dpToPx(getApplicationContext(), 50);
            LayoutParams p1 = new LayoutParams(dpWidth, dpHeight);
            p1.setMargins(10, 0, 10, 0);
            new_iv1.setLayoutParams(p1);
            // Glide decodes each thumbnail at 86x86 with a center crop, after first showing a
            // 60%-size preview. skipMemoryCache keeps these images out of Glide's memory cache,
            // while DiskCacheStrategy.ALL stores both the source and the resized result on disk.
            Glide.with(getApplicationContext()).load(resId1).thumbnail(0.6f)
                    .crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true).override(86, 86).centerCrop()
                    .dontAnimate().into(new_iv1);
            mynewRL1.addView(new_iv1);
            TextView textView = new TextView(this);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            textView.setLayoutParams(layoutParams);
            // The label is the thumbnail's resourceNumber, so it tells the user which compositing
            // path a tap will take.
            textView.setText(String.valueOf(resourceNumber[i]));
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(15);
            // A black shadow offset by 3 pixels keeps the white digit readable over light
            // thumbnails.
            textView.setShadowLayer(3, 3, 3, Color.BLACK);
            mynewRL1.addView(textView);
            effect_overlay_hori_linear1.addView(mynewRL1);
            new_iv1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is resolved again from the name at click time. It equals resId1 for
                    // this cell, and it becomes the shared resourceId that the modify methods
                    // decode.
                    resourceId = getResources().getIdentifier(resourceName1[k],
                            "drawable", getPackageName());
                    // A label of 1 rebuilds the composite by masking (modifyOverlay), and a label
                    // of 2 by layering enlarged copies (modifyImage).
                    if (resourceNumber[k] == 1) {
                        modifyOverlay();
                    } else if (resourceNumber[k] == 2) {
                        modifyImage();
                    }


                }
            });
        }


        // Builds strip 2 exactly like strip 1, but from resourceName2 into
        // effect_overlay_hori_linear2. Taps go through the same resourceNumber dispatch.
        for (int i = 0; i < 30; i++) {
            final int k = i;
            final int resId2 = getResources().getIdentifier(resourceName2[i], "drawable",
                    getPackageName());
            RelativeLayout mynewRL2 = new RelativeLayout(this);
            LayoutParams l = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            mynewRL2.setLayoutParams(l);
            ImageView new_iv2 = new ImageView(this);
            int dpWidth = ImageUtils.dpToPx(getApplicationContext(), 50);
            int dpHeight = ImageUtils.dpToPx(getApplicationContext(), 50);
            LayoutParams p2 = new LayoutParams(dpWidth, dpHeight);
            p2.setMargins(10, 0, 10, 0);
            new_iv2.setLayoutParams(p2);
            Glide.with(getApplicationContext()).load(resId2).thumbnail(0.6f)
                    .crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true).override(86, 86).centerCrop()
                    .dontAnimate().into(new_iv2);
            mynewRL2.addView(new_iv2);
            TextView textView = new TextView(this);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            textView.setLayoutParams(layoutParams);
            textView.setText(String.valueOf(resourceNumber[i]));
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(15);
            textView.setShadowLayer(3, 3, 3, Color.BLACK);
            mynewRL2.addView(textView);
            effect_overlay_hori_linear2.addView(mynewRL2);
            new_iv2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resolves this strip's name for the tapped index into the shared resourceId
                    // before the rebuild reads it.
                    resourceId = getResources().getIdentifier(resourceName2[k],
                            "drawable", getPackageName());
                    if (resourceNumber[k] == 1) {
                        modifyOverlay();
                    } else if (resourceNumber[k] == 2) {
                        modifyImage();
                    }

                }
            });

        }

        // Builds strip 3 exactly like strip 1, from resourceName3 into
        // effect_overlay_hori_linear3.
        for (int i = 0; i < 30; i++) {
            final int k = i;
            final int resId3 = getResources().getIdentifier(resourceName3[i], "drawable",
                    getPackageName());
            RelativeLayout mynewRL3 = new RelativeLayout(this);
            LayoutParams l = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            mynewRL3.setLayoutParams(l);
            ImageView new_iv3 = new ImageView(this);
            int dpWidth = ImageUtils.dpToPx(getApplicationContext(), 50);
            int dpHeight = ImageUtils.dpToPx(getApplicationContext(), 50);
            LayoutParams p3 = new LayoutParams(dpWidth, dpHeight);
            p3.setMargins(10, 0, 10, 0);
            new_iv3.setLayoutParams(p3);
            Glide.with(getApplicationContext()).load(resId3).thumbnail(0.6f)
                    .crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true).override(86, 86).centerCrop()
                    .dontAnimate().into(new_iv3);
            mynewRL3.addView(new_iv3);
            TextView textView = new TextView(this);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            textView.setLayoutParams(layoutParams);
            textView.setText(String.valueOf(resourceNumber[i]));
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(15);
            textView.setShadowLayer(3, 3, 3, Color.BLACK);
            mynewRL3.addView(textView);
            effect_overlay_hori_linear3.addView(mynewRL3);
            new_iv3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resolves this strip's name for the tapped index into the shared resourceId
                    // before the rebuild reads it.
                    resourceId = getResources().getIdentifier(resourceName3[k],
                            "drawable", getPackageName());
                    if (resourceNumber[k] == 1) {
                        modifyOverlay();
                    } else if (resourceNumber[k] == 2) {
                        modifyImage();
                    }

                }
            });
        }

        // Builds strip 4 exactly like strip 1, from resourceName4 into
        // effect_overlay_hori_linear4.
        for (int i = 0; i < 30; i++) {
            final int k = i;
            final int resId4 = getResources().getIdentifier(resourceName4[i], "drawable",
                    getPackageName());
            RelativeLayout mynewRL4 = new RelativeLayout(this);
            LayoutParams l = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            mynewRL4.setLayoutParams(l);
            ImageView new_iv4 = new ImageView(this);
            int dpWidth = ImageUtils.dpToPx(getApplicationContext(), 50);
            int dpHeight = ImageUtils.dpToPx(getApplicationContext(), 50);
            LayoutParams p4 = new LayoutParams(dpWidth, dpHeight);
            p4.setMargins(10, 0, 10, 0);
            new_iv4.setLayoutParams(p4);
            Glide.with(getApplicationContext()).load(resId4).thumbnail(0.6f)
                    .crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true).override(86, 86).centerCrop()
                    .dontAnimate().into(new_iv4);
            mynewRL4.addView(new_iv4);
            TextView textView = new TextView(this);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            textView.setLayoutParams(layoutParams);
            textView.setText(String.valueOf(resourceNumber[i]));
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(15);
            textView.setShadowLayer(3, 3, 3, Color.BLACK);
            mynewRL4.addView(textView);
            effect_overlay_hori_linear4.addView(mynewRL4);
            new_iv4.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resolves this strip's name for the tapped index into the shared resourceId
                    // before the rebuild reads it.
                    resourceId = getResources().getIdentifier(resourceName4[k],
                            "drawable", getPackageName());
                    if (resourceNumber[k] == 1) {
                        modifyOverlay();
                    } else if (resourceNumber[k] == 2) {
                        modifyImage();
                    }

                }
            });

        }


        // Builds strip 5 exactly like strip 1, from resourceName5 into
        // effect_overlay_hori_linear5.
        for (int i = 0; i < 30; i++) {
            final int k = i;
            final int resId5 = getResources().getIdentifier(resourceName5[i], "drawable",
                    getPackageName());
            RelativeLayout mynewRL5 = new RelativeLayout(this);
            LayoutParams l = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            mynewRL5.setLayoutParams(l);
            ImageView new_iv5 = new ImageView(this);
            int dpWidth = ImageUtils.dpToPx(getApplicationContext(), 50);
            int dpHeight = ImageUtils.dpToPx(getApplicationContext(), 50);
            LayoutParams p5 = new LayoutParams(dpWidth, dpHeight);
            p5.setMargins(10, 0, 10, 0);
            new_iv5.setLayoutParams(p5);
            Glide.with(getApplicationContext()).load(resId5).thumbnail(0.6f)
                    .crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true).override(86, 86).centerCrop()
                    .dontAnimate().into(new_iv5);
            mynewRL5.addView(new_iv5);
            TextView textView = new TextView(this);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            textView.setLayoutParams(layoutParams);
            textView.setText(String.valueOf(resourceNumber[i]));
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(15);
            textView.setShadowLayer(3, 3, 3, Color.BLACK);
            mynewRL5.addView(textView);
            effect_overlay_hori_linear5.addView(mynewRL5);
            new_iv5.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resolves this strip's name for the tapped index into the shared resourceId
                    // before the rebuild reads it.
                    resourceId = getResources().getIdentifier(resourceName5[k],
                            "drawable", getPackageName());
                    if (resourceNumber[k] == 1) {
                        modifyOverlay();
                    } else if (resourceNumber[k] == 2) {
                        modifyImage();
                    }


                }
            });
        }


        // Builds the first composite with the same steps as modifyOverlay, using effect_1_1.
        // Without After_Crop.mBit no composite can be sized, so the screen closes instead.
        if (isFirstTime) {
            if (After_Crop.mBit != null) {
                // The layout's size is set in pixels to match After_Crop.mBit. Every composite
                // below is built at that same size.
                effect_overlay_image_layout.getLayoutParams().width = After_Crop.mBit.getWidth();
                effect_overlay_image_layout.getLayoutParams().height = After_Crop.mBit.getHeight();
                resourceId = R.drawable.effect_1_1;
                effectBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.effect_1_1);
                // The effect is center-cropped to the picture's exact size. The steps that follow
                // depend on that and on this order: scaledBitmap, then drawPart, then
                // scaledOverlay, then firstImage and origPlusOverlay.
                scaledBitmap = getScaledCropBitmap(effectBitmap, After_Crop.mBit.getWidth(),
                        After_Crop.mBit.getHeight());
                drawPart = getDrawArea();
                scaledOverlay = getScaledOverlayMasked();
                firstImage = getEffectOverlay();
                effect_original_image.setImageBitmap(firstImage);
                origPlusOverlay = getOrigPlusOverlay();
                effect_overlay_image.setImageBitmap(origPlusOverlay);
                // Applies the seek bar's current progress so the new overlay starts at the chosen
                // opacity.
                effect_overlay_image.setImageAlpha(effect_overlay_seek.getProgress());
            } else {
                Toast.makeText(this, getResources().getString(R.string.error_while_saving),
                        Toast.LENGTH_LONG).show();
                // Closing here means no listener below is ever used without a composite.
                finish();
            }
        }

        effect_overlay_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setImageAlpha uses a 0–255 scale, so the seek bar's progress value is used
                // directly as that alpha.
                effect_overlay_image.setImageAlpha(progress);
            }

        });

        // Every blend listener below works the same way: it calls applyBlend, which blends the
        // current firstImage with origPlusOverlay. It therefore always starts from the latest
        // rebuild, not from the result of an earlier blend.
        effect_overlay_blend_diff.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                applyBlend(FilterType.BLEND_DIFFERENCE);
            }
        });

        effect_overlay_blend_src.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                applyBlend(FilterType.BLEND_SOURCE_OVER);
            }
        });

        effect_overlay_blend_color_burn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                applyBlend(FilterType.BLEND_COLOR_BURN);
            }
        });

        effect_overlay_blend_color_dodge.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                applyBlend(FilterType.BLEND_COLOR_DODGE);
            }
        });

        effect_overlay_blend_darken.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                applyBlend(FilterType.BLEND_DARKEN);
            }
        });

        effect_overlay_blend_dissolve.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                applyBlend(FilterType.BLEND_DISSOLVE);
            }
        });

        effect_overlay_blend_exclusion.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                applyBlend(FilterType.BLEND_EXCLUSION);
            }
        });

        effect_overlay_blend_hard_light.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                applyBlend(FilterType.BLEND_HARD_LIGHT);
            }
        });

        effect_overlay_blend_Lighten.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                applyBlend(FilterType.BLEND_LIGHTEN);
            }
        });

        effect_overlay_blend_Add.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                applyBlend(FilterType.BLEND_ADD);
            }
        });

        effect_overlay_blend_divide.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                applyBlend(FilterType.BLEND_DIVIDE);
            }
        });

        effect_overlay_blend_multiply.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                applyBlend(FilterType.BLEND_MULTIPLY);
            }
        });

        effect_overlay_blend_overlay.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                applyBlend(FilterType.BLEND_OVERLAY);
            }
        });

        effect_overlay_blend_screen.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                applyBlend(FilterType.BLEND_SCREEN);
            }
        });

        effect_overlay_blend_alpha.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                applyBlend(FilterType.BLEND_ALPHA);
            }
        });


        effect_overlay_blend_color.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                applyBlend(FilterType.BLEND_COLOR);
            }
        });

        effect_overlay_blend_hue.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                applyBlend(FilterType.BLEND_HUE);
            }
        });

        effect_overlay_blend_saturation.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                applyBlend(FilterType.BLEND_SATURATION);
            }
        });

        effect_overlay_blend_luminosity.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                applyBlend(FilterType.BLEND_LUMINOSITY);
            }
        });

        effect_overlay_blend_linear_burn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                applyBlend(FilterType.BLEND_LINEAR_BURN);
            }
        });

        effect_overlay_blend_soft_light.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                applyBlend(FilterType.BLEND_SOFT_LIGHT);
            }
        });

        effect_overlay_blend_subtract.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                applyBlend(FilterType.BLEND_SUBTRACT);
            }
        });

        effect_overlay_blend_normal.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                applyBlend(FilterType.BLEND_NORMAL);
            }
        });


    }

    /**
     * Scales the effect to cover width x height and centers it, cropping whatever overflows. For
     * example, a 1000x500 effect into 400x400 gives ratios 0.4 and 0.8. The scale is 0.8, which
     * makes it 800x400 at left -200, top 0, so 200 pixels are cut from each side. The result is
     * always exactly width x height.
     */
    public Bitmap getScaledCropBitmap(Bitmap effectBitmap, int width, int height) {
        float ratioX = width / (float) effectBitmap.getWidth();
        float ratioY = height / (float) effectBitmap.getHeight();
        float middleX = width / 2.0f;
        float middleY = height / 2.0f;

        // Taking the larger ratio makes the picture cover the whole target. The smaller ratio
        // would fit it inside instead and leave empty bands.
        float scale = Math.max(ratioX, ratioY);

        float scaledWidth = scale * effectBitmap.getWidth();
        float scaledHeight = scale * effectBitmap.getHeight();
        float left = middleX - scaledWidth / 2;
        float top = middleY - scaledHeight / 2;

        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);
        // The new bitmap copies the source's pixel config instead of forcing ARGB_8888.
        Bitmap scaledBitmap1 = Bitmap.createBitmap(width, height, effectBitmap.getConfig());
        Canvas canvas = new Canvas(scaledBitmap1);
        // A null source rectangle draws the whole effect, and the negative offsets in targetRect
        // are clipped by the canvas.
        canvas.drawBitmap(effectBitmap, null, targetRect, null);
        return scaledBitmap1;
    }

    /**
     * Produces After_Crop.mBit with After_Crop.bitmap punched out. With DST_OUT, each pixel of
     * mBit keeps its alpha multiplied by (1 − mask alpha). Where the mask is opaque the picture
     * disappears, and where the mask is clear the picture stays. The canvas takes scaledBitmap's
     * size, so scaledBitmap must already be set.
     */
    private Bitmap getDrawArea() {
        Bitmap maskedBitmap = Bitmap.createBitmap(scaledBitmap.getWidth(),
                scaledBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(maskedBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        mCanvas.drawBitmap(After_Crop.mBit, 0, 0, null);
        // Both bitmaps are drawn at the origin, so the mask lines up with mBit pixel for pixel.
        mCanvas.drawBitmap(After_Crop.bitmap, 0, 0, paint);
        paint.setXfermode(null);
        return maskedBitmap;
    }

    /**
     * Keeps the scaled effect only where drawPart is transparent, using the same DST_OUT rule. The
     * effect survives outside the picture and inside the punched-out mask, and is erased where
     * drawPart still shows the picture.
     */
    private Bitmap getScaledOverlayMasked() {
        Bitmap maskedBitmap = Bitmap.createBitmap(scaledBitmap.getWidth(), scaledBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(maskedBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        mCanvas.drawBitmap(scaledBitmap, 0, 0, null);
        mCanvas.drawBitmap(drawPart, 0, 0, paint);
        paint.setXfermode(null);
        return maskedBitmap;
    }

    /**
     * Clips an effect to the opaque area of a mask with DST_IN, so that effect pixels keep the
     * mask's alpha. The output takes the mask's size, not the effect's.
     */
    private Bitmap getOverlayMasked(Bitmap scaledBitmap2, Bitmap drawPart2) {
        Bitmap maskedBitmap = Bitmap.createBitmap(drawPart2.getWidth(),
                drawPart2.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(maskedBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // The 50-pixel offset is half of the 100 pixels that modifyImage adds to the mask's width,
        // which centers the effect across the enlarged mask. getThirdOverlapped later draws the
        // result at -50, -50 to shift it back.
        mCanvas.drawBitmap(scaledBitmap2, 50, 50, null);
        mCanvas.drawBitmap(drawPart2, 0, 0, paint);
        paint.setXfermode(null);
        return maskedBitmap;
    }

    /**
     * Returns scaledOverlay limited to the shape of After_Crop.mBit. With SRC_IN the overlay's
     * colors are kept only where mBit has alpha, and mBit's own colors are discarded.
     */
    private Bitmap getOrigPlusOverlay() {
        Bitmap baseCanvas = Bitmap.createBitmap(scaledBitmap.getWidth(),
                scaledBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(baseCanvas);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // SRC_IN multiplies the drawn overlay by the destination's alpha, so the result has no
        // pixels outside mBit's opaque shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        mCanvas.drawBitmap(After_Crop.mBit, 0, 0, null);
        mCanvas.drawBitmap(scaledOverlay, 0, 0, paint);
        paint.setXfermode(null);
        return baseCanvas;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void modifyOverlay() {
        effect_overlay_image_layout.getLayoutParams().width = After_Crop.mBit.getWidth();
        effect_overlay_image_layout.getLayoutParams().height = After_Crop.mBit.getHeight();
        effectBitmap = BitmapFactory.decodeResource(getResources(), resourceId);
        scaledBitmap = getScaledCropBitmap(effectBitmap, After_Crop.mBit.getWidth(),
                After_Crop.mBit.getHeight());
        drawPart = getDrawArea();
        scaledOverlay = getScaledOverlayMasked();
        firstImage = getEffectOverlay();
        effect_original_image.setImageBitmap(firstImage);
        origPlusOverlay = getOrigPlusOverlay();
        effect_overlay_image.setImageBitmap(origPlusOverlay);
        effect_overlay_image.setImageAlpha(effect_overlay_seek.getProgress());


    }

    /**
     * Draws After_Crop.mBit normally on top of scaledOverlay. The picture's opaque pixels hide the
     * effect, and the effect shows through wherever the picture is transparent. The result takes
     * scaledOverlay's size.
     */
    public Bitmap getEffectOverlay() {
        Bitmap baseCanvas = Bitmap.createBitmap(scaledOverlay.getWidth(),
                scaledOverlay.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(baseCanvas);
        mCanvas.drawBitmap(scaledOverlay, 0, 0, null);
        mCanvas.drawBitmap(After_Crop.mBit, 0, 0, null);
        return baseCanvas;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void modifyImage() {
        effect_overlay_image_layout.getLayoutParams().width = After_Crop.mBit.getWidth();
        effect_overlay_image_layout.getLayoutParams().height = After_Crop.mBit.getHeight();
        effectBitmap = BitmapFactory.decodeResource(getResources(), resourceId);
        newEffectBitmap = getScaledCropBitmap(
                effectBitmap,
                After_Crop.mBit.getWidth(),
                After_Crop.mBit.getHeight());
        // getMaskedBit is sized from After_Crop.mBit, so it works even though this path never sets
        // scaledBitmap.
        bitmapTransparency = getMaskedBit();
        // Both fields point to the same bitmap object, not to copies.
        newCropBitmap = bitmapTransparency;
        firstImage = newEffectBitmap;
        // The cast to float avoids integer division. For a 400x600 effect, hr is 1.5, where
        // integer division would have given 1.
        hr = ((float) firstImage.getHeight() / firstImage.getWidth());
        // Widens by 30 pixels and grows the height by 30·hr, keeping the aspect ratio. For
        // example, 400x600 becomes 430x645. getOverlapped draws this enlarged copy offset by -15.
        firstImage = Bitmap.createScaledBitmap(firstImage, firstImage.getWidth() + 30,
                (int) (firstImage.getHeight() + (30 * hr)), false);
        // getOverlapped reads newEffectBitmap and the enlarged firstImage, so both must be
        // assigned first.
        overlap = getOverlapped();
        // This scaled copy must be in the overlaped field before the next line, because
        // getSecondOverlapped reads the field itself. The next line then replaces the field with
        // its result.
        overlaped = Bitmap.createScaledBitmap(overlap, newEffectBitmap.getWidth() + 20,
                (int) (newEffectBitmap.getHeight() + (20 * hr)), false);
        overlaped = getSecondOverlapped();
        // Enlarges the cut-out by 100 pixels in width and 100·hr in height, so the mask
        // getOverlayMasked applies reaches beyond the original outline.
        Bitmap newCrp = Bitmap.createScaledBitmap(newCropBitmap, newEffectBitmap.getWidth() + 100,
                (int) (newEffectBitmap.getHeight() + (100 * hr)), false);
        Bitmap oneone = getOverlayMasked(newEffectBitmap, newCrp);
        // getOverlayMasked placed the effect at +50, and getThirdOverlapped draws the result at
        // -50, so effect pixels return to their original positions on top of the layered copies.
        firstImage = getThirdOverlapped(oneone, overlaped);
        effect_original_image.setImageBitmap(firstImage);
        // From here on, blends and the overlay view use the cut-out picture itself as the second
        // layer.
        origPlusOverlay = newCropBitmap;
        effect_overlay_image.setImageBitmap(origPlusOverlay);
        effect_overlay_image.setImageAlpha(effect_overlay_seek.getProgress());
    }

    /**
     * Returns a copy sized to reqWidth x reqHeight's proportions while keeping the aspect ratio,
     * and null for a null input. An image that overflows is shrunk so the overflowing side fits.
     * An image that already fits is scaled to the target width if its width/height ratio is above
     * 0.75, or to the target height if height/width is above 1.5. For example, 200x100 into
     * 400x400 has a ratio of 2, so it becomes 400x200.
     */
    public static Bitmap resizeBitmap(Bitmap bit, int reqWidth, int reqHeight) {
        if (bit == null)
            return null;
        float width = bit.getWidth();
        float height = bit.getHeight();
        float wr = reqWidth;
        float hr = reqHeight;
        float ratio = width / height;
        float ratio2 = height / width;
        if (width > wr) {

            // The image is wider than the target. If fitting the width would leave it too tall,
            // height limits the size instead. For example, 1000x2000 into 500x500: 500·2 > 500, so
            // the result is 250x500.
            if (wr * ratio2 > hr) {
                height = hr;
                width = height * ratio;
            } else {
                width = wr;
                height = width * ratio2;
            }

        } else if (height > hr) {

            // Only the height overflows, so it is fitted first, then checked once more against the
            // width.
            height = hr;
            width = height * ratio;
            if (width > wr) {
                width = wr;
                height = width * ratio2;
            }

        } else if (ratio > 0.75f) {

            // A fitting image wider than 3:4 is scaled up or down to the full target width.
            width = wr;
            height = width * ratio2;

        } else if (ratio2 > 1.5f) {

            // A fitting image taller than 2:3 is fitted to the target height instead.
            height = hr;
            width = height * ratio;
        } else {
            width = wr;
            height = width * ratio2;
        }
        // The float sizes are truncated by the int casts, so 333.9 becomes 333.
        return Bitmap.createScaledBitmap(bit, (int) width,
                (int) height, false);
    }


    /**
     * Keeps overlap only where newCropBitmap is opaque (DST_IN). The output is sized from
     * newEffectBitmap, and both layers are drawn at the origin.
     */
    private Bitmap getMasked() {
        Bitmap maskedBitmap = Bitmap.createBitmap(newEffectBitmap.getWidth(),
                newEffectBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(maskedBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        mCanvas.drawBitmap(overlap, 0, 0, null);
        mCanvas.drawBitmap(newCropBitmap, 0, 0, paint);
        paint.setXfermode(null);
        return maskedBitmap;
    }

    /**
     * Pads a bitmap with a transparent border and centers it. For example, 100x80 with xtraAdd 20
     * becomes 120x100 drawn at (10, 10). An odd xtraAdd rounds the offset down, so 21 leaves 10
     * pixels before the image and 11 after.
     */
    public Bitmap addTrans(Bitmap mBit, int xtraAdd) {
        Bitmap trans = Bitmap.createBitmap(mBit.getWidth() + xtraAdd,
                mBit.getHeight() + xtraAdd, Bitmap.Config.ARGB_8888);
        Canvas notTrans = new Canvas(trans);
        notTrans.drawBitmap(mBit, xtraAdd / 2, xtraAdd / 2, null);
        return trans;
    }

    /**
     * The same DST_OUT cut as getDrawArea (mBit with After_Crop.bitmap removed), but sized from
     * mBit itself, so it does not depend on scaledBitmap.
     */
    private Bitmap getMaskedBit() {
        Bitmap maskedBitmap = Bitmap.createBitmap(After_Crop.mBit.getWidth(),
                After_Crop.mBit.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(maskedBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        mCanvas.drawBitmap(After_Crop.mBit, 0, 0, null);
        mCanvas.drawBitmap(After_Crop.bitmap, 0, 0, paint);
        paint.setXfermode(null);
        return maskedBitmap;
    }

    /**
     * Crops to the bounding box of every pixel with alpha above 0, scanning all pixels with
     * getPixel. For example, in a 10x10 bitmap whose only visible pixels are at (2,3) and (5,7),
     * the box is x 2–5 and y 3–7, giving a 4x5 crop at (2,3). A null input throws.
     */
    public static Bitmap CropBitmapTransparency(Bitmap sourceBitmap) {
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1, maxY = -1;
        for (int y = 0; y < sourceBitmap.getHeight(); y++) {
            for (int x = 0; x < sourceBitmap.getWidth(); x++) {
                // Shifting the ARGB int right by 24 and masking with 255 leaves just the alpha
                // byte.
                int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
                if (alpha > 0)   // pixel is not 100% transparent
                {
                    if (x < minX)
                        minX = x;
                    if (x > maxX)
                        maxX = x;
                    if (y < minY)
                        minY = y;
                    if (y > maxY)
                        maxY = y;
                }
            }
        }
        // When no pixel is visible, maxX stays -1 while minX stays at the width, so this test
        // detects a fully transparent bitmap.
        if ((maxX < minX) || (maxY < minY))
            return null; // Bitmap is entirely transparent
        // The +1 is needed because min and max are both inclusive: a single visible pixel gives a
        // 1x1 crop.
        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1,
                (maxY - minY) + 1);
    }

    /**
     * Draws newCropBitmap over newEffectBitmap at the origin, at the size of newEffectBitmap.
     */
    public Bitmap getLayer1() {
        Bitmap layer1 = Bitmap.createBitmap(newEffectBitmap.getWidth(),
                newEffectBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas notTrans = new Canvas(layer1);
        notTrans.drawBitmap(newEffectBitmap, 0, 0, null);
        notTrans.drawBitmap(newCropBitmap, 0, 0, null);
        return layer1;
    }

    /**
     * Draws the enlarged firstImage at about 75% opacity (191 of 255) over newEffectBitmap. The
     * -15 offset is half of the 30 pixels modifyImage added to its width. Anything beyond
     * newEffectBitmap's size is clipped.
     */
    public Bitmap getOverlapped() {
        Bitmap trans = Bitmap.createBitmap(newEffectBitmap.getWidth(), newEffectBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas notTrans = new Canvas(trans);
        Paint p = new Paint();
        p.setAlpha(191);
        notTrans.drawBitmap(newEffectBitmap, 0, 0, null);
        notTrans.drawBitmap(firstImage, -15, -15, p);
        return trans;
    }

    /**
     * Draws the overlaped field, about half transparent (127 of 255), over overlap. The -10 offset
     * is half of the 20 pixels of extra width given to that copy in modifyImage.
     */
    public Bitmap getSecondOverlapped() {
        Bitmap trans = Bitmap.createBitmap(newEffectBitmap.getWidth(), newEffectBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas notTrans = new Canvas(trans);
        Paint p = new Paint();
        p.setAlpha(127);
        notTrans.drawBitmap(overlap, 0, 0, null);
        notTrans.drawBitmap(overlaped, -10, -10, p);
        return trans;
    }

    /**
     * The overlaped parameter hides the field of the same name, so this method uses whatever the
     * caller passes. bit is drawn at -50, -50 to undo the +50 placement from getOverlayMasked, and
     * the output is clipped to newEffectBitmap's size.
     */
    public Bitmap getThirdOverlapped(Bitmap bit, Bitmap overlaped) {
        Bitmap trans = Bitmap.createBitmap(newEffectBitmap.getWidth(), newEffectBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas notTrans = new Canvas(trans);
        Paint p = new Paint();
        notTrans.drawBitmap(overlaped, 0, 0, null);
        notTrans.drawBitmap(bit, -50, -50, p);
        return trans;
    }

    /**
     * Draws newCropBitmap over overlap at the origin, at the size of newEffectBitmap.
     */
    public Bitmap getNewLayer1() {
        Bitmap layer1 = Bitmap.createBitmap(newEffectBitmap.getWidth(), newEffectBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas notTrans = new Canvas(layer1);
        notTrans.drawBitmap(overlap, 0, 0, null);
        notTrans.drawBitmap(newCropBitmap, 0, 0, null);
        return layer1;
    }

    /**
     * Captures what the layout currently shows, including the seek alpha and any blend result.
     */
    public Bitmap viewToBitmap(RelativeLayout linear) {
        linear.setDrawingCacheEnabled(true);
        // The cache is copied before it is disabled, because turning the drawing cache off
        // destroys the cached bitmap. If the cache is null, for example for a view too large to
        // cache, createBitmap throws, and the done handler catches that.
        Bitmap temp = Bitmap.createBitmap(linear.getDrawingCache());
        linear.setDrawingCacheEnabled(false);
        return temp;
    }

    @SuppressLint("InlinedApi")
    @SuppressWarnings("deprecation")
    private Bitmap processBlurEffect(Bitmap bit, int br) {
        try {
            Bitmap resultingImage = Bitmap.createBitmap(bit.getWidth(), bit.getHeight(),
                    bit.getConfig());
            Bitmap[] alpha = getBlurAlpha(bit, br);
            Canvas canvas = new Canvas();
            canvas.setBitmap(resultingImage);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            // Drawing the expanded mask first and then the image with SRC_IN leaves the image only
            // where that mask has alpha.
            canvas.drawBitmap(alpha[1], 0, 0, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bit, 0, 0, paint);
            Bitmap outputBit = Bitmap.createBitmap(bit.getWidth(), bit.getHeight(),
                    bit.getConfig());
            canvas = new Canvas();
            canvas.setBitmap(outputBit);
            paint = new Paint();
            paint.setAntiAlias(true);
            // The second pass repeats this with the shrunken mask, which narrows the result
            // further.
            canvas.drawBitmap(alpha[0], 0, 0, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(resultingImage, 0, 0, paint);
            // Both masks are recycled once used, since only outputBit leaves this method.
            // resultingImage is not recycled.
            alpha[0].recycle();
            alpha[1].recycle();
            return outputBit;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Blurs the bitmap's alpha channel with a NORMAL BlurMaskFilter of radius br, then returns two
     * versions of it. Index 0 is shrunk inward by br and index 1 is grown outward by br, and
     * processBlurEffect depends on that order.
     */
    public Bitmap[] getBlurAlpha(Bitmap bit, int br) {
        Bitmap alpha = Bitmap.createBitmap(bit.getWidth(), bit.getHeight(), bit.getConfig());
        // extractAlpha returns a bitmap holding only the alpha channel, which is drawn through the
        // blur filter onto a bitmap of the source's config.
        Bitmap ext = bit.extractAlpha();
        Canvas canvas = new Canvas();
        canvas.setBitmap(alpha);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        BlurMaskFilter filter = new BlurMaskFilter(br, BlurMaskFilter.Blur.NORMAL);
        paint.setMaskFilter(filter);
        canvas.drawBitmap(ext, 0, 0, paint);
        return new Bitmap[]{getresizedAlpha(alpha, br), getresizedAlphaInc(alpha, br)};
    }

    /**
     * Shrinks the mask by br on every side and centers it. For example, 200x100 with br 10 becomes
     * 180x80 drawn at (10, 10), leaving a 10-pixel empty border. If 2·br is not smaller than the
     * width or height, createScaledBitmap throws.
     */
    public Bitmap getresizedAlpha(Bitmap alpha, int br) {
        Bitmap outter = Bitmap.createBitmap(alpha.getWidth(), alpha.getHeight(), alpha.getConfig());
        Bitmap yourSelectedImage = Bitmap.createScaledBitmap(alpha, alpha.getWidth() - 2 * br,
                alpha.getHeight() - 2 * br, true);
        Canvas notTrans = new Canvas();
        notTrans.setBitmap(outter);
        notTrans.drawBitmap(yourSelectedImage, br, br, null);
        return outter;
    }

    /**
     * Enlarges the mask by br on every side and draws it at -br, so the canvas crops the excess.
     * For example, 200x100 with br 10 is scaled to 220x120 and drawn at (-10, -10).
     */
    public Bitmap getresizedAlphaInc(Bitmap alpha, int br) {
        Bitmap outter = Bitmap.createBitmap(alpha.getWidth(), alpha.getHeight(), alpha.getConfig());
        Bitmap yourSelectedImage = Bitmap.createScaledBitmap(alpha, alpha.getWidth() + 2 * br,
                alpha.getHeight() + 2 * br, true);
        Canvas notTrans = new Canvas();
        notTrans.setBitmap(outter);
        notTrans.drawBitmap(yourSelectedImage, -br, -br, null);
        return outter;
    }

    /**
     * Applies the chosen blend with firstImage as the base image and origPlusOverlay as the
     * filter's second input, then shows the result in effect_overlay_image. The view keeps its
     * seek alpha. Each call starts from these two bitmaps, so blends do not stack on each other.
     */
    public void applyBlend(FilterType blend) {
        // A new GPUImage is created for each blend, so no filter or image carries over from an
        // earlier tap.
        GPUImage gpuImage = new GPUImage(this);

        switch (blend) {

            case BLEND_COLOR_BURN:
                colorBurnBlendFilter = new GPUImageColorBurnBlendFilter();
                // Every case has the same shape: create the filter, give it origPlusOverlay as the
                // second image, then install it on gpuImage.
                colorBurnBlendFilter.setBitmap(origPlusOverlay);
                gpuImage.setFilter(colorBurnBlendFilter);
                break;
            case BLEND_COLOR_DODGE:
                dodgeBlendFilter = new GPUImageColorDodgeBlendFilter();
                dodgeBlendFilter.setBitmap(origPlusOverlay);
                gpuImage.setFilter(dodgeBlendFilter);
                break;
            case BLEND_DARKEN:
                darkenBlendFilter = new GPUImageDarkenBlendFilter();
                darkenBlendFilter.setBitmap(origPlusOverlay);
                gpuImage.setFilter(darkenBlendFilter);
                break;
            case BLEND_DIFFERENCE:
                differenceBlendFilter = new GPUImageDifferenceBlendFilter();
                differenceBlendFilter.setBitmap(origPlusOverlay);
                gpuImage.setFilter(differenceBlendFilter);
                break;
            case BLEND_DISSOLVE:
                dissolveBlendFilter = new GPUImageDissolveBlendFilter();
                dissolveBlendFilter.setBitmap(origPlusOverlay);
                gpuImage.setFilter(dissolveBlendFilter);
                break;
            case BLEND_EXCLUSION:
                exclusionBlendFilter = new GPUImageExclusionBlendFilter();
                exclusionBlendFilter.setBitmap(origPlusOverlay);
                gpuImage.setFilter(exclusionBlendFilter);
                break;
            case BLEND_SOURCE_OVER:
                overBlendFilter = new GPUImageSourceOverBlendFilter();
                overBlendFilter.setBitmap(origPlusOverlay);
                gpuImage.setFilter(overBlendFilter);
                break;
            case BLEND_HARD_LIGHT:
                lightBlendFilter = new GPUImageHardLightBlendFilter();
                lightBlendFilter.setBitmap(origPlusOverlay);
                gpuImage.setFilter(lightBlendFilter);
                break;
            case BLEND_LIGHTEN:
                lightenBlendFilter = new GPUImageLightenBlendFilter();
                lightenBlendFilter.setBitmap(origPlusOverlay);
                gpuImage.setFilter(lightenBlendFilter);
                break;
            case BLEND_ADD:
                addBlendFilter = new GPUImageAddBlendFilter();
                addBlendFilter.setBitmap(origPlusOverlay);
                gpuImage.setFilter(addBlendFilter);
                break;
            case BLEND_DIVIDE:
                divideBlendFilter = new GPUImageDivideBlendFilter();
                divideBlendFilter.setBitmap(origPlusOverlay);
                gpuImage.setFilter(divideBlendFilter);
                break;
            case BLEND_MULTIPLY:
                multiplyBlendFilter = new GPUImageMultiplyBlendFilter();
                multiplyBlendFilter.setBitmap(origPlusOverlay);
                gpuImage.setFilter(multiplyBlendFilter);
                break;
            case BLEND_OVERLAY:
                overlayBlendFilter = new GPUImageOverlayBlendFilter();
                overlayBlendFilter.setBitmap(origPlusOverlay);
                gpuImage.setFilter(overlayBlendFilter);
                break;
            case BLEND_SCREEN:
                screenBlendFilter = new GPUImageScreenBlendFilter();
                screenBlendFilter.setBitmap(origPlusOverlay);
                gpuImage.setFilter(screenBlendFilter);
                break;
            case BLEND_ALPHA:
                alphaBlendFilter = new GPUImageAlphaBlendFilter();
                alphaBlendFilter.setBitmap(origPlusOverlay);
                gpuImage.setFilter(alphaBlendFilter);
                break;
            case BLEND_COLOR:
                colorBlendFilter = new GPUImageColorBlendFilter();
                colorBlendFilter.setBitmap(origPlusOverlay);
                gpuImage.setFilter(colorBlendFilter);
                break;
            case BLEND_HUE:
                hueBlendFilter = new GPUImageHueBlendFilter();
                hueBlendFilter.setBitmap(origPlusOverlay);
                gpuImage.setFilter(hueBlendFilter);
                break;
            case BLEND_SATURATION:
                saturationBlendFilter = new GPUImageSaturationBlendFilter();
                saturationBlendFilter.setBitmap(origPlusOverlay);
                gpuImage.setFilter(saturationBlendFilter);
                break;
            case BLEND_LUMINOSITY:
                luminosityBlendFilter = new GPUImageLuminosityBlendFilter();
                luminosityBlendFilter.setBitmap(origPlusOverlay);
                gpuImage.setFilter(luminosityBlendFilter);
                break;
            case BLEND_LINEAR_BURN:
                linearBurnBlendFilter = new GPUImageLinearBurnBlendFilter();
                linearBurnBlendFilter.setBitmap(origPlusOverlay);
                gpuImage.setFilter(linearBurnBlendFilter);
                break;
            case BLEND_SOFT_LIGHT:
                softLightBlendFilter = new GPUImageSoftLightBlendFilter();
                softLightBlendFilter.setBitmap(origPlusOverlay);
                gpuImage.setFilter(softLightBlendFilter);
                break;
            case BLEND_SUBTRACT:
                subtractBlendFilter = new GPUImageSubtractBlendFilter();
                subtractBlendFilter.setBitmap(origPlusOverlay);
                gpuImage.setFilter(subtractBlendFilter);
                break;
            case BLEND_CHROMA_KEY:
                keyBlendFilter = new GPUImageChromaKeyBlendFilter();
                keyBlendFilter.setBitmap(origPlusOverlay);
                gpuImage.setFilter(keyBlendFilter);
                break;

            case BLEND_NORMAL:
                normalBlendFilter = new GPUImageNormalBlendFilter();
                normalBlendFilter.setBitmap(origPlusOverlay);
                gpuImage.setFilter(normalBlendFilter);
                break;

        }
        // The base image is set after the filter, and only then is the filtered bitmap rendered
        // and read back.
        gpuImage.setImage(firstImage);
        gpuImage.requestRender();
        // This replaces origPlusOverlay's picture in the view with the blended one. The
        // origPlusOverlay field itself is left unchanged for the next blend.
        effect_overlay_image.setImageBitmap(gpuImage.getBitmapWithFilterApplied());
    }

    /**
     * Maps a FilterType to a filter instance. Only BLEND_SOURCE_OVER has a case, and it builds a
     * GPUImageDifferenceBlendFilter. Every other type reaches the IllegalStateException.
     */
    private static GPUImageFilter createFilterForType(final Context context, final FilterType type) {
        switch (type) {
            case BLEND_SOURCE_OVER:
                return createBlendFilter(context, GPUImageDifferenceBlendFilter.class);
        }

        throw new IllegalStateException("No filter of that type!");
    }

    /**
     * Creates the filter by reflection, which needs a public no-argument constructor, and attaches
     * the static origPlusOverlay as its second image. If construction fails, the exception is
     * printed and null is returned. If only setBitmap fails, the filter comes back without its
     * second image.
     */
    private static GPUImageFilter createBlendFilter(final Context context,
                                                    final Class<? extends GPUImageTwoInputFilter> filterClass) {
        GPUImageTwoInputFilter filter = null;
        try {
            filter = filterClass.newInstance();
            filter.setBitmap(origPlusOverlay);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filter;
    }

}
