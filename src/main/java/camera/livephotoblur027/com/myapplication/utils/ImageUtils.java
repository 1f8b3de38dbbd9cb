package camera.livephotoblur027.com.myapplication.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.IOException;

public class ImageUtils {

    /**
     * Decodes the picture file, scaled down to fit the screen with its aspect ratio kept, since
     * the crop screen shows it pixel for pixel. A file that cannot be decoded throws IOException.
     */
    public static Bitmap getImageBitmap(String path, Context context) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            throw new IOException("Cannot decode the picture " + path);
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float scale = Math.min((float) metrics.widthPixels / bitmap.getWidth(),
                (float) metrics.heightPixels / bitmap.getHeight());
        if (scale >= 1) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                Math.max(1, (int) (bitmap.getHeight() * scale)), true);
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
