package com.ixtera;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.TextView;

import com.ixtera.base.BaseActivity;
import com.ixtera.db.DBManager;
import com.ixtera.db.DatabaseHelper;

/**
 * The article screen: the title handed in as "title" and the stored description of the news
 * "newsId", which it marks read.
 */
public class NewContentActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_content);
		String newsId = getIntent().getStringExtra("newsId");
		((TextView) findViewById(R.id.content_title)).setText(getIntent().getStringExtra("title"));
		DBManager dbManager = new DBManager(this);
		Cursor c = dbManager.queryTheCursorSqlCanshu("SELECT description FROM " + DatabaseHelper.TABLE_NEWSENTITY + " where id= ? ", new String[]{newsId});
		if (c.moveToFirst()) {
			((TextView) findViewById(R.id.content_description)).setText(c.getString(0));
		}
		c.close();
		dbManager.updateReadStatus(Integer.parseInt(newsId), 1);
		dbManager.closeDB();
	}

}
