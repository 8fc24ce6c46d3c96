package com.ixtera;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtera.app.AppApplication;
import com.ixtera.fragment.NewsFragment;

/**
 * The launcher: a tab bar of the news categories over a pager of their NewsFragments.
 */
public class MainActivity extends FragmentActivity {
	private LinearLayout mRadioGroup_content;
	private ViewPager mViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		final String[] titles = getResources().getStringArray(R.array.news_classify_titles);
		final int[] ids = getResources().getIntArray(R.array.news_classify_ids);
		mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		int tabWidth = screenWidth / titles.length;
		for (int i = 0; i < titles.length; i++) {
			TextView tab = new TextView(this);
			tab.setText(titles[i]);
			tab.setGravity(Gravity.CENTER);
			final int page = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(page);
				}
			});
			mRadioGroup_content.addView(tab, new LinearLayout.LayoutParams(tabWidth, LinearLayout.LayoutParams.MATCH_PARENT));
		}
		// Where NewsFragment places its new-items toast: tab width, toast x for the middle tabs,
		// screen width, toast y (the tab bar's bottom), tab count.
		AppApplication.gloablMaps.put("wzzbarr", new int[]{tabWidth, (screenWidth - tabWidth) / 2, screenWidth,
				mRadioGroup_content.getLayoutParams().height, titles.length});
		mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return titles.length;
			}

			@Override
			public Fragment getItem(int position) {
				Bundle bundle = new Bundle();
				bundle.putString("text", titles[position]);
				bundle.putInt("newsClassifyId", ids[position]);
				bundle.putInt("id", position);
				NewsFragment fragment = new NewsFragment();
				fragment.setArguments(bundle);
				return fragment;
			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		selectTab(0);
	}

	private void selectTab(int position) {
		for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
			((TextView) mRadioGroup_content.getChildAt(i)).setTextColor(i == position ? Color.RED : Color.BLACK);
		}
	}
}
