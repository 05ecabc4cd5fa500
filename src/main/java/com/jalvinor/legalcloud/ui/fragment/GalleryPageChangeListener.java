/*
 * Redraws the dot indicator under the news gallery whenever the shown item changes, using the same
 * bitmap helper as NewsFragment.updateGallery.
 */
package com.jalvinor.legalcloud.ui.fragment;

import android.graphics.Bitmap;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.json.AppLogger;
import com.jalvinor.legalcloud.views.MyGallery;
import com.jalvinor.legalcloud.views.OnItemChangedListener;

class GalleryPageChangeListener implements OnItemChangedListener {

    final NewsFragment host;

    GalleryPageChangeListener(NewsFragment host) {
        this.host = host;
    }

    @Override
    public void onItemChanged(int position) {
        AppLogger.error("position = " + position);
        if (host.galleryNews != null && host.galleryNews.size() > 0) {
            // The focused dot is the position modulo the item count, so position 5 with 3 items
            // highlights dot 2; nothing is drawn while the gallery is empty.
            Bitmap bitmap = MyGallery.createIndicatorBitmap(host.galleryNews.size(), position % host.galleryNews.size(), host.context,
                    R.drawable.ic_dot_nor, R.drawable.ic_dot_focus, 30);
            host.dotIndicator.setImageBitmap(bitmap);
        }
    }

}
