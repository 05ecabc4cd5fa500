/*
 * Opens DisplayPicture for a tapped picture message. It passes, under the "path" extra, the path
 * of the ImageLoader cache file for the message's detail URL. Messages with a null detail URL
 * ignore the tap.
 */
package com.jalvinor.legalcloud.adapter;

import android.content.Intent;
import android.view.View;

import com.jalvinor.legalcloud.image.ImageLoader;
import com.jalvinor.legalcloud.model.Product;
import com.jalvinor.legalcloud.ui.DisplayPicture;

class PictureClickListener implements View.OnClickListener {
	final ConsultAdapter adapter;
	private final Product message;

	PictureClickListener(ConsultAdapter adapter, Product vo) {
		this.adapter = adapter;
		this.message = vo;
	}

	@Override
	public void onClick(View v) {	
		if (message.getDetailUrl() != null) {
			adapter.context.startActivity(new Intent(adapter.context, DisplayPicture.class)
				.putExtra("path", ImageLoader.getInstance().getCacheFile(message.getDetailUrl()).getPath()));
		}
	}
}
