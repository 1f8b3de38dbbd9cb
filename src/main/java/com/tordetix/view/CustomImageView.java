/*
 * Wraps a BorderedImageView as the main content of a StickerView. The inner view is built on the
 * first getMainView call, which also attaches a MultiTouchListener1 to this view. A touch shows
 * the control items and forwards the touched view to the optional CallbackListener, and a delete
 * press forwards this view the same way. The image setters and removeBorder pass through to the
 * inner view, and getImageBitmap takes a snapshot of it.
 */
package com.tordetix.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.View;

import com.tordetix.listeners.MultiTouchListener1;

import java.io.IOException;

public class CustomImageView extends StickerView {

	Activity context;
	private BorderedImageView tv_main;
	private Bitmap bitmap = null;

	public CustomImageView(Context context) {
		super(context);
	}

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Optional; every callback checks for null, so events are dropped while no listener is set.
	 */
	private CallbackListener listener = null;

	public void setCallbackListener(CallbackListener l) {
		listener = l;
	}

	public interface CallbackListener {
		void onDeleteCallback(View customImageEditView);

		void onTouchCallback(View customImageEditView);
	}

	@Override
	protected View getMainView() {

		// Later calls return the same inner view, so the touch listener is attached only once.
		if (this.tv_main != null) {
			return this.tv_main;
		} else {
			this.tv_main = new BorderedImageView(getContext());
			this.setFocusable(true);
			MultiTouchListener1 multiTouchListener = new MultiTouchListener1(
					context);
			multiTouchListener
					.setOnTouchCallbackListener(new MultiTouchListener1.TouchCallbackListener() {

						@Override
						public void onTouchCallback(View v) {
							// A touch makes the control items visible again before the listener is
							// told.
							setControlItemsHidden(false);
							if (listener != null) {
								listener.onTouchCallback(v);
							}
						}

						@Override
						public void onTouchUpCallback(View v) {
						}
					});
			this.setOnTouchListener(multiTouchListener);
			// Control items start hidden and stay hidden until the first touch callback.
			setControlItemsHidden(true);
			return this.tv_main;
		}

	}

	@Override
	protected void removeBorder(boolean animate) {

		// tv_main exists only after getMainView has run, so this method and the image setters
		// below need that call first.
		tv_main.removeBorder(animate);

	}

	@Override
	public void onDeletePress() {
		if (listener != null) {
			listener.onDeleteCallback(this);
		}
	}

	public void setImageResource(int imageResource) {
		this.tv_main.setImageResource(imageResource);
	}

	public void setImageUri(Uri uri) {
		this.tv_main.setImageURI(uri);
	}

	/**
	 * The first snapshot is cached and reused on later calls. A recycled one that cannot be
	 * reloaded gives null.
	 */
	public Bitmap getImageBitmap() {
		if (bitmap == null) {
			setControlItemsHidden(true);
			// getDrawingCache only returns the rendered view once the drawing cache is enabled.
			this.tv_main.setDrawingCacheEnabled(true);
			bitmap = tv_main.getDrawingCache();
		}
		// A cached snapshot may have been recycled since it was taken, so it is reloaded from the
		// image file.
		if (bitmap.isRecycled()) {
			try {
				// the view tag holds the image file path
				bitmap = MediaStore.Images.Media.getBitmap(getContext()
						.getContentResolver(),
						Uri.parse("file://" + getTag()));
			} catch (IOException e) {
				e.printStackTrace();
				// Clearing the field makes the next call take a fresh snapshot from the drawing
				// cache.
				bitmap = null;
			}
		}

		return bitmap;
	}

	public void setImageBitmap(Bitmap bitmap) {
		this.tv_main.setImageBitmap(bitmap);
	}

}
