/*
 * Renders a consultation thread of Product messages as text, audio, picture or hint rows, and owns
 * the single AudioPlayer that plays audio messages. getItemViewType maps each message to one of
 * five layouts, getView inflates or recycles the matching holder, and bindMessage fills it.
 * Playback state lives in playingHolder and playingMessage: SpeechClickListener sets them, while
 * stopPlayback and SpeechCompletionListener clear them. bindMessage reads playingMessage so that a
 * recycled audio row animates only while its own message plays. Audio files are cached in
 * StoragePaths.downloadDir under the hash code of the message's image URL string, and missing ones
 * are fetched on a new thread.
 */
package com.jalvinor.legalcloud.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.core.StoragePaths;
import com.jalvinor.legalcloud.download.UpdateDownloader;
import com.jalvinor.legalcloud.image.ImageLoader;
import com.jalvinor.legalcloud.json.AudioPlayer;
import com.jalvinor.legalcloud.json.SystemUtils;
import com.jalvinor.legalcloud.model.Product;

import java.io.File;
import java.util.ArrayList;

public class ConsultAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater inflater;
	private ArrayList messages;
	private int minWidth, maxWidth;
	SpeechViewHolder playingHolder;
	Product playingMessage;
	AudioPlayer player;
	
	public ConsultAdapter(ArrayList items, Context context) {
		this.context = context;
		this.messages = items;
		// The context must be an Activity, since it is cast to read the display metrics. On a
		// 1080-pixel-wide screen, maxWidth is 1080*5/7 = 771 and minWidth is 270.
		int widthPixels = SystemUtils.getDisplayMetrics((Activity) context).widthPixels;
		maxWidth = widthPixels * 5 / 7;
		minWidth = widthPixels * 1 / 4;
		this.inflater = LayoutInflater.from(this.context);
		player = new AudioPlayer();
		player.setOnCompletionListener(new SpeechCompletionListener(this));
	}

	private void bindHeaderViews(ConsultViewHolder holder, View view) {
		holder.nameView = (TextView) view.findViewById(R.id.tv_consult_user_name);
		holder.avatarView = (ImageView) view.findViewById(R.id.iv_consult_user_pic);
		holder.timeView = (TextView) view.findViewById(R.id.tv_consult_hint_time);
	}

	private void bindTextViews(TextViewHolder holder, View view) {
		holder.contentView = (TextView) view.findViewById(R.id.tv_consult_content);
	}

	private void bindPictureViews(PictureViewHolder holder, View view) {
		holder.pictureView = (ImageView) view.findViewById(R.id.iv_consult_picture);
	}

	private void bindSpeechViews(SpeechViewHolder holder, View view) {
		holder.speechView = (ImageView) view.findViewById(R.id.iv_consult_speech);
		holder.durationView = (TextView) view.findViewById(R.id.tv_consult_speech_time);
	}

	/**
	 * Status 2 shows the fixed sender name with the server avatar; status 1 hides the name and
	 * shows the customer avatar. Any other status leaves the recycled row's previous name, avatar
	 * and time in place.
	 */
	private void bindSenderInfo(ConsultViewHolder holder, Product vo) {
		if (vo.getStatus() == 2) {//from lawyer
			holder.nameView.setText("云律师");
			holder.nameView.setVisibility(View.VISIBLE);
			holder.avatarView.setImageResource(R.drawable.ic_server);
			holder.timeView.setText(vo.getContent());
		}else if (vo.getStatus() == 1) {//from user
			holder.nameView.setText("");
			holder.nameView.setVisibility(View.GONE);
			holder.avatarView.setImageResource(R.drawable.ic_customer);
			holder.timeView.setText(vo.getContent());
		}
	}

	/**
	 * The case labels are view types from getItemViewType, not message types. cHolder is null only
	 * for type 4 and hHolder only for the others, so each case touches just the holder that
	 * getView built for it.
	 */
	private void bindMessage(ConsultViewHolder cHolder, HintViewHolder hHolder, Product consult, int type) {
		switch (type) {
		case 0:
		case 1:
			bindSenderInfo(cHolder, consult);
			((TextViewHolder) cHolder).contentView.setText(consult.getName());
			break;
		case 2:
			bindSenderInfo(cHolder, consult);
			if (playingMessage != null && playingMessage.getEndTime() == consult.getEndTime()) {
				((AnimationDrawable) ((SpeechViewHolder) cHolder).speechView.getDrawable()).start();
			}else {
				((AnimationDrawable) ((SpeechViewHolder) cHolder).speechView.getDrawable()).stop();
			}
			ViewGroup.LayoutParams lp = ((SpeechViewHolder) cHolder).speechView.getLayoutParams();
			// With maxWidth 771 and minWidth 270, a 6000 ms message gives 6 s and 771*6/30 = 154,
			// which is raised to 270. 20 s gives 514, and anything from 30 s up is capped at 771.
			int duration = (int) (consult.getUpdateTime() / 1000);
			// bubble width grows with the duration, clamped to [minWidth, maxWidth]
			int width = maxWidth * duration / 30;
			if (width < minWidth) {
				width = minWidth;
			}else if (width > maxWidth) {
				width = maxWidth;
			}
			lp.width = width;
			// Fetches the audio file during binding if it is not cached yet, naming it by the URL
			// string's hash code, the same name SpeechClickListener plays from.
			if (!new File(StoragePaths.downloadDir, String.valueOf(consult.getImageUrl().hashCode())).exists()) {
				new Thread(new UpdateDownloader(consult.getImageUrl(), String.valueOf(consult.getImageUrl().hashCode()))).start();
			}
			((SpeechViewHolder) cHolder).speechView.setLayoutParams(lp);
			((SpeechViewHolder) cHolder).durationView.setText(duration + "\"");
			((SpeechViewHolder) cHolder).speechView.setOnClickListener(new SpeechClickListener(this, cHolder, consult));
			break;
		case 3:
			bindSenderInfo(cHolder, consult);
			// The size is reset to wrap content and the bitmap cleared, so a recycled row does not
			// keep the previous picture or its dimensions while the new one loads.
			ViewGroup.LayoutParams pictureLp = ((PictureViewHolder) cHolder).pictureView.getLayoutParams();
			pictureLp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			pictureLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			((PictureViewHolder) cHolder).pictureView.setLayoutParams(pictureLp);
			((PictureViewHolder) cHolder).pictureView.setImageBitmap(null);
			// A non-positive end time means the image URL value is decoded here with 400 by 800
			// bounds and set directly. Otherwise ImageLoader.display loads the detail URL into the
			// view.
			if(consult.getEndTime() <= 0){
				Bitmap bitmap = ImageLoader.getInstance().decodeSampled(consult.getImageUrl(), 400, 800);
				((PictureViewHolder) cHolder).pictureView.setImageBitmap(bitmap);
			}else{
				ImageLoader.getInstance().display(consult.getDetailUrl(), ((PictureViewHolder) cHolder).pictureView, 400, 800);
			}
			((PictureViewHolder) cHolder).pictureView.setOnClickListener(new PictureClickListener(this, consult));
			break;
		case 4:
			hHolder.hintView.setText(consult.getName());
			break;
		default:
			break;
		}
	}

	/**
	 * Stops the player, halts the current row's animation and clears both playback fields. It does
	 * nothing when there is no player.
	 */
	public void stopPlayback() {
		if (player != null) {
			player.stop();
			if (playingHolder != null) {
				((AnimationDrawable) playingHolder.speechView.getDrawable()).stop();
			}
			playingHolder = null;
			playingMessage = null;
		}
	}

	public void resetPlayback() {
		stopPlayback();
	}

	@Override
	public int getCount() {
		return messages == null ? 0 : messages.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 5;
	}

	@Override
	public int getItemViewType(int position) {
		// Message types 1 to 4 map to view types. Text gives 1 when its status is 1 (right layout)
		// and 0 otherwise, picture gives 3, audio 2 and hint 4. Other types pass through
		// unchanged.
		int messageType = ((Product) messages.get(position)).getType();
		int viewType = messageType;
		switch (messageType) {
		case 1:// text
			if (((Product) messages.get(position)).getStatus() == 1) {
				viewType = 1;
			} else {
				viewType = 0;
			}
			break;
		case 2:// picture
			viewType = 3;
			break;
		case 3:// audio
			viewType = 2;
			break;
		case 4:// hint
			viewType = 4;
			break;
		default:
			break;
		}
		return viewType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ConsultViewHolder cHolder = null;
		HintViewHolder hHolder = null;
		Product consult = (Product) messages.get(position);
		int type = getItemViewType(position);
		// Each new row is inflated without a parent and tagged with its holder. A recycled
		// convertView is cast to the holder class of this same view type, relying on the list
		// matching rows by getItemViewType within getViewTypeCount.
		if (convertView == null) {
			switch (type) {
			case 0:
				cHolder = new TextViewHolder(this);
				convertView = inflater.inflate(R.layout.item_consult_text_left, null);
				bindHeaderViews(cHolder, convertView);
				bindTextViews((TextViewHolder) cHolder, convertView);
				convertView.setTag(cHolder);
				break;
			case 1:
				cHolder = new TextViewHolder(this);
				convertView = inflater.inflate(R.layout.item_consult_text_right, null);
				bindHeaderViews(cHolder, convertView);
				bindTextViews((TextViewHolder) cHolder, convertView);
				convertView.setTag(cHolder);
				break;
			case 2:
				cHolder = new SpeechViewHolder(this);
				convertView = inflater.inflate(R.layout.item_consult_speech_right, null);
				bindHeaderViews(cHolder, convertView);
				bindSpeechViews((SpeechViewHolder) cHolder, convertView);
				convertView.setTag(cHolder);
				break;
			case 3:
				cHolder = new PictureViewHolder(this);
				convertView = inflater.inflate(R.layout.item_consult_picture_right, null);
				bindHeaderViews(cHolder, convertView);
				bindPictureViews((PictureViewHolder) cHolder, convertView);
				convertView.setTag(cHolder);
				break;
			case 4:
				hHolder = new HintViewHolder(this);
				convertView = inflater.inflate(R.layout.item_consult_hint, null);
				hHolder.hintView = (TextView) convertView.findViewById(R.id.tv_consult_hint);
				convertView.setTag(hHolder);
				break;
			default:
				break;
			}
		} else {
			if (type == 4){
				hHolder = (HintViewHolder) convertView.getTag();
			}else {
				cHolder = (ConsultViewHolder) convertView.getTag();
			}
		}
		bindMessage(cHolder, hHolder, consult, type);
		return convertView;
	}
}
