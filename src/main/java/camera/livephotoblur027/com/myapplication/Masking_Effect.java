/*
 * Decodes the effect drawable named by the "resId" extra and scales it to fit a square of the
 * screen's shorter side. It rebuilds the cut-out from After_Crop.mBit and After_Crop.bitmap, trims
 * it, and scales it to 70% of that side. A Masking_Canvas draws the effect with the cut-out
 * centred over it. masking_effect_image shows the effect clipped to the cut-out's shape, and the
 * seek bar sets that view's alpha. The fields are filled in a fixed order in onCreate, and
 * getMasked needs both scaled bitmaps before it runs.
 */
package camera.livephotoblur027.com.myapplication;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

public class Masking_Effect extends Activity
{
    ImageView masking_effect_back,masking_effect_done;
    ImageView masking_effect_image;
    RelativeLayout masking_effect_image_layout;

    Masking_Canvas masking_canvas;

    /**
     * Its progress is used directly as the ImageView alpha, where 0 hides the image and 255 shows
     * it fully.
     */
    SeekBar masking_effect_alpha;

    Context ads_context = this;

    int newResizeValue,screenWidth,screenHeight,smallerSide;

    Bitmap effectBitmap,newEffectBitmap,newCropBitmap,cropTrans,bitmapTransparency;

    int effectWidthMid,effectHeightMid,cropWidthMid,cropHeightMid;

    /**
     * setImageAlpha needs API 16 (Jelly Bean).
     */
    @TargetApi( Build.VERSION_CODES.JELLY_BEAN )
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        setContentView( R.layout.masking_effect );
        MainActivity.interstitialAd.showInterstitial( ads_context );

        masking_effect_back   = ( ImageView ) findViewById( R.id.masking_effect_back );
        masking_effect_done   = ( ImageView ) findViewById( R.id.masking_effect_done );

        masking_effect_image  = ( ImageView ) findViewById( R.id.masking_effect_image );
        masking_effect_image_layout = (RelativeLayout)findViewById(R.id.masking_effect_image_layout);

        masking_effect_alpha = ( SeekBar ) findViewById( R.id.masking_effect_alpha );

        masking_effect_back.setOnClickListener( new View.OnClickListener()
        {
            public void onClick( View v )
            {
                onBackPressed();
            }
        } );

        int resId = getIntent().getIntExtra( "resId", 0 );

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics( metrics );
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels ;

        // On a 1080x1920 screen the shorter side is 1080, in either orientation.
        smallerSide = screenWidth > screenHeight ? screenHeight : screenWidth;

        effectBitmap= BitmapFactory.decodeResource(getResources(),resId);
        // Can scale up: a 500x500 effect has widthRat 1, which is above 0.75, so it fills the
        // width to 1080x1080.
        newEffectBitmap=resizeBitmap(effectBitmap,smallerSide,smallerSide);

        // The container matches the scaled effect, so the canvas and the masked overlay share one
        // coordinate space.
        masking_effect_image_layout.getLayoutParams().width =newEffectBitmap.getWidth();
        masking_effect_image_layout.getLayoutParams().height =newEffectBitmap.getHeight();

        // The cast truncates: 1080 × 0.7 gives 756.
        newResizeValue = (int) ( smallerSide * 0.7 );

        // Order matters. Cut out first, trim the empty margin next, then resize, so the visible
        // subject, not its margin, is scaled to newResizeValue. A fully transparent cut-out trims
        // to null and stays untrimmed, so the effect shows with nothing on it.
        bitmapTransparency=getMaskedBit();
        Bitmap trimmed=CropBitmapTransparency(bitmapTransparency);
        if (trimmed!=null) bitmapTransparency=trimmed;
        // Example: a trimmed cut-out of 400x600 fills the width to 756x1134. That height is past
        // 756, so the result becomes 504x756.
        newCropBitmap=resizeBitmap(bitmapTransparency,newResizeValue,newResizeValue);

        // Index 0 places the canvas before all other children, so it is drawn beneath them.
        masking_canvas = new Masking_Canvas( getApplicationContext(), newEffectBitmap, newCropBitmap );
        masking_effect_image_layout.addView(masking_canvas,0);

        // Must run after newEffectBitmap and newCropBitmap are set, because getMasked reads both.
        cropTrans=getMasked();

        masking_effect_image.setImageBitmap(cropTrans);
        // The starting alpha comes from the seek bar's current progress, before any user change.
        masking_effect_image.setImageAlpha( masking_effect_alpha.getProgress() );

        masking_effect_alpha.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged( SeekBar seekBar, int progress, boolean fromUser )
            {
                masking_effect_image.setImageAlpha( progress );
            }

            @Override
            public void onStartTrackingTouch( SeekBar seekBar )
            {

            }

            @Override
            public void onStopTrackingTouch( SeekBar seekBar )
            {

            }
        } );

    }

    /**
     * Same fitting as Crop_Activity.resizeBitmap. It returns null for null input, and a bitmap
     * inside the box is enlarged until one side reaches its limit.
     */
    public static Bitmap resizeBitmap( Bitmap bit, int MaxWidth, int MaxHeight )
    {

        if ( bit == null )
        {
            return null;
        }
        float maxWidthF, maxHeightF, width, height, widthRat, heightRat;
        maxWidthF = MaxWidth;
        maxHeightF = MaxHeight;
        width = bit.getWidth();
        height = bit.getHeight();
        widthRat = width / height;
        heightRat = height / width;

        if( width > maxWidthF )
        {
            if( ( maxWidthF * heightRat ) > maxHeightF )
            {
                height = maxHeightF;
                width = height * widthRat;
            }
            else
            {
                width = maxWidthF;
                height = width * heightRat;
            }
        }
        else if( height > maxHeightF )
        {
            height = maxHeightF;
            width = height * widthRat;
            if( width > maxWidthF )
            {
                width = maxWidthF;
                height = width * heightRat;
            }
        }
        else
        {

            // Inside the box, anything wider than 3:4 fills the width and anything taller than 2:3
            // fills the height. Ratios in between fill the width. A height past MaxHeight then
            // fills the height instead.
            if( widthRat > 0.75f )
            {
                width = maxWidthF;
                height = width * heightRat;

            }
            else if( heightRat > 1.5f )
            {
                height = maxHeightF;
                width = height * widthRat;
            }
            else
            {
                width = maxWidthF;
                height = width * heightRat;
            }
            if( height > maxHeightF )
            {
                height = maxHeightF;
                width = height * widthRat;
            }

        }
        return Bitmap.createScaledBitmap( bit, (int) width, (int) height, false );
    }
    /**
     * Uses the same centring offsets as Masking_Canvas, so the clipped effect lines up with the
     * cut-out drawn there.
     */
    private Bitmap getMasked()
    {
        effectWidthMid = newEffectBitmap.getWidth()/2;
        effectHeightMid = newEffectBitmap.getHeight()/2;

        cropWidthMid=newCropBitmap.getWidth()/2;
        cropHeightMid=newCropBitmap.getHeight()/2;

        Bitmap output = Bitmap.createBitmap( newEffectBitmap.getWidth(), newEffectBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas( output );

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG );
        paint.setXfermode( new PorterDuffXfermode( PorterDuff.Mode.SRC_IN ) );

        mCanvas.drawBitmap( newCropBitmap, effectWidthMid - cropWidthMid, effectHeightMid - cropHeightMid, null );
        // SRC_IN keeps effect pixels only where the cut-out has alpha, scaling their alpha by the
        // cut-out's alpha; everywhere else stays transparent.
        mCanvas.drawBitmap( newEffectBitmap, 0, 0, paint );
        paint.setXfermode(null);

        return output;
    }

    /**
     * The same DST_OUT erase as Masking_Activity's CreateAShape: mBit pixels are removed where
     * After_Crop.bitmap is opaque, and both are aligned at the top-left.
     */
    private Bitmap getMaskedBit()
    {
        Bitmap output = Bitmap.createBitmap( After_Crop.mBit.getWidth(), After_Crop.mBit.getHeight(), Bitmap.Config.ARGB_8888 );
        Canvas mCanvas = new Canvas( output );

        Paint paint = new Paint( Paint.ANTI_ALIAS_FLAG );
        paint.setXfermode( new PorterDuffXfermode( PorterDuff.Mode.DST_OUT ) );

        mCanvas.drawBitmap( After_Crop.mBit, 0, 0, null );
        mCanvas.drawBitmap( After_Crop.bitmap, 0, 0, paint );

        paint.setXfermode( null );

        return output;
    }

    /**
     * Bounding-box trim of pixels with alpha above 0. It scans every pixel, so cost grows with
     * width × height, and it returns null when no pixel is visible.
     */
    public static Bitmap CropBitmapTransparency( Bitmap sourceBitmap )
    {
        int     minX    = sourceBitmap.getWidth();
        int     minY    = sourceBitmap.getHeight();
        int     maxX    = -1;
        int     maxY    = -1;
        for( int y = 0; y < sourceBitmap.getHeight(); y++ )
        {
            for( int x = 0; x < sourceBitmap.getWidth(); x++ )
            {
                int alpha = ( sourceBitmap.getPixel( x, y ) >> 24 ) & 255;
                if( alpha > 0 )   // pixel is not 100% transparent
                {
                    if( x < minX )
                        minX = x;
                    if( x > maxX )
                        maxX = x;
                    if( y < minY )
                        minY = y;
                    if( y > maxY )
                        maxY = y;
                }
            }
        }
        if( ( maxX < minX ) || ( maxY < minY ) )
            return null; // Bitmap is entirely transparent

        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap( sourceBitmap, minX, minY, ( maxX - minX ) + 1, ( maxY - minY ) + 1 );
    }


}
