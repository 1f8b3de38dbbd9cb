/*
 * Lets the user pick an image with the system chooser and copies its bytes into a fixed cache
 * file. It then publishes that file's path in the static photoPath and opens Crop_Activity. Each
 * pick overwrites the same file.
 */
package camera.livephotoblur027.com.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The launcher: one button opens the system picker for an image. The picked image is copied into
 * the cache, its path goes into photoPath and Crop_Activity opens.
 */
public class MainActivity extends Activity {

    static String photoPath;
    static Interstitial_Ad interstitialAd = new Interstitial_Ad();
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.main_pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or another request code is ignored.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK) {
            File photo = new File(getCacheDir(), "picked_photo");
            // Both streams close when the block ends, also when copying fails.
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(photo)) {
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream, and the loop stops on any count not
                // above zero.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // After a failed copy photoPath keeps its old value and the crop screen does not
                // open.
                return;
            }
            photoPath = photo.getAbsolutePath();
            startActivity(new Intent(this, Crop_Activity.class));
        }
    }
}
