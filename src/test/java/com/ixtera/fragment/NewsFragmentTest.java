package com.ixtera.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ixtera.MainActivity;
import com.ixtera.NewContentActivity;
import com.ixtera.R;
import com.ixtera.app.AppApplication;
import com.ixtera.db.DBManager;
import com.ixtera.db.DBManagerTest;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import portal.NewsServer;

/** MainActivity's tabs against the news server's stand-in, serving src/test/resources/news.tsv. */
@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {
    HttpServer server;
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        AppApplication.gloablMaps.clear();
        AppApplication.addis.clear();
        server = NewsServer.start(Integer.getInteger("http.proxyPort"), "src/test/resources/news.tsv");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Runs the main looper until done holds, while the fragments' requests go on. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static NewsFragment loadedTab(MainActivity activity, int position, int rows) throws InterruptedException {
        ((LinearLayout) activity.findViewById(R.id.mRadioGroup_content)).getChildAt(position).performClick();
        final NewsFragment tab = (NewsFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.mViewPager + ":" + position);
        waitFor(() -> tab.mAdapter != null && tab.mAdapter.getCount() >= rows);
        return tab;
    }

    static List<Integer> ids(NewsFragment tab) {
        List<Integer> ids = new ArrayList<Integer>();
        for (int i = 0; i < tab.mAdapter.getCount(); i++) {
            ids.add(tab.mAdapter.getItem(i).getId());
        }
        return ids;
    }

    static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void firstTabListsStoredNewsAndToastsTheirCount() throws Exception {
        NewsFragment tab = loadedTab(activity, 0, 10);
        assertEquals(Arrays.asList(101, 102, 103, 104, 105, 106, 107, 108, 109, 110), ids(tab));
        assertEquals(10, new DBManager(activity).queryNewsEntityCursor(1, 0).size());
        assertEquals("10", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.addi_text)).getText().toString());
        assertEquals("每天精选有深度的微信头条！", tab.item_textview.getText().toString());
    }

    @Test
    public void categoryTabFetchesItsNewsOnFirstVisit() throws Exception {
        NewsFragment tab = loadedTab(activity, 3, 1);
        assertEquals(Arrays.asList(201), ids(tab));
    }

    @Test
    public void pullToRefreshReloadsTheList() throws Exception {
        NewsFragment tab = loadedTab(activity, 0, 10);
        ArrayList<HashMap<String, Object>> newer = new ArrayList<HashMap<String, Object>>();
        newer.add(DBManagerTest.news(999, 3, 1, 2000000000L));
        new DBManager(activity).addNewslist(newer, DBManagerTest.JSON_KEY, 3);

        long t = SystemClock.uptimeMillis();
        tab.mListView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        tab.mListView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 300, 0));
        tab.mListView.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, 300, 0));
        idleFor(2);
        waitFor(() -> tab.mAdapter.getItem(0).getId() == 999);
        assertEquals(Arrays.asList(999, 101, 102, 103, 104, 105, 106, 107, 108, 109), ids(tab));
    }

    @Test
    public void loadMoreAppendsTheNextPage() throws Exception {
        NewsFragment tab = loadedTab(activity, 2, 10);
        ListAdapter rows = tab.mListView.getAdapter();
        rows.getView(rows.getCount() - 1, null, tab.mListView).performClick();
        idleFor(2);
        waitFor(() -> tab.mAdapter.getCount() == 12);
        assertEquals(Arrays.asList(111, 112), ids(tab).subList(10, 12));
        assertEquals(0, tab.mAdapter.getItem(9).getMark());
        assertEquals(5, tab.mAdapter.getItem(11).getMark());
    }

    @Test
    public void hotTabShowsBannerAndMostViewedWithoutFooter() throws Exception {
        NewsFragment tab = loadedTab(activity, 1, 10);
        assertEquals(Arrays.asList(109, 106, 112, 103, 105, 102, 111, 108, 104, 101), ids(tab));
        assertEquals("24小时最热榜单！", tab.item_textview.getText().toString());
        ListAdapter rows = tab.mListView.getAdapter();
        assertEquals(View.GONE, rows.getView(rows.getCount() - 1, null, tab.mListView).getVisibility());
    }

    @Test
    public void rowTapOpensTheArticle() throws Exception {
        NewsFragment tab = loadedTab(activity, 0, 10);
        ListAdapter rows = tab.mListView.getAdapter();
        tab.mListView.performItemClick(rows.getView(2, null, tab.mListView), 2, rows.getItemId(2));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewContentActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("102", started.getStringExtra("newsId"));
    }
}
