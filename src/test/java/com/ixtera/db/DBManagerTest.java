package com.ixtera.db;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.ixtera.app.AppApplication;
import com.ixtera.bean.NewsClassify;
import com.ixtera.bean.NewsEntity;
import com.ixtera.bean.Person;
import com.ixtera.bean.Toutiao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {
    public static final String[] JSON_KEY = {"id", "catid", "title", "description", "mpid", "mp", "like", "view", "add_time"};
    DBManager dbManager;

    @Before
    public void setUp() {
        AppApplication.addis.clear();
        dbManager = new DBManager(RuntimeEnvironment.getApplication());
    }

    static Person person(String name, int age) {
        Person person = new Person();
        person.name = name;
        person.age = age;
        person.info = name + " info";
        return person;
    }

    static NewsClassify classify(int id) {
        NewsClassify classify = new NewsClassify();
        classify.id = id;
        classify.title = "c" + id;
        return classify;
    }

    /** One news item as Json hands it on: catid, like, view and add_time as given. */
    public static HashMap<String, Object> news(int id, int catid, int view, long addTime) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        Object[] values = {id, catid, "title " + id, "text " + id, "m" + id, "author " + id, 1, view, addTime};
        for (int i = 0; i < JSON_KEY.length; i++) {
            map.put(JSON_KEY[i], values[i]);
        }
        return map;
    }

    static List<Integer> ids(List<NewsEntity> page) {
        List<Integer> ids = new ArrayList<Integer>();
        for (NewsEntity news : page) {
            ids.add(news.getId());
        }
        return ids;
    }

    @Test
    public void persons() {
        dbManager.add(Arrays.asList(person("a", 20), person("b", 30), person("c", 40)));
        dbManager.updateAge(person("b", 45));
        List<Person> aged45 = dbManager.querySqlCanshu(person("x", 45));
        assertEquals(1, aged45.size());
        assertEquals("b", aged45.get(0).name);
        assertEquals("b info", aged45.get(0).info);

        dbManager.deleteOldPerson(person("x", 40));
        List<Person> left = dbManager.query();
        assertEquals(1, left.size());
        assertEquals("a", left.get(0).name);
        assertEquals(20, left.get(0).age);
    }

    @Test
    public void toutiao() {
        dbManager.addToutiao(Arrays.asList(new Toutiao("t1", 100, "news", "p1"), new Toutiao("t2", 200, "news", "p2")));
        Cursor c = dbManager.queryToutiaoCursor();
        assertEquals(2, c.getCount());
        c.moveToLast();
        assertEquals("t2", c.getString(c.getColumnIndex("title")));
        assertEquals(200, c.getInt(c.getColumnIndex("addtime")));
        c.close();
    }

    @Test
    public void categoriesSkipStoredIds() {
        dbManager.addNewsClassifylist(new ArrayList<NewsClassify>(Arrays.asList(classify(1), classify(2), classify(1))), null);
        dbManager.addNewsClassifylist(new ArrayList<NewsClassify>(Arrays.asList(classify(2), classify(3))), null);
        Cursor c = dbManager.queryNewsClassifyCursor();
        assertEquals(3, c.getCount());
        c.moveToLast();
        assertEquals(3, c.getInt(c.getColumnIndex("id")));
        assertEquals("c3", c.getString(c.getColumnIndex("title")));
        c.close();
    }

    @Test
    public void newsStorePagesAndReadStatus() {
        long now = System.currentTimeMillis() / 1000;
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        for (int id = 1; id <= 12; id++) {
            list.add(news(id, id <= 11 ? 1 : 2, id, now - 100 * id));
        }
        assertEquals(12, dbManager.addNewslist(list, JSON_KEY, 0));
        assertEquals(12, AppApplication.addis.size());

        // stored ones only get like and view; id 13 is new
        ArrayList<HashMap<String, Object>> again = new ArrayList<HashMap<String, Object>>();
        again.add(news(2, 9, 50, 0));
        again.add(news(13, 3, 1, now - 2 * 86400));
        assertEquals(1, dbManager.addNewslist(again, JSON_KEY, 0));
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10), ids(dbManager.queryNewsEntityCursor(0, 0)));
        assertEquals(Arrays.asList(11, 12, 13), ids(dbManager.queryNewsEntityCursor(0, 10)));
        assertEquals(Arrays.asList(12), ids(dbManager.queryNewsEntityCursor(2, 0)));
        assertEquals(Arrays.asList(11), ids(dbManager.queryNewsEntityCursor(1, 10)));
        assertEquals(String.valueOf(now - 1100), AppApplication.gloablMaps.get("time1"));

        // the hot list: stored ones re-tagged 1024, of the last 24 hours, most viewed first
        ArrayList<HashMap<String, Object>> hot = new ArrayList<HashMap<String, Object>>();
        hot.add(news(3, 1, 5, 0));
        hot.add(news(2, 1, 300, 0));
        hot.add(news(13, 3, 900, 0));
        hot.add(news(14, 4, 40, now - 10));
        assertEquals(1, dbManager.addNewslist(hot, JSON_KEY, 1024));
        assertEquals(Arrays.asList(2, 14, 3), ids(dbManager.queryNewsEntityCursor(1024, 0)));
        assertEquals(Arrays.asList(2, 3, 4), ids(dbManager.queryNewsEntityCursor(1, 0)).subList(1, 4));

        dbManager.updateReadStatus(3, 1);
        for (NewsEntity news : dbManager.queryNewsEntityCursor(1, 0)) {
            assertEquals(news.getId() == 3 ? 1 : 0, news.getReadStatus());
        }
    }
}
