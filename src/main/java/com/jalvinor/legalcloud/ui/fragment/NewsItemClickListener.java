/*
 * Opens NewsDetail for a tapped list row, passing the news item as the "newsbean" extra.
 */
package com.jalvinor.legalcloud.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalvinor.legalcloud.ui.NewsDetail;

import java.io.Serializable;

class NewsItemClickListener implements AdapterView.OnItemClickListener {

    final NewsFragment host;

    NewsItemClickListener(NewsFragment host) {
        this.host = host;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracting the header count maps rows onto listNews, which holds no gallery items;
        // footer rows fall past the end and are ignored.
        position = position - ((ListView) parent).getHeaderViewsCount();
        if (host.listNews != null && position >= 0 && host.listNews.size() > position) {
            Intent i = new Intent(host.context, NewsDetail.class);
            i.putExtra("newsbean", (Serializable) host.listNews.get(position));
            host.startActivity(i);
        }
    }
}
