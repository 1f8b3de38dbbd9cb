/*
 * Shows the image decoded from the file named in the path extra, with a back button that acts like
 * the system back key.
 */
package camera.livephotoblur027.com.myapplication;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows the saved picture at the "path" extra; back closes.
 */
public class SaveActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_activity);
        ImageView save_image = (ImageView) findViewById(R.id.save_image);
        // decodeFile returns null for a missing or undecodable file, which leaves the image view
        // empty.
        save_image.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("path")));
        findViewById(R.id.save_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
