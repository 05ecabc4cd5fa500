/*
 * Supplies drawables for img tags when Html renders the goods' scope text, loading each bitmap
 * from the app's resources by the number in the tag's source.
 */
package com.jalvinor.legalcloud.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

/**
 * The img source in the goods' scope HTML is a drawable resource id, so it must parse as an int.
 */
final class GoodsDetailImageGetter implements Html.ImageGetter {

    final GoodsDetail detail;

    GoodsDetailImageGetter(GoodsDetail detail) {
        this.detail = detail;
    }

    @Override
    public Drawable getDrawable(String source) {
        // A source that is not a number makes parseInt throw NumberFormatException.
        Bitmap bmp = BitmapFactory.decodeResource(detail.getResources(), Integer.parseInt(source));
        // Bounds must be set, because Html draws the image at the size they give.
        Drawable drawable = new BitmapDrawable(detail.getResources(), bmp);
        // A top of -3 draws the icon 3 px higher than its default place on the line.
        drawable.setBounds(0, -3, bmp.getWidth(), bmp.getHeight() - 3);
        return drawable;
    }
}
