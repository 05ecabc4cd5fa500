/*
 * Toggles audio playback when a speech bubble is tapped, updating the adapter's shared
 * playingHolder and playingMessage fields. Tapping the row that is playing stops it. Tapping
 * another row stops the old animation, starts the new one and plays the cached file named by the
 * URL string's hash code.
 */
package com.jalvinor.legalcloud.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.Toast;

import com.jalvinor.legalcloud.core.StoragePaths;
import com.jalvinor.legalcloud.download.UpdateDownloader;
import com.jalvinor.legalcloud.model.Product;

import java.io.File;

class SpeechClickListener implements View.OnClickListener {
	final ConsultAdapter adapter;
	private final ConsultViewHolder holder;
	private final Product message;

	SpeechClickListener(ConsultAdapter adapter, ConsultViewHolder holder, Product vo) {
		this.adapter = adapter;
		this.holder = holder;
		this.message = vo;
	}

	@Override
	public void onClick(View v) {
        if (adapter.playingHolder == holder) {
        	adapter.stopPlayback();
        } else {
			if (adapter.playingHolder != null) {
				((AnimationDrawable) adapter.playingHolder.speechView.getDrawable()).stop();
			}
			adapter.playingHolder = (SpeechViewHolder) holder;
			adapter.playingMessage = message;
			((AnimationDrawable) adapter.playingHolder.speechView.getDrawable()).start();
			adapter.player.setDataSource(String.valueOf(message.getImageUrl().hashCode()));
			// When play reports failure, the playback state is cleared and a short toast is shown.
			// The file is then downloaded on a new thread if it is not cached.
			if (!adapter.player.play()) {
				adapter.resetPlayback();
				Toast.makeText(adapter.context, "播放失败", Toast.LENGTH_SHORT).show();
				if (!new File(StoragePaths.downloadDir, 
					String.valueOf(message.getImageUrl().hashCode())).exists()) {
					new Thread(new UpdateDownloader(message.getImageUrl(), 
						String.valueOf(message.getImageUrl().hashCode()))).start();
				}
			}
		}
	}

}
