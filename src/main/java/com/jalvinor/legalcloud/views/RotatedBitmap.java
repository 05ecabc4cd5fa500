/*
 * Pairs a bitmap with a rotation in degrees and derives the size it fills once rotated, plus a
 * matrix that rotates it about its centre into a box of that size.
 */
package com.jalvinor.legalcloud.views;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class RotatedBitmap
{
	private Bitmap bitmap;
	private int rotation;

	public RotatedBitmap(Bitmap b)
	{
		bitmap = b;
		rotation = 0;
	}

	public int getRotation()
	{
		return rotation;
	}

	public void setRotation(int r)
	{
		rotation = r;
	}

	public void setBitmap(Bitmap bmp)
	{
		bitmap = bmp;
	}

	public Bitmap getBitmap()
	{
		return bitmap;
	}

	/**
	 * With rotation 90 on a 200x100 bitmap, it shifts by (-100, -50) so the centre sits at the
	 * origin, rotates, then shifts by (50, 100), half the 100x200 display size, so the result
	 * starts at 0,0. Rotation 0 gives the identity.
	 */
	public Matrix getRotateMatrix()
	{
		Matrix m = new Matrix();
		if (rotation != 0)
		{
			m.preTranslate(-(bitmap.getWidth() / 2), -(bitmap.getHeight() / 2));
			m.postRotate(rotation);
			m.postTranslate(getDisplayWidth() / 2, getDisplayHeight() / 2);
		}
		return m;
	}

	public boolean isSideways()
	{
		// True for 90, 270 and -90, false for 0 and 180; 45 counts as not sideways because 45 / 90
		// is 0.
		return rotation / 90 % 2 != 0;
	}

	public int getDisplayHeight()
	{
		return isSideways() ? bitmap.getWidth() : bitmap.getHeight();
	}

	public int getDisplayWidth()
	{
		return isSideways() ? bitmap.getHeight() : bitmap.getWidth();
	}
}
