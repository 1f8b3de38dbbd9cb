/*
 * An image view that composites each bitmap it is given: a new ARGB canvas of that bitmap's size,
 * with After_Crop.mBit drawn over it from the top-left corner.
 */
package camera.livephotoblur027.com.myapplication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatImageView;

public class Effect_Overlay_Canvas extends AppCompatImageView {

    public Effect_Overlay_Canvas(Context context, Bitmap scaledBitmap)
    {
        super(context);
        setImageBitmap(scaledBitmap);
    }

    @Override
    public void setImageBitmap(Bitmap EffectBit) {
        // The canvas takes the effect's size, so any part of mBit beyond those bounds is clipped.
        Bitmap resultBitmap = Bitmap.createBitmap(EffectBit.getWidth(), EffectBit.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(resultBitmap);

        // effect underneath, cropped image drawn on top
        mCanvas.drawBitmap(EffectBit, 0,0, null);
        mCanvas.drawBitmap(After_Crop.mBit, 0,0, null);
        super.setImageBitmap(resultBitmap);

    }
}
