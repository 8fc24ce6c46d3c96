package com.ixtera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ixtera.db.DBManager;
import com.ixtera.db.DBManagerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ActivityTest {

    @Test
    public void articleShowsStoredNewsAndMarksItRead() {
        DBManager dbManager = new DBManager(RuntimeEnvironment.getApplication());
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        list.add(DBManagerTest.news(5, 1, 1, 1000));
        dbManager.addNewslist(list, DBManagerTest.JSON_KEY, 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewContentActivity.class)
                .putExtra("newsId", "5").putExtra("catId", "1").putExtra("title", "title 5");

        Activity activity = Robolectric.buildActivity(NewContentActivity.class, intent).setup().get();
        assertEquals("title 5", ((TextView) activity.findViewById(R.id.content_title)).getText().toString());
        assertEquals("text 5", ((TextView) activity.findViewById(R.id.content_description)).getText().toString());
        assertEquals(1, dbManager.queryNewsEntityCursor(1, 0).get(0).getReadStatus());
    }

    @Test
    public void cityListStarts() {
        assertFalse(Robolectric.buildActivity(CityListActivity.class).setup().get().isFinishing());
    }
}
