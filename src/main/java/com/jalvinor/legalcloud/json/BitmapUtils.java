/*
 * Decodes images from a file path or a byte array, optionally downscaled by a power-of-two sample
 * size and clipped to rounded corners. decodeSampled first reads only the bounds and picks a
 * sample size from them with calculateSampleSize. It then decodes for real through decodeInternal,
 * which chooses between decodeFile and BitmapFactory.decodeByteArray.
 */
package com.jalvinor.legalcloud.json;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.FileInputStream;
import java.io.IOException;

public class BitmapUtils {
	/**
	 * Halves size while it is at least twice defaultMax, at most ten times, so the factor is a
	 * power of two up to 1024; for example, 4000 with a maximum of 500 halves three times to 500
	 * and gives 8.
	 */
	private static int calculateSampleSize(int size, int defaultMax) {
		int sampleSize = 1;
		for (int i = 0; i < 10; i++) {
			if (size >= 2 * defaultMax) {
				size /= 2;
				sampleSize *= 2;
			} else {
				break;
			}
		}

		return sampleSize;
	}

	private static Bitmap toRoundCorner(Bitmap bitmap, int cornerSize) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(-12434878);
		// The rounded rectangle works as a mask: under SRC_IN the next draw keeps the bitmap only
		// where that shape was painted, leaving the corners transparent.
		canvas.drawRoundRect(rectF, cornerSize, cornerSize, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	private static Bitmap decodeFile(String path, BitmapFactory.Options options) {
		Bitmap bitmap = null;
		if (options == null) {
			options = new BitmapFactory.Options();
		}

		// These flags are set on whatever options object is passed in, including one supplied by
		// the caller.
		options.inInputShareable = true;
		options.inPurgeable = true;

		FileInputStream stream = null;
		try {
			stream = new FileInputStream(path);
			bitmap = BitmapFactory.decodeFileDescriptor(stream.getFD(), null, options);
		} catch (IOException ioe) {
			// 读取失败时返回 null
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	/**
	 * pathName wins over buffer. A maxSize of 0 or less decodes at full size. With shrinkToWidth
	 * only the width drives sampling, otherwise the longer side does. An OutOfMemoryError during
	 * decoding leaves bitmap null, and a null bitmap is returned without rounding.
	 */
	public static Bitmap decodeSampled(String pathName, byte[] buffer,
			int maxSize, boolean shrinkToWidth, int cornerSize) {
		BitmapFactory.Options options = null;
		if (maxSize > 0) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// With inJustDecodeBounds no bitmap is returned; the decoder only fills outWidth and
			// outHeight, which the sample size is computed from.
			opts.inJustDecodeBounds = true;
			opts.inInputShareable = true;
			opts.inPurgeable = true;
			decodeInternal(pathName, buffer, opts);

			int potentialLength = opts.outWidth;
			if (!shrinkToWidth) {
				potentialLength = Math.max(potentialLength, opts.outHeight);
			}
			int sampleSize = calculateSampleSize(potentialLength, maxSize);

			options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize;
		}

		Bitmap bitmap = null;
		try {
			bitmap = decodeInternal(pathName, buffer, options);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}

		return (cornerSize > 0 && bitmap != null) ? toRoundCorner(bitmap, cornerSize) : bitmap;
	}

	private static Bitmap decodeInternal(String pathName, byte[] buffer,
			BitmapFactory.Options options) {
		Bitmap bitmap = null;
		if (pathName != null) {
			bitmap = decodeFile(pathName, options);
		} else if (buffer != null) {
			// If neither source is given, the result stays null.
			bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length, options);
		}

		return bitmap;
	}
}
