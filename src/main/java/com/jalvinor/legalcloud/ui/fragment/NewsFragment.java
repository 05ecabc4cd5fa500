/*
 * Legal news screen: a list with a header gallery, filled page by page from the news list
 * endpoint. On start it shows the cached first page if one is stored, and otherwise it starts a
 * refresh. Refresh resets page to 1, loadPage requests the current page, and NewsLoadListener
 * hands the JSON to handleNewsResponse. The first three items of page 1 fill the gallery and the
 * rest fill the list; later pages only extend the list, and page advances after each accepted
 * response.
 */
package com.jalvinor.legalcloud.ui.fragment;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.adapter.NewsAdapter;
import com.jalvinor.legalcloud.database.LocalStore;
import com.jalvinor.legalcloud.http.HttpApi.HttpClient;
import com.jalvinor.legalcloud.json.ResponseParser;
import com.jalvinor.legalcloud.json.SystemUtils;
import com.jalvinor.legalcloud.model.Contact;
import com.jalvinor.legalcloud.model.ToastNotice;
import com.jalvinor.legalcloud.views.ExpandListView;
import com.jalvinor.legalcloud.views.GalleryAdapter;
import com.jalvinor.legalcloud.views.MyGallery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsFragment extends BaseFragment {

	private NewsAdapter adapter;
	private View headerView;
	private MyGallery gallery;
	/**
	 * These package-private fields are read and written by the listener classes of this package.
	 */
	ImageView dotIndicator;
	ExpandListView newsList;
	ArrayList listNews;
	ArrayList galleryNews;
	int page = 1;
	private List pendingList = new ArrayList();
	private boolean loaded = true;

	

	

	void handleNewsResponse(JSONObject response) {
		ToastNotice tn = ResponseParser.parseResultStatus(response);
		// Nothing is appended and page is not advanced unless the status passes and mode is 0.
		if (tn != null && tn.showResult(context, response)) {
			if (tn.getMode() == 0) {
				ArrayList news = ResponseParser.parseNewsList(response);
				appendNews(news);
				// appendNews clears adapter when it rebuilds page 1, so that page gets a new
				// adapter and its raw response is stored for the next start.
				if (adapter == null) {
					adapter = new NewsAdapter(listNews, context);
					newsList.setAdapter(adapter);
					if (page == 1) {
						LocalStore.saveNews(response.toString());
					}
				} else {
					adapter.notifyDataSetChanged();
				}
				page++;
			}
		}
		newsList.completeRefresh();
	}

	private void appendNews(ArrayList news) {
		if (news != null) {
			// Page 1 rebuilds both lists, so a refresh replaces earlier content instead of
			// appending; for example, 10 items give 3 gallery entries and 7 list entries.
			if (page == 1) {
				listNews = new ArrayList();
				galleryNews = new ArrayList();
				adapter = null;
				// the first three items go to the gallery, the rest to the list
				for (int i = 0; i < news.size(); i++) {
					if (i < 3) {
						galleryNews.add((Contact) news.get(i));
					} else {
						listNews.add((Contact) news.get(i));
					}
				}
				updateGallery();
			} else {
				// Later pages go only to the list, never to the gallery.
				listNews.addAll(news);
			}
		}
	}

	/**
	 * Returns true only when a stored page-1 response parses to a non-empty list; in that case the
	 * caller skips the initial refresh.
	 */
	private boolean loadCachedNews() {
		String cachedNews = LocalStore.loadNews();
		if (!TextUtils.isEmpty(cachedNews)) {
			try {
				JSONObject json = new JSONObject(cachedNews);
				ArrayList news = ResponseParser.parseNewsList(json);
				if (news != null && !news.isEmpty()) {
					appendNews(news);
					adapter = new NewsAdapter(listNews, context);
					newsList.setAdapter(adapter);
					// The cache stands for page 1, so the next load-more asks for page 2.
					page++;
					return true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	final void loadPage() {
		HashMap params = new HashMap();
		params.put("page", String.valueOf(page));
		HttpClient.request("http://www.lawservice.example/information/platformAction!getLawInformationList.action", params,new NewsLoadListener(this), new NewsErrorListener(this));
	}

	

	private void updateGallery() {
		// With an empty gallery list, the gallery adapter and the indicator are left as they were.
		if (galleryNews.size() > 0) {
			Bitmap bitmap = MyGallery.createIndicatorBitmap(
					galleryNews.size(), 0, context, R.drawable.ic_dot_nor,
					R.drawable.ic_dot_focus, 30);
			dotIndicator.setImageBitmap(bitmap);
			gallery.setAdapter(new GalleryAdapter(galleryNews, gallery));
		}
	}

	@Override
	void bindEvents() {
		newsList.setOnRefreshListener(new NewsRefreshListener(this));
		newsList.setOnMoreListener(new NewsLoadMoreListener(this));
	   	newsList.setOnItemClickListener(new NewsItemClickListener(this));
	    gallery.setOnItemChanged(new GalleryPageChangeListener(this));
	   	gallery.setOnItemClick(new GalleryItemClickListener(this));
		// The header is added before any adapter is set, as ListView on older platform versions
		// requires.
		newsList.addHeaderView(headerView);
		gallery.setListView(newsList);
		newsList.setAdapter(null);
		if (!loadCachedNews()) {
			newsList.startRefresh();
		}

	}

	@Override
	void createView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.news, null);
		view.findViewById(R.id.ib_left).setVisibility(View.INVISIBLE);
		TextView title = (TextView) view.findViewById(R.id.tv_title);
		title.setText(R.string.news_legal);
		headerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.news_head, null);
		gallery = (MyGallery) headerView.findViewById(R.id.gallery_news_ad);
		ViewGroup.LayoutParams params = gallery.getLayoutParams();
		// Gallery height is three fifths of the screen width; for example, 1080 px wide gives 648
		// px.
		params.height = SystemUtils.getDisplayMetrics(getActivity()).widthPixels * 3 / 5;
		gallery.setLayoutParams(params);
		dotIndicator = (ImageView) headerView.findViewById(R.id.iv_dot);
		newsList = (ExpandListView) view.findViewById(R.id.lv_news);
		View bottomSpace = LayoutInflater.from(getActivity()).inflate(
				R.layout.navigation_bootom_spacing, null);
		newsList.addFooterView(bottomSpace);

	}

	@Override
	public void onClick(View v) {
		// Any click routed here only ends the list's refresh indicator.
		newsList.completeRefresh();
	}
}
