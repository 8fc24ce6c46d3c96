/*
 * Stand-in for the pull-to-refresh list view that NewsFragment uses, which no registry serves here;
 * written from its callers. A ListView with a header row showing the text setRefreshTime sets and a
 * footer row that setPullLoadEnable shows or hides. Pulling the list down from its top calls
 * onRefresh, a tap on the footer calls onLoadMore; stopRefresh and stopLoadMore end those states.
 */
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView {
	private final TextView mHeaderView;
	private final TextView mFooterView;
	private IXListViewListener mListViewListener;
	private boolean mPullRefreshing;
	private boolean mPullLoading;
	private float mDownY;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		mHeaderView = new TextView(context);
		mHeaderView.setPadding(padding, padding, padding, padding);
		addHeaderView(mHeaderView);
		mFooterView = new TextView(context);
		mFooterView.setPadding(padding, padding, padding, padding);
		mFooterView.setText("加载更多");
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mPullLoading && mListViewListener != null) {
					mPullLoading = true;
					mListViewListener.onLoadMore();
				}
			}
		});
		addFooterView(mFooterView);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && !mPullRefreshing && mListViewListener != null
				&& getFirstVisiblePosition() == 0 && ev.getY() - mDownY > 60 * getResources().getDisplayMetrics().density) {
			mPullRefreshing = true;
			mListViewListener.onRefresh();
		}
		return super.onTouchEvent(ev);
	}

	public void setPullLoadEnable(boolean enable) {
		mFooterView.setVisibility(enable ? VISIBLE : GONE);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListViewListener = listener;
	}

	public void stopRefresh() {
		mPullRefreshing = false;
	}

	public void stopLoadMore() {
		mPullLoading = false;
	}

	public void setRefreshTime(String time) {
		mHeaderView.setText(time);
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
