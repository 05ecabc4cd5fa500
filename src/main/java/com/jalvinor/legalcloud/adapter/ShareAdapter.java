/*
 * Fills a list of share targets from two parallel arrays that give a label and an icon resource id
 * for each position. Rows are inflated from item_share once and rebound through a ShareHolder tag.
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

public class ShareAdapter extends BaseAdapter {
    private Context context;
    /**
     * Parallel to icons: position i uses labels[i] and icons[i].
     */
    private String[] labels;
    private int[] icons;
    private LayoutInflater inflater;

    public ShareAdapter(Context context, String[] labels, int[] icons) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        this.labels = labels;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        // The count comes from labels alone, so labels must be non-null and icons at least as
        // long.
        return labels.length;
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
        ShareHolder holder;

        if (convertView == null) {
            holder = new ShareHolder();
            convertView = inflater.inflate(R.layout.item_share, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_share);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_share);
            convertView.setTag(holder);
        } else {
            holder = (ShareHolder) convertView.getTag();
        }

        holder.nameView.setText(labels[index]);
        // Reads the icon at the same position as the label.
        holder.iconView.setImageResource(icons[index]);

        return convertView;
    }
}
