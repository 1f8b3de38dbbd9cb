/*
 * An image view that draws the bitmap given to setImageBitmap and then draws newCropBitmap centred
 * on it, in a new bitmap the size of the first one. It records the sizes and midpoints of both
 * bitmaps in fields.
 */
package camera.livephotoblur027.com.myapplication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatImageView;

public class Masking_Canvas extends AppCompatImageView
{

    Bitmap newCropBitmap;
    int effectWidthMid,effectHeightMid;
    int mBitWidth,mBitHeight;

    int cropBitWidth,cropBitHeight;
    int cropWidthMid,cropHeightMid;

    Canvas mCanvas;

    public Masking_Canvas( Context context, Bitmap newEffectBitmap, Bitmap newCropBitmap )
    {
        super( context );
        // Must be set before setImageBitmap, which reads newCropBitmap.
        this.newCropBitmap =newCropBitmap;
        setImageBitmap( newEffectBitmap );
    }

    @Override
    public void setImageBitmap( Bitmap effectBitmap )
    {
        mBitWidth=effectBitmap.getWidth();
        effectWidthMid=mBitWidth/2;
        mBitHeight=effectBitmap.getHeight();
        effectHeightMid=mBitHeight/2;

        cropBitWidth=newCropBitmap.getWidth();
        cropWidthMid=cropBitWidth/2;
        cropBitHeight=newCropBitmap.getHeight();
        cropHeightMid=cropBitHeight/2;


        Bitmap finalImage = Bitmap.createBitmap( mBitWidth  , mBitHeight  , Bitmap.Config.ARGB_8888 );
        mCanvas = new Canvas(finalImage);

        mCanvas.drawBitmap( effectBitmap, 0f, 0f, null );
        // Centring by halves: with a 1080x1080 effect and a 756x500 crop, the crop is drawn at
        // (540−378, 540−250) = (162, 290). A crop larger than the effect gets negative offsets and
        // is clipped.
        mCanvas.drawBitmap( newCropBitmap, effectWidthMid - cropWidthMid , effectHeightMid - cropHeightMid , null );

        super.setImageBitmap(finalImage);
    }

}
