package com.ixtera.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtera.R;
import com.ixtera.bean.NewsEntity;

import java.util.ArrayList;

/**
 * The rows of a news list: title and author; the title turns grey once the news is read.
 */
public class NewsAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<NewsEntity> newsList;

	public NewsAdapter(Activity activity, ArrayList<NewsEntity> newsList) {
		this.activity = activity;
		this.newsList = newsList;
	}

	@Override
	public int getCount() {
		return newsList.size();
	}

	@Override
	public NewsEntity getItem(int position) {
		return newsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.news_item, parent, false);
		}
		NewsEntity news = newsList.get(position);
		TextView title = (TextView) convertView.findViewById(R.id.item_title);
		title.setText(news.getAtitle());
		title.setTextColor(news.getReadStatus() == 1 ? Color.GRAY : Color.BLACK);
		((TextView) convertView.findViewById(R.id.item_author)).setText(news.getAuthor());
		return convertView;
	}
}
