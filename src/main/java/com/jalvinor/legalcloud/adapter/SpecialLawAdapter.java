/*
 * Lists a ServiceGroup's service products, each row showing a picture, subtitle, unit price and a
 * line of up to three applicable ranges. Range names are looked up by id in the group's
 * attachments list and joined into HTML, with a point icon before each name. The HTML is stored
 * back on the ServiceDetail through setFaq, so later binds of the same product render the stored
 * text instead of rebuilding it.
 */
package com.jalvinor.legalcloud.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.image.ImageLoader;
import com.jalvinor.legalcloud.model.Notice;
import com.jalvinor.legalcloud.model.ServiceDetail;
import com.jalvinor.legalcloud.model.ServiceGroup;

import java.util.ArrayList;

public class SpecialLawAdapter extends BaseAdapter {
    Context context;
    private LayoutInflater inflater;
    /**
     * Elements are cast to ServiceDetail in getView.
     */
    private ArrayList products;
    /**
     * Elements are cast to Notice in getRangeName.
     */
    private ArrayList ranges;

    public SpecialLawAdapter(ServiceGroup group, Context context) {
        this.context = context;
        this.products = group.getItems();
        this.ranges = group.getAttachments();
        inflater = LayoutInflater.from(context);
    }

    /**
     * Linear search that returns the content of the first Notice whose timestamp equals the id and
     * whose count is 3. It returns null when the list is null or nothing matches.
     */
    private String getRangeName(int serviceId) {
        if(ranges == null) {
            return null;
        }
        for(int i = 0; i < ranges.size(); i++) {
            Notice range = (Notice)ranges.get(i);
            if (serviceId == range.getTimestamp() && range.getCount() == 3) {
                return range.getContent();
            }
        }
        return null;
    }

    private void bindRange(TextView v, ServiceDetail serviceDetail) {
        if(serviceDetail.getFaq() != null) {
            // Every img source must be a decimal drawable resource id, because it is parsed with
            // parseInt and decoded as a resource. The bounds shift the bitmap up by 3 px.
            v.setText(Html.fromHtml(serviceDetail.getFaq(), new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    Drawable drawable;
                    Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), Integer.parseInt(source));
                    drawable = new BitmapDrawable(bmp);
                    drawable.setBounds(0, -3, bmp.getWidth(), bmp.getHeight() - 3);
                    return drawable;
                }
            }, null));
        } else {
            // The guarantee holds comma-separated range ids.
            String rangeIds = serviceDetail.getGuarantee();
            // With no stored HTML and no range ids, the view is left empty.
            v.setText("");
            if (TextUtils.isEmpty(rangeIds)) {
                return;
            }
            String []ranges = rangeIds.split(",");
            if (ranges == null || ranges.length <= 0) {
                return;
            }

            StringBuilder content = new StringBuilder("适用范围:     ");
            // At most the first three ids are used, and ids without a matching name are skipped.
            // For example, "7,9,12,15" looks up only 7, 9 and 12. A non-numeric id throws
            // NumberFormatException.
            int len = 3;
            if (ranges.length <= 3) {
                len = ranges.length;
            }
            for (int i = 0; i < len; i++) {
                String rname = getRangeName(Integer.parseInt(ranges[i]));
                if (rname == null) {
                    continue;
                }
                // The drawable's resource id is written as the img source; the ImageGetter parses
                // it back.
                content.append("<img src=\"" + R.drawable.ic_point + "\"/>" + "     " + rname + "     ");
            }
            // Storing the result sends the next bind of this product down the first branch. This
            // happens even when no names matched and only the prefix was built.
            serviceDetail.setFaq(content.toString());
            v.setText(Html.fromHtml(serviceDetail.getFaq(), new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    Drawable drawable;
                    Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), Integer.parseInt(source));
                    drawable = new BitmapDrawable(bmp);
                    drawable.setBounds(0, -3, bmp.getWidth(), bmp.getHeight() - 3);
                    return drawable;
                }
            }, null));
            return;
        }

    }

    @Override
    public int getCount() {
        return products == null ? 0 : products.size();
    }

    @Override
    public Object getItem(int index) {
        return null;
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup viewGroup) {
        // Every element of products must be a ServiceDetail.
        ServiceDetail product = (ServiceDetail) products.get(index);
        SpecialLawHolder holder;

        if (convertView == null) {
            holder = new SpecialLawHolder();
            convertView = inflater.inflate(R.layout.item_special_law, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_product_title);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_product_price);
            holder.picView = (ImageView) convertView.findViewById(R.id.iv_product_pic);
            holder.rangeView = (TextView) convertView.findViewById(R.id.tv_goods_range);

            convertView.setTag(holder);
        } else {
            holder = (SpecialLawHolder) convertView.getTag();
        }

        // The btn_bg_orange color's int value goes into the font tag, followed by the "/份" suffix.
        holder.priceView.setText(Html.fromHtml("<font color=" + context.getResources().getColor(R.color.btn_bg_orange) + ">￥" +
                product.getPrice() + "</font>/份"));
        holder.titleView.setText(product.getSubtitle());
        // The shared ImageLoader loads the product image URL into the row's picture view.
        ImageLoader.getInstance().display(product.getImageUrl(), holder.picView, false);

        // The range line is rebound on every call, since recycled rows carry the previous
        // product's text.
        bindRange(holder.rangeView, product);

        return convertView;
    }
}
