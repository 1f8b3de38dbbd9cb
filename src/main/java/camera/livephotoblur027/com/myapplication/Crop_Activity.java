/*
 * Loads the photo at MainActivity.photoPath into a CropImageView and, when the done button is
 * pressed, stores the crop in the static field bit and then opens After_Crop. Loading waits for a
 * posted runnable. If loading fails, a toast is shown and the activity closes. A bitmap returned
 * to onActivityResult with request code 1 also replaces bit and the displayed image. The static
 * resizeBitmap scales a bitmap to fit a box while keeping its aspect ratio.
 */
package camera.livephotoblur027.com.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import camera.livephotoblur027.com.myapplication.crop.CropImageView;
import camera.livephotoblur027.com.myapplication.utils.ImageUtils;

import java.io.IOException;

public class Crop_Activity extends Activity {
    ImageView crop_back, crop_done;
    CropImageView crop_image;
    /**
     * Static, so the value outlives this activity: first the loaded photo, then the crop result or
     * the bitmap from an activity result.
     */
    static Bitmap bit;
    TextView crop_text;
    RelativeLayout crop_image_layout;

    /**
     * Set in the posted runnable to the screen width, and to the screen height minus the pixel
     * size of 60 dp.
     */
    int centerRelWidth, centerRelHeight;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {

        super.onCreate( savedInstanceState );

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        // Android requires requestWindowFeature to run before setContentView, or it throws.
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        setContentView( R.layout.crop_activit );

        crop_back          = ( ImageView ) findViewById( R.id.crop_back );
        crop_done          = ( ImageView ) findViewById( R.id.crop_done );
        crop_image         = ( CropImageView ) findViewById( R.id.crop_image );
        crop_text          = ( TextView ) findViewById( R.id.crop_text );
        crop_image_layout = (RelativeLayout)findViewById(R.id.crop_image_layout);

        crop_text.setTypeface( Typeface.createFromAsset( getAssets(), "arial-rounded-mt-bold-591be48a75654.ttf" ) );
        // The runnable runs later on the UI thread, after onCreate has returned, so both click
        // listeners below are already set when the image loads.
        crop_image_layout.post( new Runnable() {
            @Override
            public void run() {

                try {
                    // getImageBitmap may throw IOException, which the catch handles with a toast
                    // and finish().
                    bit       = ImageUtils.getImageBitmap( MainActivity.photoPath,Crop_Activity.this.getApplicationContext() );

                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    centerRelWidth = metrics.widthPixels;
                    centerRelHeight = metrics.heightPixels - ImageUtils.dpToPx( Crop_Activity.this,60 );

                    // The container gets the bitmap's raw pixel size, not a size fitted to the
                    // screen.
                    crop_image_layout.getLayoutParams().width  = bit.getWidth();
                    crop_image_layout.getLayoutParams().height  = bit.getHeight();

                    crop_image.setImageBitmap(bit);
                } catch ( IOException e ) {
                    e.printStackTrace();
                    Toast.makeText( Crop_Activity.this, getResources().getString( R.string.error_while_saving ), Toast.LENGTH_LONG ).show();
                    finish();
                }
            }
        } );

        crop_back.setOnClickListener( new View.OnClickListener()
        {
            public void onClick( View v )
            {
                onBackPressed();
            }
        } );

        crop_done.setOnClickListener( new View.OnClickListener()
        {
            public void onClick( View v )
            {
                // bit is replaced before After_Crop starts, so bit holds the crop and no longer
                // the full photo.
                bit = crop_image.getCroppedImage();

                Intent intent = new Intent(Crop_Activity.this, After_Crop.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        } );

    }

    /**
     * Returns null for a null input and can scale up as well as down. Example for 300x400 in an
     * 800x800 box: widthRat is 0.75, not above 0.75, and heightRat is 1.33, not above 1.5. The
     * width fills to 800, giving a height of 1066, which is past 800. The height then becomes 800
     * and the width 600.
     */
    public static Bitmap resizeBitmap(Bitmap bit, int maxWidth, int maxHeight) {

        if (bit == null) {
            return null;
        }
        float maxWidthF, maxHeightF, width, height, widthRat, heightRat;
        maxWidthF = maxWidth;
        maxHeightF = maxHeight;
        width = bit.getWidth();
        height = bit.getHeight();
        widthRat = width / height;
        heightRat = height / width;

        // Wider than the box: for 2000x1000 in 800x800, 800 × 0.5 = 400 fits, so the result is
        // 800x400.
        if (width > maxWidthF) {
            if (maxWidthF * heightRat > maxHeightF) {
                height = maxHeightF;
                width = height * widthRat;
            } else {
                width = maxWidthF;
                height = width * heightRat;
            }
        } else if (height > maxHeightF) {
            height = maxHeightF;
            width = height * widthRat;
            if (width > maxWidthF) {
                width = maxWidthF;
                height = width * heightRat;
            }
        } else {

            // Inside the box, anything wider than 3:4 fills the width. Anything taller than 2:3
            // fills the height. Ratios between these fill the width. A height past maxHeight then
            // fills the height instead.
            if (widthRat > 0.75f) {
                width = maxWidthF;
                height = width * heightRat;

            } else if (heightRat > 1.5f) {
                height = maxHeightF;
                width = height * widthRat;
            } else {
                width = maxWidthF;
                height = width * heightRat;
            }
            if (height > maxHeightF) {
                height = maxHeightF;
                width = height * widthRat;
            }
        }
        // The int casts truncate fractions, and filter=false skips bilinear filtering when
        // scaling.
        return Bitmap.createScaledBitmap(bit, (int) width, (int) height,
                false);
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );
        // Only request code 1 with RESULT_OK is handled, and the bitmap is read from the "data"
        // extra.
        if ( requestCode == 1 && resultCode == RESULT_OK ) {
            Bundle extras = data.getExtras();
            bit = extras.getParcelable( "data" );
            crop_image.setImageBitmap( bit );
        }
    }

}
