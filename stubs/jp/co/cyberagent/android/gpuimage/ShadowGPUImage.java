package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for GPUImage's OpenGL ES renderer, which does not run here: a Robolectric shadow,
 * registered in robolectric.properties. Its GL check passes and it renders nothing, so a filtered
 * image comes back as an unfiltered copy. The filter classes stay GPUImage's own.
 */
@Implements(GPUImage.class)
public class ShadowGPUImage {

    @Implementation
    protected boolean supportsOpenGLES2(Context context) {
        return true;
    }

    @Implementation
    protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }
}
