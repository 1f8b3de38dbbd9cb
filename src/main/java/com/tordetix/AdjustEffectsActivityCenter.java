/*
 * Shows a cropped picture fitted to the screen with a blurred copy laid over it, in which a
 * feathered transparent circle lets the sharp picture show through at a point the user touches.
 * onCreate takes the picture from CropActivity1.finalBitmap, scales it to the screen, sizes the
 * completePicture layout to match and starts LongOperation, which builds the blur effects in the
 * background and hands the chosen one to onPostExecute for masking. The chosen effect is kept as
 * yes/no strings in the MY_PREFS_NAME preferences, which are read again on every touch and every
 * task run. Touches move the circle, one seek bar sets its radius and another the overlay's alpha.
 * Done captures the composed layout as a JPEG and opens SaveActivity with its path.
 */
package com.tordetix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import camera.livephotoblur027.com.myapplication.SaveActivity;

import com.Photoblur20202.name.R;
import com.tordetix.util.ExifUtils;
import com.tordetix.util.GPUImageFilterTools;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;

/**
 * Acts as its own click, touch and seek bar listener, so each handler tells its sources apart by
 * view id.
 */
public class AdjustEffectsActivityCenter extends Activity implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {

    ImageView imageView, back, img1, img2, img3, img4, img5, done;
    SeekBar seekbar;
    RelativeLayout.LayoutParams params;
    ImageView overlay_image;
    Canvas canvas;
    DrawerCircleView myDrawView;
    LinearLayout logo_ll;
    /**
     * Container of the picture and the overlay; onCreate sets its width and height to the scaled
     * picture's, and Done captures its drawing cache as the saved image.
     */
    static RelativeLayout completePicture;
    /**
     * Set in the Done dismiss listener to the same captured bitmap as withoutwatermark; public
     * static, so it is reachable from outside this class.
     */
    public static Bitmap savedBitmap;
    static Bitmap completePictureBitmap;
    private static final int OPEN_SHARE_IMAGE_ACTIVITY = 977;
    /**
     * ovSrcTemporary is set, together with ovSrcFinal, to the unscaled effect bitmap each time an
     * effect is shown.
     */
    static Bitmap overlayBitmap, ovSrcTemporary;
    RelativeLayout footer, rel_lay;
    Matrix matrix;
    int wd, he;
    Shader m_bitmapShader, shader;
    static float screenWidth, screenHeight;
    Paint m_paint, m_blurPaint;
    /**
     * Current effect scaled to the displayed picture's size; every mask redraw cuts the circle out
     * of this bitmap.
     */
    Bitmap ovSrc;
    Bitmap ovSrcFinal;
    /**
     * Holds the crop result as received, before resizeSelectedImage replaces the static bitmap
     * field with the scaled copy.
     */
    static Bitmap originalBitmap;
    public static Bitmap withoutwatermark;
    File file, newDir;
    FileOutputStream out;
    /**
     * bitmap1 to bitmap5 cache the five effects at the source's size: fast blur (simple), radial
     * blur (line), Gaussian (glass), box and pixelation. They stay null until a LongOperation run
     * builds them.
     */
    Bitmap bitmap1;
    Bitmap bitmap2, bitmap3, bitmap4, bitmap5;
    String mypath, runArgument;
    SeekBar overlay_transparency;
    /**
     * Displayed picture, scaled to fit the screen by resizeSelectedImage; every overlay is scaled
     * to its size, and touch coordinates are used in this same pixel space.
     */
    static Bitmap bitmap;
    static Boolean bool = false;
    static Boolean boolToast = false;
    Boolean alreadyExecuted = false;
    int blurRadius = 50, blurValue = 200, brNew = 50;
    /**
     * Blur radius for the circle's soft edge; each mask method recomputes it, and so does
     * getValueOfFocusRadius in onCreate.
     */
    float br = 60;
    Boolean boolCameFromSavActivityt = false, boolFinishAddOverlayActivity = false;
    String root, path, fotoname, folderPath;
    Bitmap sourceBitmap;
    /**
     * cornerBlur is the divisor in getValueOfFocusRadius; onCreate sets it to min + 1, which is 2.
     */
    int c = 1, cornerBlur = 4;
    TextView tap_to_touch;
    int count = 0;
    /**
     * Center of the clear circle in the overlay's pixels. Both stay 0 until the first
     * LongOperation result puts them at the overlay's middle, and touches move them after that.
     */
    float finalX = 0;
    float finalY = 0;
    SharedPreferences.Editor editor;
    SharedPreferences preferences;
    /**
     * Offset added to the transparency seek bar's progress, so overlay alpha never drops below 1.
     */
    int min = 1;
    int newAlpha = 0;
    /**
     * firstResult marks that the next onPostExecute does the one-time setup; buildAllEffects marks
     * that the next task run also builds the four unselected effects.
     */
    boolean firstResult = true;
    boolean buildAllEffects = true;
    int w = 0, h = 0;
    SharedPreferences prefs;

    /**
     * Radius in pixels of the clear circle, set from the radius seek bar's progress.
     */
    int newRadius = 250;
    /**
     * Labels that match effectButtons by index, so setSelected can style a button and its text
     * together.
     */
    private TextView[] effectButtonTexts = new TextView[5];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title request has to come before setContentView, or requesting the window feature
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_add_overlays);
        Log.e("adssa", "sfdfdf");
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        tap_to_touch = (TextView) findViewById(R.id.tap_to_touch);
        tap_to_touch.setTypeface(ExifUtils.typeface(this, "arial-rounded-mt-bold-591be48a75654.ttf"), Typeface.BOLD);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);

        myDrawView = (DrawerCircleView) findViewById(R.id.drawView);
        myDrawView.setVisibility(View.GONE);
        imageView = (ImageView) findViewById(R.id.imageView);
        completePicture = (RelativeLayout) findViewById(R.id.complete_image);
        overlay_image = (ImageView) findViewById(R.id.overlay_image);
        seekbar = (SeekBar) findViewById(R.id.seekbar);
        logo_ll = (LinearLayout) findViewById(R.id.logo_ll);
        footer = (RelativeLayout) findViewById(R.id.footer);
        img1 = (ImageView) findViewById(R.id.img1);

        img2 = (ImageView) findViewById(R.id.img2);
        img3 = (ImageView) findViewById(R.id.img3);
        img4 = (ImageView) findViewById(R.id.img4);
        img5 = (ImageView) findViewById(R.id.img5);
        effectButtons[0] = findViewById(R.id.imag_blur_line);
        effectButtons[1] = findViewById(R.id.imag_blur_simple);
        effectButtons[2] = findViewById(R.id.imag_blur_glassrine);
        effectButtons[3] = findViewById(R.id.imag_blur_box);
        effectButtons[4] = findViewById(R.id.imag_blur_pixl);

        effectButtonTexts[0] = (TextView) findViewById(R.id.txtx2);
        effectButtonTexts[1] = (TextView) findViewById(R.id.txtx1);
        effectButtonTexts[2] = (TextView) findViewById(R.id.txtx3);
        effectButtonTexts[3] = (TextView) findViewById(R.id.txtx4);
        effectButtonTexts[4] = (TextView) findViewById(R.id.txtx5);

        effectButtons[0].setOnClickListener(this);
        effectButtons[1].setOnClickListener(this);
        effectButtons[2].setOnClickListener(this);
        effectButtons[3].setOnClickListener(this);
        effectButtons[4].setOnClickListener(this);


        // The screen size has to be known before resizeSelectedImage, which fits the picture to
        // it.
        getScreenDimens();
        overlay_transparency = (SeekBar) findViewById(R.id.overlay_transparency);
        // Alpha is min + progress, so the range 0..254 maps to 1..255. The start value 170 gives
        // 171, which matches the alpha set on the overlay below.
        overlay_transparency.setMax(254);
        overlay_transparency.setProgress(170);
        // The picture comes from a static field of CropActivity1 and must be non-null here,
        // because resizeSelectedImage and getValueOfFocusRadius read its size.
        bitmap = CropActivity1.finalBitmap;
        Log.e("bitmap", "" + bitmap);
        originalBitmap = bitmap;


        // With cornerBlur at 2, getValueOfFocusRadius gives half the shorter side of the still
        // unscaled picture, for example 540 for 1080x1920.
        cornerBlur = min + 1;
        br = getValueOfFocusRadius();


        overlay_transparency.setOnSeekBarChangeListener(this);
        done = (ImageView) findViewById(R.id.done);
        done.setOnClickListener(this);
        overlay_image.setAlpha(171);

        // From here on the static bitmap is the screen-fitted copy, while sourceBitmap below keeps
        // the full-size crop that the effects are built from.
        bitmap = resizeSelectedImage(bitmap);

        // Sizing the container to the scaled picture makes the overlay, the drawn ring and the
        // Done capture all match the picture's size.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) completePicture.getLayoutParams();
        Log.e("getWidth", "=" + bitmap.getWidth());
        Log.e("getHeight", "=" + bitmap.getHeight());

        params.width = bitmap.getWidth();
        params.height = bitmap.getHeight();
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        completePicture.setLayoutParams(params);
        sourceBitmap = CropActivity1.finalBitmap;
        // The editor and the reader share one preference file; each effect button writes all five
        // keys, with only one of them set to yes.
        editor = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();
        prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
        String restoredText2 = prefs.getString("line", null);
        String restoredText = prefs.getString("simple", null);
        String restoredText3 = prefs.getString("glass", null);
        String restoredText4 = prefs.getString("box", null);

        // On the first run there is no stored choice, so the radial (line) effect is selected and
        // recorded. Otherwise the keys are checked in the order line, simple, glass, box, and
        // pixelation is chosen when none of those is yes.
        if (restoredText2 == null) {
            setSelected(R.id.imag_blur_line);
            editor.putString("line", "yes");
            editor.commit();
        } else {
            if (restoredText2.equals("yes")) {
                setSelected(R.id.imag_blur_line);
            } else if (restoredText.equals("yes")) {
                setSelected(R.id.imag_blur_simple);
            } else if (restoredText3.equals("yes")) {
                setSelected(R.id.imag_blur_glassrine);
            } else if (restoredText4.equals("yes")) {
                setSelected(R.id.imag_blur_box);
            } else setSelected(R.id.imag_blur_pixl);


        }


        // taskIdle lets only one LongOperation run at a time. The task sets it back to true when
        // it finishes. The "1" argument makes the task show the focus ring when done.
        if (taskIdle) {
            LongOperation u = new LongOperation();
            u.execute("1");
            Log.e("overlay_image", "overlay_image");
            taskIdle = false;
        }


        overlay_image.setOnTouchListener(this);


    }

    /**
     * Gives the button with the given id the crop_buttons background and every other button
     * new_crop_btn; labels stay white in both cases. An id that matches no button leaves all five
     * unmarked.
     */
    public void setSelected(int id) {
        for (int i = 0; i < effectButtons.length; i++) {
            if (effectButtons[i].getId() == id) {
                effectButtons[i].setBackgroundResource(R.drawable.crop_buttons);
                effectButtonTexts[i].setTextColor(getResources().getColor(R.color.white));
            } else {
                effectButtons[i].setBackgroundResource(R.drawable.new_crop_btn);
                effectButtonTexts[i].setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * Fits the picture to the screen and keeps its aspect ratio. Wide or square pictures take the
     * screen width. Tall ones take the screen height, and fall back to the width if that makes
     * them too wide. For a 3000x4000 picture on a 1080x1920 screen, height 1920 gives width 1440,
     * which exceeds 1080, so the result is 1080x1440. The result is also stored in the static
     * bitmap field.
     */
    private Bitmap resizeSelectedImage(Bitmap bitmap) {
        Log.e("Bitmap", "w=" + bitmap.getWidth());
        Log.e("Bitmap", "h=" + bitmap.getWidth());

        float ratio1, ratio2, w1, h1;


        w1 = bitmap.getWidth();
        h1 = bitmap.getHeight();
        ratio1 = w1 / h1;
        ratio2 = h1 / w1;
        Log.e("Original Width  " + w1, "Original Height " + h1);
        Log.e("Original Screen Width  " + screenWidth, "Original Screen Height " + screenHeight);
        Log.e(" Original ratio1  " + ratio1, " Originalratio2" + ratio2);
        if (w1 > h1) {
            w1 = screenWidth;
            h1 = w1 * ratio2;
            Log.e("ratio1  " + ratio1, "ratio2 " + ratio2);
        } else if (h1 > w1) {
            h1 = screenHeight;
            w1 = h1 * ratio1;

            if (w1 > screenWidth) {
                w1 = screenWidth;
                h1 = w1 * ratio2;
            }
            Log.e("ratio1  " + ratio1, "ratio2 " + ratio2);
        } else {
            w1 = screenWidth;
            h1 = w1 * ratio2;
            Log.e("ratio1  " + ratio1, "ratio2 " + ratio2);
        }


        // The float sizes are truncated to whole pixels here.
        Bitmap scaledBitmap = Bitmap.createBitmap((int) w1, (int) h1, Bitmap.Config.ARGB_8888);


        // Each scale factor is the target size over the original size, so drawing at the origin
        // fills the new bitmap; FILTER_BITMAP_FLAG smooths the downscale.
        float scaleX = w1 / bitmap.getWidth();
        float scaleY = h1 / bitmap.getHeight();


        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(scaleX, scaleY, 0, 0);


        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));

        AdjustEffectsActivityCenter.bitmap = scaledBitmap;
        return AdjustEffectsActivityCenter.bitmap;
    }


    /**
     * Returns the shorter side of the static bitmap divided by cornerBlur, using integer division
     * before the float store, so 1080x1920 with cornerBlur 2 gives 540. With no bitmap it falls
     * back to the w and h kept from an earlier call, which start at 0 and then give 0. The result
     * is also stored in br.
     */
    private float getValueOfFocusRadius() {
        if (bitmap != null) {
            w = bitmap.getWidth();
            h = bitmap.getHeight();
            if (w > h) {
                br = h / cornerBlur;

            } else if (h > w) {
                br = w / cornerBlur;

            } else if (h == w) {
                br = w / cornerBlur;

            }
        } else {
            br = h / cornerBlur;
            Log.e("complete else  <200 , w=" + w, "h=" + h);
        }

        return br;
    }

    private View[] effectButtons = new View[5];

    /**
     * Stores the default display's pixel size in the static fields that resizeSelectedImage and
     * the mask's blur radius read.
     */
    public void getScreenDimens() {

        DisplayMetrics dimension = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dimension);

        screenWidth = dimension.widthPixels;
        screenHeight = dimension.heightPixels;

    }

    /**
     * Redraws the overlay with a feathered hole. A filled circle at (finalX, finalY) with the
     * given radius is drawn blurred into a transparent bitmap the size of ovSrc, then ovSrc is
     * drawn over it with SRC_OUT. The result replaces the overlay view's image. The unmasked ovSrc
     * is returned unchanged, so the hole can be redrawn anywhere from it. Requires ovSrc to be
     * set.
     */
    private Bitmap loadBitmapForFocusEffectForSeek(int newRadius, float finalX, float finalY) {

        this.newRadius = newRadius;
        // The feather width follows the screen, not the radius: a 1080-pixel-wide screen gives a
        // blur of 108.
        br = screenWidth / 10;
        Paint circle = new Paint();
        circle.setStyle(Paint.Style.FILL);
        circle.setMaskFilter(new BlurMaskFilter(br, BlurMaskFilter.Blur.NORMAL));
        circle.setAntiAlias(true);


        Bitmap bitResult = Bitmap.createBitmap(ovSrc.getWidth(), ovSrc.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvasResult = new Canvas(bitResult);

        Path path = new Path();
        path.addCircle(finalX, finalY, this.newRadius, Path.Direction.CW);
        canvasResult.drawPath(path, circle);


        // SRC_OUT scales each overlay pixel by one minus the circle's alpha, so the center becomes
        // fully clear and the blurred rim fades back into the overlay.
        circle.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        circle.setMaskFilter(null);
        canvasResult.drawBitmap(ovSrc, 0, 0, circle);


        overlay_image.setImageBitmap(bitResult);

        return ovSrc;

    }


    /**
     * Done saves, back closes, and each of the five effect buttons records its choice and shows
     * its cached effect.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();

        // The view capture runs on the UI thread behind a non-cancelable dialog, and a worker
        // thread keeps the dialog up for at least 500 ms. Saving and opening SaveActivity happen
        // in the dismiss listener, so they run only after the worker dismisses the dialog.
        if (id == R.id.done) {

            final ProgressDialog ringProgressDialog = ProgressDialog.show(AdjustEffectsActivityCenter.this, "", getResources().getString(R.string.save_image_), true);
            ringProgressDialog.setCancelable(false);
            try {
                // Captures the whole completePicture layout, picture and masked overlay, at its
                // onCreate size. If this throws, capturedBitmap is null, saveBitmap then fails
                // with its error toast, and SaveActivity is not opened.
                completePicture.setDrawingCacheEnabled(true);
                capturedBitmap = Bitmap.createBitmap(completePicture.getDrawingCache());
                completePicture.setDrawingCacheEnabled(false);
            } catch (Exception e) {
                e.printStackTrace();
                capturedBitmap = null;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(500);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Dismissing from this worker thread hands the work to the dialog's own
                    // thread, so the dismiss listener runs on the UI thread.
                    ringProgressDialog.dismiss();

                }

            }).start();


            ringProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {


                    logo_ll.setDrawingCacheEnabled(true);
                    Bitmap.createBitmap(logo_ll.getDrawingCache());
                    logo_ll.setDrawingCacheEnabled(false);
                    // Both public static fields point at the same capture.
                    withoutwatermark = capturedBitmap;
                    savedBitmap = capturedBitmap;
                    // saveBitmap returns null when writing fails, and SaveActivity is then not
                    // opened.
                    String path = saveBitmap(savedBitmap);
                    if (path == null) return;
                    Intent j = new Intent(AdjustEffectsActivityCenter.this, SaveActivity.class);
                    Log.e("path2", "" + path);
                    j.putExtra("path", path);
                    startActivity(j);


                }


            });

            } else if (id == R.id.back) {

                finish();

            } else if (id == R.id.imag_blur_simple) {

                // Each effect branch writes all five keys with only its own set to yes, and
                // commits synchronously so that onTouch and the next task run read the new choice.
                // It then shows its cached bitmap: simple uses bitmap1, line bitmap2, glass
                // bitmap3, box bitmap4 and pixl bitmap5.
                setSelected(R.id.imag_blur_simple);
                editor.putString("simple", "yes");
                editor.putString("line", "no");
                editor.putString("glass", "no");
                editor.putString("box", "no");
                editor.putString("pixl", "no");
                editor.commit();
                callMethod(bitmap1);

            } else if (id == R.id.imag_blur_line) {

                setSelected(R.id.imag_blur_line);

                editor.putString("simple", "no");
                editor.putString("line", "yes");
                editor.putString("glass", "no");
                editor.putString("box", "no");
                editor.putString("pixl", "no");

                editor.commit();
                callMethod(bitmap2);


            } else if (id == R.id.imag_blur_glassrine) {

                setSelected(R.id.imag_blur_glassrine);
                editor.putString("simple", "no");
                editor.putString("line", "no");
                editor.putString("glass", "yes");
                editor.putString("box", "no");
                editor.putString("pixl", "no");
                editor.commit();
                callMethod(bitmap3);


            } else if (id == R.id.imag_blur_box) {

                setSelected(R.id.imag_blur_box);
                editor.putString("simple", "no");
                editor.putString("line", "no");
                editor.putString("glass", "no");
                editor.putString("box", "yes");
                editor.putString("pixl", "no");
                editor.commit();
                callMethod(bitmap4);


            } else if (id == R.id.imag_blur_pixl) {

                setSelected(R.id.imag_blur_pixl);
                editor.putString("simple", "no");
                editor.putString("line", "no");
                editor.putString("glass", "no");
                editor.putString("box", "no");
                editor.putString("pixl", "yes");
                editor.commit();
                callMethod(bitmap5);


            }


    }

    public   static  Bitmap capturedBitmap;

    /**
     * Shows one cached effect as the overlay. ovSrcFinal and ovSrcTemporary keep the unscaled
     * effect, and ovSrc gets a copy scaled to the displayed picture without filtering. The hole is
     * then redrawn at the current center and radius, with the ring shown. A null effect, one not
     * built yet, shows the error toast and closes the activity.
     */
    private void callMethod(Bitmap btemp) {
        if (btemp != null) {
            ovSrc = btemp;
            ovSrcFinal = ovSrc;
            ovSrcTemporary = ovSrc;
            ovSrc = Bitmap.createScaledBitmap(btemp, bitmap.getWidth(), bitmap.getHeight(), false);
            overlay_image.setImageBitmap(ovSrc);
            loadBitmapForFocusEffectForSeek( newRadius,  finalX,  finalY);
            myDrawView.setVisibility(View.VISIBLE);
            Log.e("myDrawView", "this.finalX=" + finalX);
            Log.e("myDrawView", "this.finalY=" + finalY);
            myDrawView.setValuesOnCanvas(newRadius, finalX, finalY, true);

        } else {
            Toast.makeText(AdjustEffectsActivityCenter.this, getResources().getString(R.string.error_while_saving), Toast.LENGTH_SHORT).show();
            finish();
        }

    }


    /**
     * Draws the same hole as loadBitmapForFocusEffectForSeek, but sets the feather to a tenth of
     * the overlay's width by integer division (1080 gives 108) and uses the paint's default fill
     * style. It stores and returns the radius it was given.
     */
    public int defaultAppliedFocusEffect(int newRadius) {
        this.newRadius = newRadius;
        br = ovSrc.getWidth() / 10;
        Paint circle = new Paint();

        circle.setMaskFilter(new BlurMaskFilter(br, BlurMaskFilter.Blur.NORMAL));
        circle.setAntiAlias(true);


        Bitmap bitResult = Bitmap.createBitmap(ovSrc.getWidth(), ovSrc.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvasResult = new Canvas(bitResult);


        Path path = new Path();
        // Path direction does not change a filled circle, so CCW here draws the same as CW in the
        // other mask method.
        path.addCircle(finalX, finalY, this.newRadius, Path.Direction.CCW);
        canvasResult.drawPath(path, circle);

        circle.setMaskFilter(null);
        // Punch hole into the bitmap
        circle.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        canvasResult.drawBitmap(ovSrc, 0, 0, circle);

        overlay_image.setImageBitmap(bitResult);

        return this.newRadius;
    }

    @Override
    protected void onResume() {


        super.onResume();
        // When the flag is set, the activity closes as soon as it returns to the foreground, and
        // the flag is cleared.
        if (boolFinishAddOverlayActivity) {
            finish();
            boolFinishAddOverlayActivity = false;
        }
    }

    @Override
    public void onBackPressed() {
        // Static values would carry over to the next instance of this activity, so both flags are
        // reset before closing.
        bool = false;
        boolToast = false;
        finish();

    }

    boolean taskIdle = true;

    /**
     * One handler serves both bars. The radius bar's progress is used directly as the radius in
     * pixels, and the ring is updated before the hole is redrawn. The transparency bar maps its
     * progress to alpha 1..255 through min.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int id = seekBar.getId();

        if (id == R.id.seekbar) {

            newRadius = progress;

            myDrawView.setVisibility(View.VISIBLE);
            Log.e("myDrawView1", "this.finalX=" + finalX);
            Log.e("myDrawView1", "this.finalY=" + finalY);
            myDrawView.setValuesOnCanvas(newRadius, finalX, finalY, false);
            loadBitmapForFocusEffectForSeek( newRadius,  finalX,  finalY);
        } else if (id == R.id.overlay_transparency) {
            newAlpha = min + progress;
            overlay_image.setAlpha(newAlpha);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Closes this screen when request 977 comes back with RESULT_OK; other requests and
        // results are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == OPEN_SHARE_IMAGE_ACTIVITY) {
                finish();
            }
        }
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }


    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        // The ring shown while a bar is dragged is hidden when the drag ends, for either bar.
        myDrawView.setVisibility(View.GONE);

    }


    /**
     * Draws src, then dest on top of it, into a new bitmap of src's size. Both layers get the same
     * bounds, so dest is stretched to src's width and height.
     */
    public Bitmap applySelectedOverlay(Bitmap src, Bitmap dest, int selectType) {

        Bitmap bitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]
                {
                        new BitmapDrawable(src), new BitmapDrawable(dest)
                });

        Canvas c = new Canvas(bitmap);
        layerDrawable.setBounds(0, 0, c.getWidth(), c.getHeight());
        layerDrawable.draw(c);

        return bitmap;

    }

    /**
     * Writes a JPEG at quality 100 into a folder named after the app under external storage. The
     * name has second precision, such as Image-yyyyMMddHHmmss.jpg. Two saves in the same second
     * share one name, and the earlier file is deleted first. Returns the file's path, or null
     * when writing fails.
     */
    private String saveBitmap(Bitmap bitmap) {
        //create a file to write bitmap data
        File myDir = new File(Environment.getExternalStorageDirectory().toString(), "/" + this.getResources().getString(R.string.app_name));
        // mkdirs returns false when the folder already exists. Its result is not checked, so a
        // folder that could not be made shows up as the stream failing below.
        myDir.mkdirs();

        // Formatted in the default locale and time zone, so the name changes once per second.
        SimpleDateFormat s = new SimpleDateFormat("yyyyMMddHHmmss");
        String format = s.format(new Date());
        File file = new File(myDir, "Image-" + format + ".jpg");
        if (file.exists())
            file.delete();

        // try-with-resources closes the stream on success and on failure. Any exception, including
        // one from a null bitmap, ends in the error toast and a null return.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();

            Toast.makeText(this, this.getResources().getString(R.string.image_saved_to) + " " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();


            // Let the media scanner pick up the new file
            this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));

        } catch (Exception e) {

            e.printStackTrace();
            Log.i("MAINACTIVITY", "Exception" + e.getMessage());
            Toast.makeText(this, this.getResources().getString(R.string.error_on_save), Toast.LENGTH_SHORT).show();
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * Every touch event, moves included, sets the circle center in the overlay view's coordinates
     * and redraws for the stored effect. The radial (line) blur depends on the center, so a new
     * task rebuilds it; its empty argument means the ring is not forced on. A touch while a task
     * runs only moves the center, which that task's onPostExecute then uses. Other effects just
     * redraw the hole. Returning true keeps move and up events coming.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.finalX = event.getX();
        this.finalY = event.getY();
        int action = event.getAction();
        // The defaults stand in for keys never written; they never equal yes, so such keys fall
        // through to the last branch.
        String restoredText = prefs.getString("simple", "No name defined");
        String restoredText1 = prefs.getString("line", "No name defined");
        String restoredText3 = prefs.getString("glass", "No name defined");
        String restoredText4 = prefs.getString("box", "No name defined");

        if (restoredText.equals("yes")) {

            loadBitmapForFocusEffectForSeek( newRadius,  finalX,  finalY);
        } else if (restoredText1.equals("yes")) {
            if (taskIdle) {
                LongOperation u = new LongOperation();
                u.execute("");
                taskIdle = false;
            }

        } else if (restoredText3.equals("yes")) {

            loadBitmapForFocusEffectForSeek( newRadius,  finalX,  finalY);
        } else if (restoredText4.equals("yes")) {

            loadBitmapForFocusEffectForSeek( newRadius,  finalX,  finalY);
        } else {
            loadBitmapForFocusEffectForSeek( newRadius,  finalX,  finalY);

        }


        alreadyExecuted = true;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                // The ring appears when the finger lifts, at the last center.
                myDrawView.setVisibility(View.VISIBLE);
                Log.e("myDrawView2dddd", "this.finalX=" + finalX);
                Log.e("myDrawView2ddd", "this.finalY=" + finalY);
                myDrawView.setValuesOnCanvas(newRadius, finalX, finalY, true);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * True only when there is an active network and it reports itself connected; no active network
     * gives false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();
        return isConnected;
    }


    /**
     * Builds the blurred overlays off the main thread. The selected effect is rebuilt on every
     * run. The other four are built only on the first run, guarded by buildAllEffects, and then
     * serve as button thumbnails and cached choices.
     */
    private class LongOperation extends AsyncTask<String, Void, Bitmap> {
        Bitmap btmp;
        ProgressDialog pd;


        @Override
        protected void onPreExecute() {
            // A non-cancelable dialog covers the screen while the effects are built, so the
            // picture and the buttons cannot be used meanwhile.
            pd = new ProgressDialog(AdjustEffectsActivityCenter.this);
            pd.setMessage(getResources().getString(R.string.plzwait));
            pd.setCancelable(false);
            pd.show();


        }


        // Call after onPreExecute method
        @Override
        protected Bitmap doInBackground(String... params) {


            // Kept in an outer field so onPostExecute can tell a run started in onCreate ("1")
            // from one started by a touch ("").
            runArgument = params[0];


            String restoredText = prefs.getString("simple", "No name defined");
            String restoredText1 = prefs.getString("line", "No name defined");
            String restoredText3 = prefs.getString("glass", "No name defined");
            String restoredText4 = prefs.getString("box", "No name defined");
            Log.e("simple", "" + restoredText);
            Log.e("line", "" + restoredText1);
            Log.e("glass", "" + restoredText3);
            Log.e("box", "" + restoredText4);
            // The branch order simple, line, glass, box, then pixelation decides which effect is
            // rebuilt and returned; the other four are built only on the first run.
            if (restoredText.equals("yes")) {
                bitmap1 = ExifUtils.fastblur(sourceBitmap, 1, 60);
                btmp = bitmap1;
                if (buildAllEffects) {
                    bitmap2 = RadialBlur.doRadialBlur(sourceBitmap, finalX, finalY, 0.02f);
                    bitmap3 = gaussianBlur();
                    bitmap4 = boxBlur();
                    bitmap5 = pixelationBlur();
                    buildAllEffects = false;
                }

            } else if (restoredText1.equals("yes")) {

                Log.e("line", "" + sourceBitmap);
                Log.e("finalX", "" + finalX);
                Log.e("finalX", "" + finalY);
                // A zero in either coordinate falls back to the source's center. Otherwise a touch
                // at (540, 720) on a 1080x1440 display of a 3000x4000 source becomes (1500, 2000).
                if (finalX == 0 || finalY == 0) {
                    bitmap2 = RadialBlur.doRadialBlur(sourceBitmap, sourceBitmap.getWidth() / 2, sourceBitmap.getHeight() / 2, 0.02f);

                } else {

                    // The touch is in the shown picture's pixels, sourceBitmap is at its own size.
                    bitmap2 = RadialBlur.doRadialBlur(sourceBitmap, finalX * sourceBitmap.getWidth() / bitmap.getWidth(),
                            finalY * sourceBitmap.getHeight() / bitmap.getHeight(), 0.02f);
                }
                btmp = bitmap2;
                if (buildAllEffects) {
                    bitmap1 = ExifUtils.fastblur(sourceBitmap, 1, 60);
                    Log.e("btmp1", "" + btmp);
                    bitmap3 = gaussianBlur();
                    Log.e("btmp2", "" + btmp);
                    bitmap4 = boxBlur();
                    Log.e("btmp3", "" + btmp);
                    bitmap5 = pixelationBlur();
                    Log.e("btmp4", "" + btmp);
                    buildAllEffects = false;
                }
            } else if (restoredText3.equals("yes")) {
                bitmap3 = gaussianBlur();
                btmp = bitmap3;
                if (buildAllEffects) {
                    bitmap1 = ExifUtils.fastblur(sourceBitmap, 1, 60);
                    bitmap2 = RadialBlur.doRadialBlur(sourceBitmap, finalX, finalY, 0.02f);

                    bitmap4 = boxBlur();

                    bitmap5 = pixelationBlur();
                    buildAllEffects = false;
                }

            } else if (restoredText4.equals("yes")) {

                bitmap4 = boxBlur();
                btmp = bitmap4;
                if (buildAllEffects) {
                    bitmap1 = ExifUtils.fastblur(sourceBitmap, 1, 60);
                    bitmap2 = RadialBlur.doRadialBlur(sourceBitmap, finalX, finalY, 0.02f);

                    bitmap3 = gaussianBlur();

                    bitmap5 = pixelationBlur();
                    buildAllEffects = false;
                }

            } else {

                bitmap5 = pixelationBlur();
                btmp = bitmap5;

                if (buildAllEffects) {
                    bitmap1 = ExifUtils.fastblur(sourceBitmap, 1, 60);
                    bitmap2 = RadialBlur.doRadialBlur(sourceBitmap, finalX, finalY, 0.02f);

                    bitmap3 = gaussianBlur();

                    bitmap4 = boxBlur();

                    buildAllEffects = false;
                }

            }

            return btmp;


        }

        // Call after doInBackground method
        @Override
        protected void onPostExecute(Bitmap btmp) {
            pd.dismiss();
            // The returned effect becomes the current overlay: unscaled in ovSrcFinal and
            // ovSrcTemporary, and scaled without filtering to the displayed picture's size in
            // ovSrc.
            ovSrc = btmp;
            ovSrcFinal = btmp;
            ovSrcTemporary = btmp;

            Log.e("btmpjjjjj", "" + bitmap.getWidth());
            Log.e("btmpjjjjj", "" + bitmap.getHeight());
            ovSrc = Bitmap.createScaledBitmap(btmp, bitmap.getWidth(), bitmap.getHeight(), false);
            overlay_image.setImageBitmap(ovSrc);
            // On the first result only, this shows the picture, sets up the radius bar and the
            // center, fills the five thumbnails and reveals the footer.
            if (firstResult) {
                imageView.setImageBitmap(bitmap);

                // Both values are half the overlay's height by integer division, so for a
                // 1080x1440 overlay the bar's maximum is 720, the starting radius 360 and the
                // center (540, 720).
                float ht = ovSrc.getHeight() / 2;
                float wt = ovSrc.getHeight() / 2;
                float max;
                if (ht > wt) {
                    max = ht;
                } else {
                    max = wt;
                }
                seekbar.setMax((int) max);
                newRadius = (int) (max / 2);
                seekbar.setProgress(newRadius);
                // The listener is attached after setProgress, so setting the starting radius does
                // not trigger onProgressChanged.
                seekbar.setOnSeekBarChangeListener(AdjustEffectsActivityCenter.this);
                finalX = ovSrc.getWidth() / 2;
                finalY = ovSrc.getHeight() / 2;
                loadBitmapForFocusEffectForSeek( newRadius,  finalX,  finalY);

                // All five thumbnails exist by now, because the first run builds every effect.
                img1.setImageBitmap(bitmap1);
                img2.setImageBitmap(bitmap2);
                img3.setImageBitmap(bitmap3);
                img4.setImageBitmap(bitmap4);
                img5.setImageBitmap(bitmap5);


                footer.setVisibility(View.VISIBLE);
                firstResult = false;
            } else {

                // Later runs keep the radius and redraw the hole at the current center.
                loadBitmapForFocusEffectForSeek( newRadius,  finalX,  finalY);
            }
            // Only the run started in onCreate passes "1" and shows the ring.
            if (runArgument.equals("1")) {
                myDrawView.setVisibility(View.VISIBLE);
                myDrawView.setValuesOnCanvas(newRadius, finalX, finalY, true);
                Log.e("btmpjjjjj1111", "" + ovSrc.getHeight());
                Log.e("btmpjjjjj11111", "" + ovSrc.getHeight());
            }

            // Lets onTouch start the next rebuild.
            taskIdle = true;
        }
    }

    /**
     * Each helper renders sourceBitmap, the cropped picture at its original size, through a new
     * GPUImage with one filter. It is called from doInBackground, so the work stays off the main thread.
     */
    private Bitmap gaussianBlur() {
        GPUImage gpu = new GPUImage(AdjustEffectsActivityCenter.this);
        GPUImageFilterTools.FilterAdjuster adjuster;
        GPUImageGaussianBlurFilter filter = new GPUImageGaussianBlurFilter();
        gpu.setFilter(filter);
        adjuster = new GPUImageFilterTools.FilterAdjuster(filter);
        adjuster.adjust(100);
        gpu.requestRender();
        // Renders sourceBitmap through the filter and returns the result, which the caller stores
        // as bitmap3.
        return gpu.getBitmapWithFilterApplied(sourceBitmap);
    }

    /**
     * Follows the same steps as gaussianBlur with a box blur filter; the caller stores the result
     * as bitmap4.
     */
    private Bitmap boxBlur() {
        GPUImage gpu = new GPUImage(AdjustEffectsActivityCenter.this);
        GPUImageFilterTools.FilterAdjuster adjuster;
        GPUImageBoxBlurFilter filter = new GPUImageBoxBlurFilter();
        gpu.setFilter(filter);
        adjuster = new GPUImageFilterTools.FilterAdjuster(filter);
        adjuster.adjust(200);
        gpu.requestRender();
        return gpu.getBitmapWithFilterApplied(sourceBitmap);
    }


    /**
     * Follows the same steps with a pixelation filter; the caller stores the result as bitmap5.
     */
    private Bitmap pixelationBlur() {
        GPUImage gpu = new GPUImage(AdjustEffectsActivityCenter.this);
        GPUImageFilterTools.FilterAdjuster adjuster;
        GPUImagePixelationFilter filter = new GPUImagePixelationFilter();
        gpu.setFilter(filter);
        adjuster = new GPUImageFilterTools.FilterAdjuster(filter);
        adjuster.adjust(10);
        gpu.requestRender();
        return gpu.getBitmapWithFilterApplied(sourceBitmap);
    }

}
