/*
 * Lists flash-sale offers, each a ServicePackage, with a picture, a title, a selling price, a
 * struck-through earlier price and a live countdown. Each row holder owns a CountdownTextTimer.
 * Every bind cancels the holder's old timer before starting a new one, so a recycled row counts
 * down only for the offer it now shows. The context must be an Activity, because the picture
 * height is computed from the screen width.
 */
package com.jalvinor.legalcloud.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.image.ImageLoader;
import com.jalvinor.legalcloud.json.SystemUtils;
import com.jalvinor.legalcloud.model.ServicePackage;

import java.util.ArrayList;

public class SeckillAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater inflater;
	private ArrayList seckills; // 秒杀活动列表
	
	public SeckillAdapter(ArrayList seckills, Context context) {
		this.context = context;
		this.seckills = seckills;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return seckills == null ? 0 : seckills.size();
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
		ServicePackage data = (ServicePackage)seckills.get(position);
		ItemViewHolder holder = null;
		
		if (convertView == null) {
			holder = new ItemViewHolder();
			convertView = inflater.inflate(R.layout.item_seckill, null);
			holder.titleView = (TextView)convertView.findViewById(R.id.tv_seckill_title);
			holder.timeView = (TextView)convertView.findViewById(R.id.tv_seckill_time);
			holder.marketPriceView = (TextView)convertView.findViewById(R.id.tv_seckill_market_price);
			holder.priceView = (TextView)convertView.findViewById(R.id.tv_seckill_price);
			holder.picView = (ImageView)convertView.findViewById(R.id.iv_seckill_pic);
			ViewGroup.LayoutParams p = holder.picView.getLayoutParams();  
			// The cast to Activity fails for any other kind of context.
			DisplayMetrics displayMetrics = SystemUtils.getDisplayMetrics((Activity) context);  
			int width = displayMetrics.widthPixels;
			// Height is four sevenths of the screen width: a 1080-pixel-wide screen gives
			// (int)(1080*4/7d) = 617 pixels.
			p.height = (int) (width * 4 / 7d);  
			holder.picView.setLayoutParams(p); 
			// Set once at inflation, because the paint belongs to the view and stays struck
			// through when the row is reused.
			holder.marketPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}

		// The picture is requested on every bind with the size arguments 600 and 500.
		ImageLoader.getInstance().display(data.getImageUrl(), holder.picView, false, 600, 500);
		
		holder.titleView.setText(data.getName());
		holder.priceView.setText("￥" + String.valueOf(data.getOriginalPrice()));
		// marketPriceView shows discount as the struck-through original price, while priceView shows
		// originalPrice as the selling price.
		holder.marketPriceView.setText("原价:￥" + data.getDiscount());
		
		// getEndTime is compared with System.currentTimeMillis, so both are milliseconds since the
		// epoch; a timeLeft of exactly 0 still starts a timer below.
		long timeLeft = data.getEndTime() - System.currentTimeMillis();
		
		// The row's earlier countdown is cancelled. A new one ticking every 1000 ms starts only
		// while the end time has not passed; once it has passed, timeView is cleared.
		if (holder.timer != null)
			holder.timer.cancel();
		if (timeLeft >= 0) {
        	// Kept in the holder so the next bind of this view can cancel it.
        	holder.timer = new CountdownTextTimer(context, timeLeft, 1000, holder.timeView);
        	holder.timer.start();
		} else {
			holder.timeView.setText("");
		}
		
		return convertView;
	}

}
