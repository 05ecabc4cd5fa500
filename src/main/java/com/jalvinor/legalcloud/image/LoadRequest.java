/*
 * One pending load: the view, the URL it was bound to when submitted, the decode size, and the
 * loader whose viewTags decide whether it is stale.
 */
package com.jalvinor.legalcloud.image;

import android.widget.ImageView;

class LoadRequest {
    public String url;
    public ImageView view;
    public int width;
    public int height;

    final ImageLoader owner;

    public LoadRequest(ImageLoader loader, String url, ImageView view, int width, int height) {
        owner = loader;
        this.url = url;
        this.view = view;
        this.width = width;
        this.height = height;
    }
}
