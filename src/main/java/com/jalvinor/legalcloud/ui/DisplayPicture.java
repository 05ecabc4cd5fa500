/*
 * Shows one image file, named by the "path" extra, full screen. The file is decoded at a reduced
 * sample size into an ImageSwitcher of PannableImageViews that fade between each other. A rotate
 * button re-decodes the file at the next quarter turn. Two-finger touches drive the zoom directly,
 * while other touches go to a GestureDetector that pans when zoomed in. The decoded bitmap is held
 * in a field and recycled on destroy.
 */
package com.jalvinor.legalcloud.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.json.AppLogger;
import com.jalvinor.legalcloud.views.PannableImageView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class DisplayPicture extends BaseActivity implements
		GestureDetector.OnGestureListener, View.OnTouchListener, ViewSwitcher.ViewFactory {

	/**
	 * Pixel distance that two fingers must exceed before a pinch counts.
	 */
	private static final int MIN_TOUCH_LENGTH = 50;

	private static final int IMAGE_CONSTRUCT_SIZE = 800;

	private static final float SCROLL_DEFACULT_SCALE = 1f;

	private static final int ANIM_DURATION = 200;

	private static final int HALF_PART = 2;

	private static final int TOUCH_MODE_DEFAULT = 0;

	private static final int TOUCH_MODE_DRAG = 1;

	private static final int TOUCH_MODE_ZOOM = 2;

	ImageSwitcher imageSwitcher;

	private int touchMode = TOUCH_MODE_DEFAULT;

	private GestureDetector gestureDetector;

	private PointF midPoint = new PointF();

	/**
	 * Finger spacing when the pinch started; the zoom ratio is measured against it.
	 */
	private float oldDistance = SCROLL_DEFACULT_SCALE;

	private float currentScale = SCROLL_DEFACULT_SCALE;

	/**
	 * Scale reached at the end of the last pinch, so the next pinch continues from it.
	 */
	private float baseScale = SCROLL_DEFACULT_SCALE;

	private String imagePath;

	private ImageButton rotateButton;

	/**
	 * Absolute angle in degrees, always 0, 90, 180 or 270.
	 */
	private int rotation = 0;

	private int sampleSize = 1;

	/**
	 * Distance between the first two pointers; e.g. points (0,0) and (30,40) give 50, which is not
	 * above MIN_TOUCH_LENGTH and so does not start a zoom.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	protected void initData() {
		imagePath = getIntent().getStringExtra("path");
		showImage(imagePath);
	}

	private void calcMidPoint(PointF point, MotionEvent event) {
		point.set((event.getX(0) + event.getX(1)) / 2,
				(event.getY(0) + event.getY(1)) / 2);
	}

	private void initSwitcher() {
		imageSwitcher = (ImageSwitcher) findViewById(R.id.photo_switcher);

		imageSwitcher.setFactory(this);

		imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,
				android.R.anim.fade_in));
		imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,
				android.R.anim.fade_out));

		imageSwitcher.setLongClickable(true);
	}


	Bitmap bitmap = null;

	/**
	 * Decodes twice: first the bounds only, to pick sampleSize, then the pixels. A missing file
	 * finishes the activity.
	 */
	private void showImage(String path) {

		BitmapFactory.Options opts = new BitmapFactory.Options();
		// only get outWidth/Height
		opts.inJustDecodeBounds = true;
		try {
			bitmap = BitmapFactory
					.decodeStream(new FileInputStream(path), null, opts);
		} catch (FileNotFoundException e) {
			finish();
			e.printStackTrace();
		}

		AppLogger.error("size :\t\toutWidth:" + opts.outWidth + "::outHeight:"
				+ opts.outHeight);
		// Doubles the sample size while halving again would keep both sides at least 800; e.g.
		// 4000 by 3000 stops at 2 because 3000/2/2 is 750, which gives a 2000 by 1500 bitmap.
		while ((opts.outWidth / sampleSize / HALF_PART >= IMAGE_CONSTRUCT_SIZE)
				&& (opts.outHeight / sampleSize / HALF_PART >= IMAGE_CONSTRUCT_SIZE)) {
			sampleSize *= HALF_PART;
		}
		AppLogger.error("scale:" + sampleSize);

		// The image goes into the hidden view, then showNext fades it in.
		PannableImageView vi = ((PannableImageView) imageSwitcher
				.getNextView());

		opts = new BitmapFactory.Options();
		opts.inSampleSize = sampleSize;
		try {
			bitmap = BitmapFactory
					.decodeStream(new FileInputStream(path), null, opts);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		vi.setImageBitmap(bitmap);

		Animation.AnimationListener tmpListener = animationListener;
		imageSwitcher.getInAnimation().setAnimationListener(tmpListener);
		imageSwitcher.showNext();

		((PannableImageView) imageSwitcher.getCurrentView())
				.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

	}

	private Animation.AnimationListener animationListener = new ZoomAnimationListener(this);

	/**
	 * Each press adds 90 degrees and re-decodes the original file at the same sample size, so the
	 * rotation is applied to the unrotated image rather than stacking on the last result.
	 */
	private void rotateImage() {
		Matrix m = new Matrix();
		rotation += 90;
		rotation %= 360;
		m.setRotate(rotation);

		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inSampleSize = sampleSize;
			bitmap = BitmapFactory.decodeStream(new FileInputStream(imagePath),
					null, opts);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), m, true);

		((PannableImageView) imageSwitcher.getNextView()).setImageBitmap(bitmap);

		if (imageSwitcher.getInAnimation() != null) {
			imageSwitcher.getInAnimation().setAnimationListener(
					animationListener);
		}
		imageSwitcher.showNext();

		((PannableImageView) imageSwitcher.getCurrentView())
				.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

	}

	@Override
	public View makeView() {
		// Every view the switcher creates sends its touches to onTouch.
		PannableImageView i = new PannableImageView(this);
		i.setBackgroundColor(Color.BLACK);
		i.setOnTouchListener(this);
		i.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		i.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		return i;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		if (v == rotateButton) {
			rotateImage();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.display_picture);
		initSwitcher();
		gestureDetector = new GestureDetector(this);
		rotateButton = (ImageButton) findViewById(R.id.ib_rotate);
		rotateButton.setOnClickListener(this);
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bitmap != null) {
			bitmap.recycle();
		}
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return true;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Panning applies only while zoomed in past the original scale.
		PannableImageView v = (PannableImageView) imageSwitcher
				.getCurrentView();
		if (v.getScale() > 1) {
			v.panBy(-distanceX, -distanceY);
		}

		return true;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		PannableImageView imageView = (PannableImageView) v;

		// Masking the action lets second-finger events through as ACTION_POINTER_DOWN and
		// ACTION_POINTER_UP.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			touchMode = TOUCH_MODE_DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDistance = spacing(event);
			// Fingers this close are ignored, which also keeps the start distance used as a
			// divisor later above 50.
			if (oldDistance > MIN_TOUCH_LENGTH) {
				calcMidPoint(midPoint, event);
				touchMode = TOUCH_MODE_ZOOM;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
			// Keeping the finished scale as the base lets successive pinches build on each other.
			baseScale = currentScale;
			touchMode = TOUCH_MODE_DEFAULT;
			break;

		case MotionEvent.ACTION_MOVE:
			if (touchMode == TOUCH_MODE_ZOOM) {
				float newDist = spacing(event);
				if (newDist > MIN_TOUCH_LENGTH) {
					// Example: a base of 1, a start spacing of 100 and a current spacing of 150
					// give a scale of 1.5.
					currentScale = baseScale * (newDist / oldDistance);
					imageView.setScaleType(ImageView.ScaleType.MATRIX);
					imageView.animateZoom(currentScale, midPoint.x, midPoint.y,
							ANIM_DURATION);
					return true;
				}
			}

		// Moves that are not a pinch fall through to here and reach the gesture detector, which
		// pans through onScroll.
		default:
			break;
		}

		return gestureDetector.onTouchEvent(event);
	}

}
