/*
 * Crops the bitmap the editor left in finalBitmap and hands the crop on to
 * AdjustEffectsActivityCenter through the same static field.
 */
package com.tordetix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import camera.livephotoblur027.com.myapplication.crop.CropImageView;

import com.Photoblur20202.name.R;

/**
 * Crops the edited picture before the blur screen. finalBitmap comes in from the editor and, on
 * done, holds the crop that AdjustEffectsActivityCenter reads.
 */
public class CropActivity1 extends Activity {

    public static Bitmap finalBitmap;
    CropImageView crop_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_activit);
        crop_image = (CropImageView) findViewById(R.id.crop_image);
        RelativeLayout crop_image_layout = (RelativeLayout) findViewById(R.id.crop_image_layout);
        // The container is sized to the bitmap's pixels because the crop view draws the bitmap
        // unscaled from its top-left corner.
        crop_image_layout.getLayoutParams().width = finalBitmap.getWidth();
        crop_image_layout.getLayoutParams().height = finalBitmap.getHeight();
        crop_image.setImageBitmap(finalBitmap);

        findViewById(R.id.crop_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.crop_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The crop overwrites the static field, so the next screen reads the crop rather
                // than the editor's full picture.
                finalBitmap = crop_image.getCroppedImage();
                startActivity(new Intent(CropActivity1.this, AdjustEffectsActivityCenter.class));
            }
        });
    }
}
