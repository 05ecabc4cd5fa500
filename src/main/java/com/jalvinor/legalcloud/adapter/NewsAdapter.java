/*
 * Lists news entries, each a Contact, as rows with one line of text and a picture. Each row view
 * is inflated once, its two views are cached in a NewsHolder tag, and the view is refilled when
 * recycled.
 */
package com.jalvinor.legalcloud.adapter;

import android.content.Context;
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
 *	资讯扯蛋列表数据源
 */
public class NewsAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList news; // 资讯扯蛋列表
	
	public NewsAdapter(ArrayList news, Context context) {
		this.context = context;
		this.news = news;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return news == null ? 0 : news.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Elements must be Contact instances; getName supplies the row text.
		Contact data = (Contact)news.get(position);
		NewsHolder holder = null;
		
		if (convertView == null) {
			holder = new NewsHolder(this);
			convertView = inflater.inflate(R.layout.item_news, null);
			holder.picView = (ImageView)convertView.findViewById(R.id.iv_news_pic);
			holder.contentView = (TextView)convertView.findViewById(R.id.tv_news_content);
			
			convertView.setTag(holder);
		} else {
			holder = (NewsHolder) convertView.getTag();
		}
		
		holder.contentView.setText(data.getName());
		// The picture address is a fixed service address with the entry's getWebsite value
		// appended as the query parameter, and the image is requested with the sizes 300 and 200.
		ImageLoader.getInstance().display("http://www.service.example/information/platformAction!appImagesView.action?platformId=" + data.getWebsite(), holder.picView, 300, 200);
		
		return convertView;
	}

}
