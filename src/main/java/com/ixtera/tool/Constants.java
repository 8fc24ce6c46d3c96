package com.ixtera.tool;

import com.ixtera.bean.NewsEntity;
import com.ixtera.db.DBManager;

import java.util.ArrayList;

public class Constants {
	/**
	 * One page of at most 10 stored news of a tab, from row start on.
	 */
	public static ArrayList<NewsEntity> getNewsList_rm(DBManager dbManager, int newsClassifyId, int start) {
		return dbManager.queryNewsEntityCursor(newsClassifyId, start);
	}
}
