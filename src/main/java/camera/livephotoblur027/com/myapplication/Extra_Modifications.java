/*
 * Runs the picture editor. The picture handed over in Effect_Overlay.readyToExtraEdit is shown as
 * a draggable frame whose alpha follows the opacity bar, and typed text becomes stickers rendered
 * in a font picked from the pager. On the first launch a TutorialFragment is laid over the screen
 * and drives the editor through the callbacks at the bottom: they enable one drag layer at a time,
 * reveal the bar and the fonts, and finally remove the tutorial. The wait flags report a first
 * interaction to the tutorial and then clear themselves. Done renders the whole image layout into
 * a bitmap for CropActivity1.
 */
package camera.livephotoblur027.com.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import camera.livephotoblur027.com.myapplication.utils.ImageUtils;

import com.tordetix.CropActivity1;
import com.tordetix.ImageViewPagerAdapter;
import com.tordetix.OnFontSelection;
import com.tordetix.fragment.TutorialFragment;
import com.tordetix.listeners.MultiTouchListener1;
import com.tordetix.util.ExifUtils;
import com.tordetix.view.CustomImageView;

/**
 * The editor: the picture from Effect_Overlay as a movable frame with an opacity bar, and texts
 * added as stickers in the font tapped on the font pages. On the first visit the tutorial lies
 * over it. Done hands the picture with its stickers to CropActivity1.
 */
public class Extra_Modifications extends Activity implements OnFontSelection,
        TutorialFragment.OnFragmentInteractionListener {

    RelativeLayout extra_image_layout;
    ImageView extra_frame;
    FrameLayout extra_stickers;
    SeekBar extra_opacity;
    EditText extra_text;
    ViewPager extra_fonts;
    TutorialFragment tutorial;
    /** Set while the tutorial waits for the first drag of the frame, of the stickers or of the bar. */
    boolean waitFrame, waitImage, waitSeekbar;
    /**
     * Record that the frame or the stickers have already been dragged, so a later activeFrame or
     * activeImage does not wait for that drag again.
     */
    boolean frameTouched, imageTouched;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.extra_modifications);

        extra_image_layout = (RelativeLayout) findViewById(R.id.extra_image_layout);
        extra_frame = (ImageView) findViewById(R.id.extra_frame);
        extra_stickers = (FrameLayout) findViewById(R.id.extra_stickers);
        extra_opacity = (SeekBar) findViewById(R.id.extra_opacity);
        extra_text = (EditText) findViewById(R.id.extra_text);
        extra_fonts = (ViewPager) findViewById(R.id.extra_fonts);

        // The picture arrives through a static field of Effect_Overlay rather than through the
        // intent.
        extra_frame.setImageBitmap(Effect_Overlay.readyToExtraEdit);
        MultiTouchListener1 frameListener = new MultiTouchListener1(this);
        frameListener.setOnTouchCallbackListener(new MultiTouchListener1.TouchCallbackListener() {
            @Override
            public void onTouchCallback(View v) {
                // waitFrame is set only by activeFrame, so touches on the frame are reported only
                // during the tutorial's frame step.
                if (waitFrame) {
                    waitFrame = false;
                    frameTouched = true;
                    tutorial.onFrameTouch();
                }
            }

            @Override
            public void onTouchUpCallback(View v) {
            }
        });
        extra_frame.setOnTouchListener(frameListener);
        extra_stickers.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the first finger down is checked, and returning false leaves the event
                // unconsumed, so the layout's own touch handling still runs.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    stickerTouched();
                }
                return false;
            }
        });

        extra_opacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setImageAlpha expects 0 to 255, so the bar's range decides how far the frame
                // fades.
                extra_frame.setImageAlpha(progress);
                if (waitSeekbar) {
                    waitSeekbar = false;
                    tutorial.onSeekBarChange();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // The activity is passed as the OnFontSelection, so a tap on a font comes back to
        // onFontSelected.
        extra_fonts.setAdapter(new ImageViewPagerAdapter(getFragmentManager(), this));

        findViewById(R.id.extra_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.extra_mask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Extra_Modifications.this, Masking_Activity.class);
                // Passes on the resId extra this screen was started with, or 0 when it is missing.
                intent.putExtra("resId", getIntent().getIntExtra("resId", 0));
                startActivity(intent);
            }
        });
        findViewById(R.id.extra_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each sticker's control items are hidden first so they are not drawn into the
                // snapshot; the cast relies on children being CustomImageView, as onFontSelected
                // adds them.
                for (int i = 0; i < extra_stickers.getChildCount(); i++) {
                    ((CustomImageView) extra_stickers.getChildAt(i)).setControlItemsHidden(true);
                }
                // Drawing the layout into a bitmap of its own size captures the frame, with its
                // current alpha, and the stickers as they sit on screen.
                Bitmap picture = Bitmap.createBitmap(extra_image_layout.getWidth(),
                        extra_image_layout.getHeight(), Bitmap.Config.ARGB_8888);
                extra_image_layout.draw(new Canvas(picture));
                // The result passes through CropActivity1's static field, which that screen reads
                // in onCreate.
                CropActivity1.finalBitmap = picture;
                startActivity(new Intent(Extra_Modifications.this, CropActivity1.class));
            }
        });

        SharedPreferences preferences = getSharedPreferences("FirstTime", MODE_PRIVATE);
        // An empty stored value marks the first visit; it is written at once, so the tutorial
        // shows only once even if the user leaves before finishing it.
        if (preferences.getString("editor", "").isEmpty()) {
            preferences.edit().putString("editor", "one").apply();
            // The bar and the fonts stay hidden until the tutorial reveals them through
            // activateSeekbar and activateEffects.
            extra_opacity.setVisibility(View.INVISIBLE);
            extra_fonts.setVisibility(View.INVISIBLE);
            tutorial = new TutorialFragment();
            Bundle arguments = new Bundle();
            arguments.putInt("width", getResources().getDisplayMetrics().widthPixels);
            tutorial.setArguments(arguments);
            tutorial.setInterationListener(this);
            getFragmentManager().beginTransaction().add(R.id.extra_tutorial, tutorial).commit();
        }
    }

    /**
     * Shared by touches on the sticker layout and on any single sticker, so whichever comes first
     * during the tutorial's image step is reported.
     */
    private void stickerTouched() {
        if (waitImage) {
            waitImage = false;
            imageTouched = true;
            tutorial.onImageTouch();
        }
    }

    /** Adds the typed text, drawn in the tapped font, as a sticker over the picture. */
    @Override
    public void onFontSelected(String fontName) {
        // Trimming makes blank input count as empty, so it only shows the prompt.
        String text = extra_text.getText().toString().trim();
        if (text.isEmpty()) {
            Toast.makeText(this, getResources().getString(R.string.enter_text), Toast.LENGTH_SHORT).show();
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(ExifUtils.typeface(this, fontName));
        paint.setTextSize(ImageUtils.dpToPx(this, 40));
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(4, 2, 2, Color.BLACK);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // The bitmap is the text's ink width plus 6 pixels on each side, and the font's
        // ascent-to-descent height plus 6 above and below: bounds 200 wide with ascent -74 and
        // descent 19 give 212 by 105. The margin leaves room for the shadow, which is offset by 2
        // with blur 4.
        Bitmap textBitmap = Bitmap.createBitmap(bounds.width() + 12,
                metrics.descent - metrics.ascent + 12, Bitmap.Config.ARGB_8888);
        // Shifting x by -bounds.left puts the leftmost ink at 6, and a baseline at 6 - ascent puts
        // the top of the ascent at 6; with ascent -74 the baseline is at 80.
        new Canvas(textBitmap).drawText(text, 6 - bounds.left, 6 - metrics.ascent, paint);

        final CustomImageView sticker = new CustomImageView(this);
        sticker.setImageBitmap(textBitmap);
        // A new sticker takes the layer's enabled state, matching what setDragLayers sets on the
        // stickers already there.
        sticker.setEnabled(extra_stickers.isEnabled());
        sticker.setCallbackListener(new CustomImageView.CallbackListener() {
            @Override
            public void onDeleteCallback(View customImageEditView) {
                extra_stickers.removeView(customImageEditView);
            }

            @Override
            public void onTouchCallback(View customImageEditView) {
                stickerTouched();
            }
        });
        extra_stickers.addView(sticker, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Sets which layers take drags: the frame, the stickers, or both. */
    private void setDragLayers(boolean frame, boolean stickers) {
        // Each sticker is set as well as the parent, because a parent's enabled state is not
        // passed down to its children.
        extra_frame.setEnabled(frame);
        extra_stickers.setEnabled(stickers);
        for (int i = 0; i < extra_stickers.getChildCount(); i++) {
            extra_stickers.getChildAt(i).setEnabled(stickers);
        }
    }

    @Override
    public void activeFrame() {
        setDragLayers(true, false);
        // Wait for a frame drag only if none has happened yet.
        waitFrame = !frameTouched;
    }

    @Override
    public void activeImage() {
        setDragLayers(false, true);
        waitImage = !imageTouched;
    }

    @Override
    public void activateSeekbar() {
        extra_opacity.setVisibility(View.VISIBLE);
        waitSeekbar = true;
    }

    @Override
    public void activateEffects() {
        extra_fonts.setVisibility(View.VISIBLE);
    }

    @Override
    public void destroyFragment() {
        // Once the tutorial is removed its reference is dropped and both layers take drags again.
        getFragmentManager().beginTransaction().remove(tutorial).commit();
        tutorial = null;
        setDragLayers(true, true);
    }
}
