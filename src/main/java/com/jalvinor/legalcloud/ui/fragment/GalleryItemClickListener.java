/*
 * Opens NewsDetail for the tapped gallery item, passing it as the "newsbean" extra.
 */
package com.jalvinor.legalcloud.ui.fragment;

import android.content.Intent;

import com.jalvinor.legalcloud.ui.NewsDetail;
import com.jalvinor.legalcloud.views.ItemClickListener;

import java.io.Serializable;

class GalleryItemClickListener implements ItemClickListener {

    final NewsFragment host;

    GalleryItemClickListener(NewsFragment host) {
        this.host = host;
    }

    @Override
    public void onItemClick(int position) {
        if (host.galleryNews != null && host.galleryNews.size() > 0) {
            Intent i = new Intent(host.context, NewsDetail.class);
            // Positions wrap by the item count, so with 3 gallery items position 7 opens item 1;
            // nothing happens while the gallery is empty.
            i.putExtra("newsbean", (Serializable) host.galleryNews.get(position % host.galleryNews.size()));
            host.startActivity(i);
        }
    }

}
