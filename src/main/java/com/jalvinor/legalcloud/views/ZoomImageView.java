/*
 * ImageView that draws its bitmap through a matrix with two parts: baseMatrix fits the rotated
 * bitmap centred in the view, and suppMatrix carries the user's zoom and pan on top.
 * getImageViewMatrix combines them, and each change is pushed with setImageMatrix. setImageHolder
 * installs a bitmap, deferring itself through LayoutRunnable while the view has no width, and
 * onLayout refits baseMatrix on every layout. An optional BitmapRecycler receives each replaced
 * bitmap.
 */
package com.jalvinor.legalcloud.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ImageView;

public class ZoomImageView extends ImageView {

	/**
	 * Fit-to-view transform from fitMatrix: rotation, uniform scale up to 3x, and centring.
	 */
	protected Matrix baseMatrix = new Matrix();

	/**
	 * Zoom and pan applied after baseMatrix; getScale reads its x scale, so 1 means the fitted
	 * size.
	 */
	protected Matrix suppMatrix = new Matrix();

	/**
	 * Reused by getImageViewMatrix, so the matrix it returns changes on the next call.
	 */
	private final Matrix drawMatrix = new Matrix();

	private final float[] matrixValues = new float[9];

	private BitmapRecycler recycler;

	protected final RotatedBitmap imageHolder = new RotatedBitmap(null);

	/**
	 * Size from the last onLayout; -1 until the first one.
	 */
	int viewWidth = -1;

	int viewHeight = -1;

	/**
	 * Bounds that getMaxScale measures against the view size.
	 */
	int maxImageWidth = 960;

	int maxImageHeight = 1600;
	
	protected Handler handler = new Handler();

	/**
	 * Upper cap for zoomToPoint, recomputed from getMaxScale by setImageHolder.
	 */
	float baseScale;

	/**
	 * Set by setImageHolder while the view has no width; the next onLayout runs it once and clears
	 * it.
	 */
	private Runnable pendingLayoutTask = null;

	public ZoomImageView(Context context) {
		super(context);
		initScaleType();
	}
	
	/**
	 * Shows bmp, turns on dithering for the resulting drawable, and records the bitmap and
	 * rotation in imageHolder. The old bitmap goes to the recycler only when it differs from the
	 * new one, so setting the same bitmap again never recycles what is on screen.
	 */
	private void applyBitmap(Bitmap bmp, int rotation) {
		// Uses the superclass method because this class's setImageBitmap routes back into
		// setImageHolder.
		super.setImageBitmap(bmp);
		Drawable d = getDrawable();
		if (d != null)
			d.setDither(true);

		Bitmap previous = imageHolder.getBitmap();
		imageHolder.setBitmap(bmp);
		imageHolder.setRotation(rotation);
		if ((previous != null) && (previous != bmp) && (this.recycler != null))
			recycler.recycle(previous);
	}

	/**
	 * Example: a 400x800 view and a 1000x500 display image give a width scale of 0.4 and a height
	 * scale of 1.6, so the scale is 0.4 and the 400x200 result is offset by (0, 300) to centre it.
	 * A 100x100 image in a 600x900 view is capped at 3 instead of 6.
	 */
	private void fitMatrix(RotatedBitmap holder, Matrix m) {
		float scale;
		float viewWidth = getWidth();
		float viewHeight = getHeight();
		float imageWidth = holder.getDisplayWidth();
		float imageHeight = holder.getDisplayHeight();

		m.reset();

		float widthScale = Math.min(viewWidth / imageWidth, 3.0F);
		float heightScale = Math.min(viewHeight / imageHeight, 3.0F);
		scale = Math.min(widthScale, heightScale);
		
		m.postConcat(holder.getRotateMatrix());
		m.postScale(scale, scale);
		m.postTranslate((viewWidth - imageWidth * scale) / 2.0F, (viewHeight - imageHeight * scale) / 2.0F);
	}

	private void initScaleType() {
		setScaleType(ScaleType.MATRIX);
	}

	/**
	 * With the defaults 960 and 1600 in a 480x800 view, both ratios are 2, so the maximum is 6;
	 * with no bitmap it is 1.
	 */
	public float getMaxScale() {
		if (imageHolder.getBitmap() == null) {
			return 1.0F;
		}
		return Math.max((float) maxImageWidth / viewWidth, (float) maxImageHeight / viewHeight) * 3.0F;
	}

	protected float getScaleFromMatrix(Matrix matrix) {
		// suppMatrix is only scaled uniformly, so this is its overall scale.
		return getMatrixValue(matrix, Matrix.MSCALE_X);
	}

	protected float getMatrixValue(Matrix matrix, int index) {
		matrix.getValues(matrixValues);
		return matrixValues[index];
	}

	public void zoomTo(float scale) {
		zoomToPoint(scale, getWidth() / 2.0F, getHeight() / 2.0F);
	}

	/**
	 * Caps the target at baseScale, then scales suppMatrix about (x, y) by the target divided by
	 * the current scale, so going from 2 to 4 under a cap of 6 posts a factor of 2. There is no
	 * lower bound, and centerImage then recentres or closes edge gaps.
	 */
	public void zoomToPoint(float scale, float x, float y) {
		float cappedScale = (scale > baseScale) ? baseScale : scale;

		float deltaScale = cappedScale / getScale();

		this.suppMatrix.postScale(deltaScale, deltaScale, x, y);
		
		setImageMatrix(getImageViewMatrix());
		centerImage(true, true);
	}
	
	/**
	 * Passes the start time, start scale and per-millisecond increment to ZoomAnimationRunnable
	 * posted on handler; going from 1 to 3 over 300 ms gives an increment of 2/300 per ms.
	 */
	public void animateZoom(final float toScale, final float x, final float y, final float durationMs) {
		float difScale = toScale - getScale();
		final float incrementPerMs = difScale / durationMs;
		final float startScale = getScale();
		final long startTime = System.currentTimeMillis();
		handler.post(new ZoomAnimationRunnable(this, durationMs, startTime, startScale, incrementPerMs, x, y));
	}

	/**
	 * With clear true, suppMatrix is reset so the new image shows at its fitted size; false keeps
	 * the current zoom and pan. baseScale is recomputed at the end.
	 */
	public void setImageHolder(final RotatedBitmap holder, boolean clear) {
		if (getWidth() <= 0) {
			// Not laid out yet: apply once onLayout runs.
			this.pendingLayoutTask = new LayoutRunnable(this, holder, clear);
			return;
		}

		// baseMatrix is fitted to the holder before its bitmap is applied. A null bitmap resets
		// baseMatrix and clears the image through setImageBitmap_, since setImageBitmap would call
		// back into this method.
		if (holder.getBitmap() != null) {
			fitMatrix(holder, baseMatrix);
			applyBitmap(holder.getBitmap(), holder.getRotation());
		} else {
			baseMatrix.reset();
			setImageBitmap_(null);
		}
		
		if (clear) {
			suppMatrix.reset();
		}
		setImageMatrix(getImageViewMatrix());
		baseScale = getMaxScale();
	}

	/**
	 * Maps the unrotated bitmap bounds through the full matrix to find where the image lands on
	 * screen, then shifts suppMatrix on each chosen axis. In an 800-high view, an image 500 high
	 * with top 100 moves down 50 to centre; one 1200 high with top 40 moves up 40; one with top at
	 * or above 0 and bottom 700 moves down 100.
	 */
	protected void centerImage(boolean horizontal, boolean vertical) {
		if (imageHolder.getBitmap() == null) {
			return;
		}

		Matrix m = getImageViewMatrix();
		RectF rect = new RectF(0.0F, 0.0F, imageHolder.getBitmap().getWidth(), imageHolder.getBitmap().getHeight());

		m.mapRect(rect);

		float height = rect.height();
		float width = rect.width();
		float deltaX = 0.0F;
		float deltaY = 0.0F;
		if (vertical) {
			int viewHeight = getHeight();
			if (height < viewHeight)
				deltaY = (viewHeight - height) / 2.0F - rect.top;
			else if (rect.top > 0.0F)
				deltaY = -rect.top;
			else if (rect.bottom < viewHeight) {
				deltaY = getHeight() - rect.bottom;
			}
		}
		if (horizontal) {
			int viewWidth = getWidth();
			if (width < viewWidth)
				deltaX = (viewWidth - width) / 2.0F - rect.left;
			else if (rect.left > 0.0F)
				deltaX = -rect.left;
			else if (rect.right < viewWidth) {
				deltaX = viewWidth - rect.right;
			}
		}
		// translateBy only changes suppMatrix, so the combined matrix is set again to show the
		// shift.
		translateBy(deltaX, deltaY);
		setImageMatrix(getImageViewMatrix());
	}

	protected void translateBy(float x, float y) {
		suppMatrix.postTranslate(x, y);
	}

	public Matrix getImageViewMatrix() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		return drawMatrix;
	}

	public float getScale() {
		return getScaleFromMatrix(suppMatrix);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Tracking starts on the first press so that onKeyUp can tell a
		// full press from a repeat or a cancel.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			event.startTracking();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result;
		// A tracked, uncancelled back press while zoomed past the fitted size returns to scale 1
		// and consumes the key; otherwise, including at scale 1, default handling runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.isTracking()) && (!event.isCanceled()) && (getScale() > 1.0F)) {
			zoomTo(1.0F);
			result = true;
		} else {
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

	/**
	 * Records the new size, runs any deferred setImageHolder, then refits baseMatrix to the new
	 * size while suppMatrix keeps the zoom and pan. If the width is still 0, the deferred call
	 * defers itself again.
	 */
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		viewWidth = (right - left);
		viewHeight = (bottom - top);

		Runnable pending = this.pendingLayoutTask;
		if (pending != null) {
			this.pendingLayoutTask = null;
			pending.run();
		}
		if (imageHolder.getBitmap() != null) {
			fitMatrix(imageHolder, baseMatrix);
			setImageMatrix(getImageViewMatrix());
		}
	}

	/**
	 * Every plain bitmap is wrapped with rotation 0, and its zoom is reset.
	 */
	public void setImageBitmap(Bitmap bm) {
		setImageHolder(new RotatedBitmap(bm), true);
	}
	
	/**
	 * Skips fitting and the zoom reset: it only swaps the displayed bitmap and imageHolder's
	 * bitmap, with rotation 0.
	 */
	public void setImageBitmap_(Bitmap bm) {
		applyBitmap(bm, 0);
	}

	/**
	 * Optional; without it, replaced bitmaps are only dropped from imageHolder.
	 */
	public void setRecycler(BitmapRecycler recycler) {
		this.recycler = recycler;
	}

}
