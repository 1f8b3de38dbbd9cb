/*
 * Shows the cropped image from Crop_Activity scaled to fit the screen, hosts a CanvasView on it
 * that the user edits with two seek bars and undo and redo controls, and passes the CanvasView's
 * final bitmap on to Effect_Overlay. The CanvasView is built in a runnable posted after layout,
 * and the done button works on a worker thread behind a progress dialog whose dismissal starts the
 * next screen. A three-step tutorial dialog opens until a first-run flag is stored, and again from
 * the help button. The blur helpers build soft-edged alpha masks for feathering an image.
 */
package camera.livephotoblur027.com.myapplication;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import camera.livephotoblur027.com.myapplication.utils.ImageUtils;

public class After_Crop extends Activity {
    /**
     * Static, so shared by every instance: bitmap takes the result of getFinalBitmap on the worker
     * thread and is read in the dismiss listener, while mBit is the screen-fitted copy of
     * Crop_Activity.bit that the CanvasView draws on.
     */
    static Bitmap bitmap,mBit;
    ImageView after_crop_back, after_crop_done,after_crop_image,after_crop_help,tutorial_button,tutorial_image;
    RelativeLayout after_crop_image_layout;
    TextView after_crop_text,tutorial_text;
    SeekBar after_crop_seek_circle,after_crop_seek_offset;
    CanvasView canvasView;
    Typeface typeface;
    /**
     * Current tutorial page as a string, "1" to "3"; the tutorial button advances it and the help
     * button resets it to "1".
     */
    String num = "1";
    int relWidth,relHeight;
    LinearLayout after_crop_undo,after_crop_redo;
    Context ads_context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView or the framework throws; the
        // fullscreen flag is set on both sides of it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.after_crop);
        MainActivity.interstitialAd.showInterstitial(ads_context);
        ImageView selected_image=findViewById(R.id.selected_image);
        after_crop_back=findViewById(R.id.after_crop_back);
        after_crop_done=findViewById(R.id.after_crop_done);
        after_crop_image=findViewById(R.id.after_crop_image);
        after_crop_help=findViewById(R.id.after_crop_help);
        after_crop_text=findViewById(R.id.after_crop_text);
        after_crop_image_layout=findViewById(R.id.after_crop_image_layout);
        after_crop_seek_circle=findViewById(R.id.after_crop_seek_circle);
        after_crop_seek_offset=findViewById(R.id.after_crop_seek_offset);
        after_crop_undo=findViewById(R.id.after_crop_undo);
        after_crop_redo=findViewById(R.id.after_crop_redo);
        typeface = Typeface.createFromAsset(getAssets(),"arial-rounded-mt-bold-591be48a75654.ttf");
        after_crop_text.setTypeface(typeface);
        after_crop_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // A missing key yields the default empty string, so the tutorial opens by itself only
        // until firstTime stores a value under "ft".
        SharedPreferences sharedPreferences = getSharedPreferences("FirstTime", MODE_PRIVATE);
        String ab = sharedPreferences.getString("ft", "");
        if(ab.isEmpty()){
            firstTime();
        }
        after_crop_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without this reset, num would still be "3" after a finished tutorial, and the
                // first tap in the reopened dialog would close it.
                num = "1";
                firstTime();
            }
        });
        after_crop_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not cancelable, so the dialog stays until the worker has set bitmap and
                // dismissed it.
                final ProgressDialog ringProgressDialog = ProgressDialog.show(After_Crop.this, "", getResources().getString(R.string.plzwait), true);
                ringProgressDialog.setCancelable(false);
                // getFinalBitmap runs off the main thread, and the 500 ms sleep keeps the dialog
                // up at least that long. If done is tapped before the posted runnable has created
                // canvasView, the NullPointerException is caught and bitmap becomes null.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                              bitmap = canvasView.getFinalBitmap();
                            Thread.sleep(500);

                        } catch (Exception e) {
                            e.printStackTrace();
                            bitmap = null;
                        }
                        // Dismissal runs even when getFinalBitmap throws. Effect_Overlay is then
                        // not started, as bitmap is null.
                        ringProgressDialog.dismiss();
                    }
                }).start();

                // Dialog.dismiss called from the worker is posted to the dialog's main-thread
                // handler, so this listener runs on the main thread.
                ringProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Null covers both an exception in the worker and getFinalBitmap itself
                        // returning null; the user stays on this screen.
                        if (bitmap == null) {
                            Toast.makeText(After_Crop.this, getResources().getString(R.string.error_while_saving), Toast.LENGTH_LONG).show();
                            return;
                        }
                        Intent intent = new Intent(After_Crop.this, Effect_Overlay.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                    }
                });
            }
        });

        // Posted so it runs after onCreate returns and the view is attached; until then canvasView
        // is null.
        after_crop_image_layout.post(new Runnable() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void run() {
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                relWidth = metrics.widthPixels;
                relHeight = metrics.heightPixels -ImageUtils.dpToPx(getApplicationContext(), 140);
                // Fits the cropped bitmap into full screen width by screen height less 140 dp; a
                // null result ends the activity with an error toast.
                mBit = Crop_Activity.resizeBitmap(Crop_Activity.bit, relWidth, relHeight);
                if (mBit!=null){
                    // The container takes the exact size of the fitted bitmap, so it is no larger
                    // than the image it holds.
                    after_crop_image_layout.getLayoutParams().width = mBit.getWidth();
                    after_crop_image_layout.getLayoutParams().height =mBit.getHeight();
                    // The seek bars and the undo and redo layouts are handed to the CanvasView;
                    // this activity sets no listeners of its own on them.
                    canvasView = new CanvasView(getApplicationContext(),mBit,after_crop_seek_circle,after_crop_seek_offset,after_crop_undo,after_crop_redo);
                    after_crop_image_layout.addView(canvasView);
                }else {
                    Toast.makeText(After_Crop.this, getResources().getString(R.string.error_while_saving), Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        });
        }

    // Softens the edges of the image by masking it with shrunk and grown blurred copies of its alpha
    private Bitmap processBlurEffect(Bitmap bit,int br) {
        // getBlurAlpha returns the shrunk blurred mask at index 0 and the grown one at index 1;
        // both are recycled before returning.
        try
        {

            Bitmap returnedBitmap = Bitmap.createBitmap(bit.getWidth(), bit.getHeight(), bit.getConfig());
            Bitmap []BlurImage = getBlurAlpha(bit ,br);

            Canvas canvas = new Canvas();
            canvas.setBitmap(returnedBitmap);
            Paint defaultPaint = new Paint();
            defaultPaint.setAntiAlias(true);
            // With SRC_IN the image survives only where the grown mask already drawn has alpha, so
            // pixels outside it are cut away.
            canvas.drawBitmap(BlurImage[1], 0, 0, defaultPaint);
            defaultPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bit,0, 0, defaultPaint);


            Bitmap returnedBitmap1 = Bitmap.createBitmap(bit.getWidth(), bit.getHeight(), bit.getConfig());
            Canvas canvas2 = new Canvas();
            canvas2.setBitmap(returnedBitmap1);
            Paint defaultPaint2 = new Paint();
            defaultPaint2.setAntiAlias(true);
              // A second SRC_IN pass keeps the first result only inside the shrunk mask, whose
              // blurred edge fades the border of the image inward.
              canvas2.drawBitmap(BlurImage[0], 0, 0, defaultPaint2);
            defaultPaint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas2.drawBitmap(returnedBitmap,0, 0, defaultPaint2);
            BlurImage[0].recycle();
            BlurImage[1].recycle();
            return  returnedBitmap1 ;
        }catch (Exception  e ){
                e.printStackTrace();
                return null;
        }catch (OutOfMemoryError mem){
            mem.printStackTrace();
                return null ;
        }


    }
    /**
     * Same steps as processBlurEffect: clip to the grown mask, then to the shrunk mask, returning
     * null on failure.
     */
    private Bitmap processBlurEffect1(Bitmap bit,int br) {
        try
        {
            Bitmap returnedBitmap = Bitmap.createBitmap(bit.getWidth(), bit.getHeight(), bit.getConfig());
            Bitmap []BlurImage = getBlurAlpha(bit, br);
            Canvas canvas = new Canvas();
            canvas.setBitmap(returnedBitmap);
            Paint defaultPaint = new Paint();
            defaultPaint.setAntiAlias(true);
            canvas.drawBitmap(BlurImage[1], 0, 0, defaultPaint);
            defaultPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bit,0, 0, defaultPaint);



            Bitmap returnedBitmap1 = Bitmap.createBitmap(bit.getWidth(), bit.getHeight(), bit.getConfig());
            Canvas canvas2 = new Canvas();
            canvas2.setBitmap(returnedBitmap1);
            Paint defaultPaint2 = new Paint();
            defaultPaint2.setAntiAlias(true);
            canvas2.drawBitmap(BlurImage[0], 0, 0, defaultPaint2);
            defaultPaint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas2.drawBitmap(returnedBitmap,0, 0, defaultPaint2);
            BlurImage[0].recycle();
            BlurImage[1].recycle();
            return  returnedBitmap1 ;
        }catch (Exception  e ){
            e.printStackTrace();
            return null;
        }catch (OutOfMemoryError mem){
            mem.printStackTrace();
            return null ;
        }


    }
    /**
     * Blurs the image's alpha channel and returns {shrunk, grown} copies; blurRadius is used both
     * as the blur radius in pixels and as the inset or outset of each copy.
     */
    public  Bitmap []getBlurAlpha(Bitmap image, int blurRadius){
        Bitmap returnedBitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), image.getConfig());
        // first alpha image
          Bitmap alpha = image.extractAlpha();
        Canvas c = new Canvas();
        c.setBitmap(returnedBitmap);

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // NORMAL blurs both inside and outside the shape's edge, so the mask fades out on both
        // sides.
        BlurMaskFilter maskFilter = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL);
        paint.setMaskFilter(maskFilter);
    // draw bitmap alpha by paint attributes
        c.drawBitmap(alpha,0,0,paint);
        return new Bitmap[]{getresizedAlpha(returnedBitmap,blurRadius),getresizedAlphaInc(returnedBitmap,blurRadius)} ;
    }
    /**
     * Shrinks the mask by value pixels on each side and centres it: for a 400 by 300 mask and
     * value 10, a 380 by 280 copy is drawn at (10, 10), leaving a 10-pixel transparent border.
     * Width and height must both exceed 2 * value, or createScaledBitmap throws.
     */
    public Bitmap getresizedAlpha(Bitmap Blurred_Alpha,int value){
        Bitmap newResizedBit = Bitmap.createBitmap(Blurred_Alpha.getWidth(),Blurred_Alpha.getHeight(), Blurred_Alpha.getConfig());
        Bitmap ResizedBlurBit= Bitmap.createScaledBitmap(Blurred_Alpha,Blurred_Alpha.getWidth() - (2 * value) , Blurred_Alpha.getHeight() - (2 * value), true);

        Canvas canvas = new Canvas();
             canvas.setBitmap(newResizedBit);
        canvas.drawBitmap(ResizedBlurBit , value,value,null);
        return newResizedBit;

    }
    /**
     * Grows the mask by value pixels on each side and draws it at (-value, -value), so the centre
     * stays put: 400 by 300 with value 10 becomes 420 by 320, cropped back to 400 by 300.
     */
    public Bitmap getresizedAlphaInc(Bitmap Blurred_Alpha, int value){
        Bitmap newResizedBit = Bitmap.createBitmap(Blurred_Alpha.getWidth(),Blurred_Alpha.getHeight(), Blurred_Alpha.getConfig());
        Bitmap ResizedBlurBit= Bitmap.createScaledBitmap(Blurred_Alpha,Blurred_Alpha.getWidth() + (2 * value) , Blurred_Alpha.getHeight() + (2 * value), true);

        Canvas canvas = new Canvas();
        canvas.setBitmap(newResizedBit);
        canvas.drawBitmap(ResizedBlurBit , -value,-value,null);
        return newResizedBit;

    }
    public void firstTime() {
        // The flag is written before the dialog is built, so the automatic tutorial will not
        // return even if this dialog is closed early; apply saves it asynchronously.
        SharedPreferences sharedPreferences = getSharedPreferences("FirstTime", MODE_PRIVATE);
        SharedPreferences.Editor ls = sharedPreferences.edit();
        ls.putString("ft", "one");
        ls.apply();
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.tutorial_dialog, (ViewGroup) findViewById(R.id.tutorial_root_elements));
        dialog.setContentView(layout);
        tutorial_image = layout.findViewById(R.id.tutorial_image);
        tutorial_button = layout.findViewById(R.id.tutorial_button);
        tutorial_text = layout.findViewById(R.id.tutorial_text);
        tutorial_text.setText(getResources().getString(R.string.tutorial_text_1));
        tutorial_text.setTypeface(typeface);

        // Taps move "1" to "2" and "2" to "3" through img_text; a tap on step three closes the
        // dialog and leaves num at "3".
        tutorial_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (num.equals("1")) {
                    num = "2";
                    img_text(num);
                } else if (num.equals("2")) {
                    num = "3";
                    img_text(num);
                } else {
                    dialog.dismiss();
                }
            }
        });

        dialog.getWindow().getAttributes().windowAnimations = R.style.Theme_AppCompat_Dialog;
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // 350 dp wide and centred, with the dimming behind removed by clearing its flag bit.
        wlp.width = ImageUtils.dpToPx(getApplicationContext(), 350);
        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
    }
    /**
     * Loads the drawable named tut_ plus the step, together with the matching text; step three
     * also swaps the button background to the done drawable. Any other value changes nothing.
     */
    public void img_text(String val) {
        if (val.equals("2")) {
            tutorial_image.setImageResource(getResources().getIdentifier
                    ("tut_" + val, "drawable", getPackageName()));
            tutorial_text.setText(getResources().getString(R.string.tutorial_text_2));
        } else if (val.equals("3")) {
            tutorial_image.setImageResource(getResources().getIdentifier
                    ("tut_" + val, "drawable", getPackageName()));
            tutorial_text.setText(getResources().getString(R.string.tutorial_text_3));
            tutorial_button.setBackground(getResources().getDrawable(R.drawable.done));
        }
    }
    }
