/*
 * Sets a loaded bitmap on the request's view on the UI thread. It skips the bitmap if it is null
 * or if the view is now bound to another URL.
 */
package com.jalvinor.legalcloud.image;

import android.graphics.Bitmap;

class BitmapDisplayTask implements Runnable
{
	Bitmap bitmap;
	LoadRequest request;
	
	final ImageLoader owner;
	
	public BitmapDisplayTask(ImageLoader loader, Bitmap b, LoadRequest r) {
		owner = loader;  
		bitmap = b;
		request = r;
	}

	@Override
	public void run() {
		if (owner.isRequestStale(request))
			return;
		
		if (bitmap != null) {
			request.view.setImageBitmap(bitmap);
        }
	}

}
