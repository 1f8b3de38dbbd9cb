/*
 * Builds a cut-out of After_Crop.mBit by erasing it wherever After_Crop.bitmap is opaque. It trims
 * the transparent margin, shows the result, and keeps it in the static field bitmapTransparency.
 * The done button opens Masking_Effect and forwards the incoming "resId" int extra.
 */
package camera.livephotoblur027.com.myapplication;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class Masking_Activity extends Activity {

    ImageView masking_back,masking_done;
    ImageView masking_image;
    RelativeLayout masking_image_layout;

    /**
     * Static, so the trimmed cut-out stays reachable after this activity. It is null when the
     * cut-out is fully transparent.
     */
    static Bitmap bitmapTransparency;
    Context ads_context = this;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        setContentView( R.layout.masking_activity );
        // The interstitial is requested before any view is bound.
        MainActivity.interstitialAd.showInterstitial( ads_context );

        masking_back   = ( ImageView ) findViewById( R.id.masking_back );
        masking_done   = ( ImageView ) findViewById( R.id.masking_done );
        masking_image  = ( ImageView ) findViewById( R.id.masking_image );
        masking_image_layout=(RelativeLayout)findViewById(R.id.masking_image_layout);

        masking_back.setOnClickListener( new View.OnClickListener()
        {
            public void onClick( View v )
            {
                onBackPressed();
            }
        } );


        masking_done.setOnClickListener( new View.OnClickListener()
        {
            public void onClick( View v )
            {
                Intent intent = new Intent(Masking_Activity.this,Masking_Effect.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // A missing "resId" is forwarded as 0.
                intent.putExtra("resId", getIntent().getIntExtra("resId", 0));
                startActivity(intent);
            }
        } );



        masking_image_layout.getLayoutParams().width = After_Crop.mBit.getWidth();
        masking_image_layout.getLayoutParams().height = After_Crop.mBit.getHeight();

        // The cut-out is built first and then trimmed, so the trim works on the erased result.
        bitmapTransparency=CreateAShape();
        bitmapTransparency=CropBitmapTransparency(bitmapTransparency);
        masking_image.setImageBitmap( bitmapTransparency);

    }


    /**
     * DST_OUT scales each mBit pixel's alpha by (1 − mask alpha). Where the mask is opaque the
     * pixel is erased, where it is transparent the pixel is kept, and a mask alpha of 128 keeps
     * about half.
     */
    private Bitmap CreateAShape()
    {
        Bitmap output = Bitmap.createBitmap( After_Crop.mBit.getWidth(), After_Crop.mBit.getHeight(), Bitmap.Config.ARGB_8888 );
        Canvas mCanvas = new Canvas( output );

        Paint paint = new Paint( Paint.ANTI_ALIAS_FLAG );
        paint.setXfermode( new PorterDuffXfermode( PorterDuff.Mode.DST_OUT ) );

        mCanvas.drawBitmap( After_Crop.mBit, 0, 0, null );
        // Drawn at 0,0 with no scaling, so the mask lines up with mBit pixel for pixel from the
        // top-left, and mask pixels beyond mBit's size are dropped.
        mCanvas.drawBitmap( After_Crop.bitmap, 0, 0, paint );

        paint.setXfermode( null );

        return output;
    }

    /**
     * Reads every pixel with getPixel and keeps the bounding box of pixels with alpha above 0.
     * Example: non-transparent pixels only at x 10–19 and y 5–9 give a 10x5 bitmap taken at
     * (10,5).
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
                // The mask of 255 is needed because >> keeps the sign bit, and opaque ARGB ints
                // are negative.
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
        // With no visible pixel, minX stays at the width and maxX at −1. This also covers a bitmap
        // of zero size.
        if( ( maxX < minX ) || ( maxY < minY ) )
            return null; // Bitmap is entirely transparent

        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap( sourceBitmap, minX, minY, ( maxX - minX ) + 1, ( maxY - minY ) + 1 );
    }


}
