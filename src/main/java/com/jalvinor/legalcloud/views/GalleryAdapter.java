/*
 * Adapter behind MyGallery's pages. A null list counts as empty and positions double as ids. Each
 * view shows the Contact's name as its title and loads its picture from a URL built from
 * getWebsite.
 */
package com.jalvinor.legalcloud.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.image.ImageLoader;
import com.jalvinor.legalcloud.model.Contact;

import java.util.ArrayList;

/**
 * One MyGallery page per news item (Contact): its picture, fetched by the item's website value as
 * in the news list, under its title.
 */
public class GalleryAdapter extends BaseAdapter {

	private final ArrayList news;
	private final MyGallery gallery;

	public GalleryAdapter(ArrayList news, MyGallery gallery) {
		this.news = news;
		this.gallery = gallery;
	}

	@Override
	public int getCount() {
		return news == null ? 0 : news.size();
	}

	@Override
	public Object getItem(int position) {
		// Unchecked: an out-of-range position throws.
		return news.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Contact data = (Contact) news.get(position);
		View view = convertView;
		// Recycled views are reused as they are; only the title and picture are set again.
		if (view == null) {
			// Inflated without a parent, so layout params on the item's root are not applied.
			view = LayoutInflater.from(gallery.getContext()).inflate(R.layout.item_gallery_news, null);
		}
		ImageView picView = (ImageView) view.findViewById(R.id.iv_news_pic);
		TextView titleView = (TextView) view.findViewById(R.id.tv_news_content);
		titleView.setText(data.getName());
		ImageLoader.getInstance().display(
				"http://www.service.example/information/platformAction!appImagesView.action?platformId="
						+ data.getWebsite(), picView, false);
		return view;
	}
}
