package com.ixtera.fragment;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtera.MainActivity;
import com.ixtera.R;
import com.ixtera.bean.NewsEntity;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portal.NewsServer;

/**
 * The README's example: starts the news server's stand-in on stubs/news.tsv, starts the launcher
 * activity of the manifest under Robolectric, lets the first tab load and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class MainExample {

    @Test
    public void run() throws Exception {
        HttpServer server = NewsServer.start(Integer.getInteger("http.proxyPort"), "stubs/news.tsv");
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            MainActivity activity = (MainActivity) Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            NewsFragment tab = NewsFragmentTest.loadedTab(activity, 0, 10);

            LinearLayout tabs = (LinearLayout) activity.findViewById(R.id.mRadioGroup_content);
            StringBuilder titles = new StringBuilder("tabs:");
            for (int i = 0; i < tabs.getChildCount(); i++) {
                titles.append(' ').append(((TextView) tabs.getChildAt(i)).getText());
            }
            System.out.println(titles);
            System.out.println(tab.item_textview.getText());
            for (int i = 0; i < tab.mAdapter.getCount(); i++) {
                NewsEntity news = tab.mAdapter.getItem(i);
                System.out.println((i + 1) + ". " + news.getAtitle() + " (" + news.getAuthor() + ")");
            }
        } finally {
            server.stop(0);
        }
    }
}
