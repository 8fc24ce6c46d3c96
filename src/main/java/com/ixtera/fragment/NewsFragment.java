/*
 * Shows one category tab of news items in a pull-to-refresh list, filled first from a local
 * database and then from an HTTP endpoint. A worker thread builds the request URL from the
 * category id and entries in AppApplication.gloablMaps, posts it, parses the JSON array and sends
 * the outcome to the main-thread handler. The handler stores returned rows through DBManager,
 * shows a toast with the count of added rows, and then reloads or appends rows from the database
 * at the current start offset. Pull-down refresh resets start to 0 and load-more advances it by
 * 10, both after a 2-second delay. The fields newsList, start, act and rfcsh are shared by all
 * these paths.
 */
package com.ixtera.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtera.NewContentActivity;
import com.ixtera.R;
import com.ixtera.adapter.NewsAdapter;
import com.ixtera.app.AppApplication;
import com.ixtera.bean.NewsEntity;
import com.ixtera.db.DBManager;
import com.ixtera.http.HttpPostRequest;
import com.ixtera.json.Json;
import com.ixtera.tool.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import me.maxwin.view.XListView;

public class NewsFragment extends Fragment implements XListView.IXListViewListener{
	XListView mListView;
	NewsAdapter mAdapter;
	private Handler mHandler;

	TextView item_textview;
	private TextView item_title;
	ImageView detail_loading;
	int newsClassifyId;
	int atid;
	String text;
	ArrayList<HashMap<String,Object>> list;
	ArrayList<NewsEntity> newsList=new ArrayList<NewsEntity>();
	Activity activity;
	private String act="new"; 
	/**
	 * Posted with every request; value[0] is replaced by the category id in onCreate before any
	 * fetch.
	 */
	private String[] key={"newsClassifyId"};
	private String[] value={"1"};
	/**
	 * Field names read from each JSON object and also handed to DBManager.addNewslist to map the
	 * stored columns.
	 */
	private String[] jsonKey={"id","catid","title","description","mpid","mp","like","view","add_time"};
	private String jsonName="json_list";
	public DBManager dbManager;
	private static int refreshCnt = 0;
	private int addi = 0;// 新增的新闻条数 
	/**
	 * Offset passed to Constants.getNewsList_rm; it is 0 for the first page and grows by 10 on
	 * each load-more.
	 */
	private int start=0;//每次加载的start条
	public ProgressDialog proDialog = null;
	private Context context;
	private View addi_layout;
	private Toast  toast = null;
	private View at = null;
	private TextView title;
	private ImageView image;
	private int at_x, at_y;
	/**
	 * Counts automatic refetches made from the handler, limiting them to 3 while the list has rows
	 * and to 2 while it is empty.
	 */
	private int rfcsh = 0;
	private ViewGroup.LayoutParams params;
	TextView vg;
	
	/**
	 * These codes equal the request result codes, so the raw result can be used as msg.what.
	 */
	public static final int SET_NEWSONE = 0;	
	public static final int SET_NEWSLIST = 1;	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle bundle=getArguments();
		// Without arguments the tab gets category 0 and position 0, which selects the mid-based
		// URL and toast position type 0.
		text=bundle != null ?  bundle.getString("text"):"";
		newsClassifyId=bundle != null ?  bundle.getInt("newsClassifyId"):0;
		atid =bundle != null ?  bundle.getInt("id"):0;
		value[0]= String.valueOf(newsClassifyId);
		super.onCreate(savedInstanceState);
	}
	@Override 
	public void onAttach(Activity activity){ 
		this.activity=activity;
		super.onAttach(activity); 
	} 
	@Override 
	public void setUserVisibleHint(boolean isVisibleToUser){ 
		if(isVisibleToUser)//用户可见
		{
			// A tab that already holds rows only re-renders through the handler; an empty tab
			// fetches from the network, once it is added (before that, onCreate has not read
			// its category yet, and initData fetches instead).
			if(newsList!=null && newsList.size()!=0){
				handler.obtainMessage(SET_NEWSLIST).sendToTarget();
			}else if(isAdded()){
				gethttpItems();
			}
		}else {
			// Hiding the tab resets paging so a later fetch handled here reloads from the first
			// page.
			start=0;
		}
		super.setUserVisibleHint(isVisibleToUser); 
	} 
	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) { 
		start=0;
		// Defaults of 0 apply when the global map has no entry; the handler recomputes both before
		// showing a toast.
		at_x =(AppApplication.gloablMaps.get("at_x") !=null ? (Integer)AppApplication.gloablMaps.get("at_x") :0 );
		at_y =(AppApplication.gloablMaps.get("at_y") !=null ? (Integer)AppApplication.gloablMaps.get("at_y") :0 );
		// addi浮层初始化
		addi_layout = LayoutInflater.from(getActivity()).inflate(R.layout.addi_toast, null);
		image = (ImageView) addi_layout.findViewById(R.id.addi_icon);
		image.setImageResource(R.drawable.about);
		title = (TextView) addi_layout.findViewById(R.id.addi_text);
		// The layout is inflated detached, so vg refers to a child of this copy at index atid, not
		// of a view on screen.
		LinearLayout main_LinearLayout=(LinearLayout)LayoutInflater.from(getActivity()).inflate(R.layout.main, null).findViewById(R.id.mRadioGroup_content);
		vg=(TextView)main_LinearLayout.getChildAt(atid);
		
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.news_fragment, null);
		context = getActivity();
		item_title=(TextView)view.findViewById(R.id.item_title);
		mListView = (XListView) view.findViewById(R.id.mListView);
		mListView.setPullLoadEnable(true);
		mListView.setCacheColorHint(Color.TRANSPARENT);
		mListView.setXListViewListener(this);
		dbManager = new DBManager(context);
		item_textview=(TextView)view.findViewById(R.id.item_textview);
		detail_loading=(ImageView)view.findViewById(R.id.detail_loading);
		
		top_progress=(ProgressBar)view.findViewById(R.id.top_progress);
		top_refresh=(ImageView)view.findViewById(R.id.top_refresh);
		
		// Created on the main thread, so the delayed refresh and load-more runnables also run
		// there and may touch views.
		mHandler = new Handler();
		initData();
		return view;
	}
	private void initData() {
		// Local rows are shown first. A visible tab with none fetches now; otherwise the network
		// is consulted later, from setUserVisibleHint or refresh.
		geneItems();
		setAdp();
		if(getUserVisibleHint() && newsList.size()==0){
			gethttpItems();
		}
	}
	
	private ProgressBar top_progress;
	public ImageView top_refresh;
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	// start: prepare for loading data
	private void geneItems() {
		
		// 从本地数据库取一次
		newsList = Constants.getNewsList_rm(dbManager,newsClassifyId,start);
		
	}
	
	private String[] array;//json参数的数组
	
	private void gethttpItems() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg=handler.obtainMessage();
				String url;
				
				// Example: category 5 with no "time5" entry and act "new" gives
				// ?act=new&cat=5&mid=<mid>; once "time5" exists the time parameter is added.
				if(newsClassifyId==0){
					url = "http://app.news-portal.example/index.php?mid="+AppApplication.gloablMaps.get("mid");
				}else if(newsClassifyId==1024){
					url = "http://app.news-portal.example/index.php?a=getHot24";
				}else if(AppApplication.gloablMaps.get("time"+newsClassifyId)==null){
					// 第一次刷新
					url = "http://app.news-portal.example/index.php?act="+act+"&cat="+newsClassifyId+"&mid="+AppApplication.gloablMaps.get("mid");
				}else{
					url = "http://app.news-portal.example/index.php?act="+act+"&time="+AppApplication.gloablMaps.get("time"+newsClassifyId)+"&cat="+newsClassifyId+"&mid="+AppApplication.gloablMaps.get("mid");
				}
				HttpPostRequest post = new HttpPostRequest();
				int result=post.requestHttp(url, key, value);
				String webContent = post.getWebContext();
				System.out.println("获取的网络url==="+url);
				System.out.println("获取的网络字符串==="+webContent);
				// what is set to the request result, so only result 1 (equal to SET_NEWSLIST)
				// triggers list handling. A result of 0 lands on SET_NEWSONE, which takes back a
				// failed load-more's page step.
				msg.what = result;
				if(result==1)
				{
					//http请求成功
					Json json=new Json();
					if(jsonName!=null)
					{
						// The parsed list travels in msg.obj; the handler still checks it for
						// null.
						msg.obj=json.getJSONArray(webContent, jsonKey, jsonName);
					}
					else
					{
						array=json.getJSON(webContent, jsonKey);
					}
				}
				// Sent for every result code, so a failed request still reaches the handler.
				handler.sendMessage(msg);
			}
		}).start();
	}
	

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
						case SET_NEWSONE:	
							// Undoes the load-more step: start 10 after a failed request goes back
							// to 0, while start 0 stays 0.
							if(start>9){
								start=start-10;
							}
							break;			
						case SET_NEWSLIST:	
							// 服务端数据结果集
							// Each fetch hands its own list with its message.
							list=(ArrayList<HashMap<String,Object>>)msg.obj;
							
							if(list!=null){
								// addi is the number of rows the database accepted; the toast
								// appears only when it is above 0.
								addi = dbManager.addNewslist(list,jsonKey,newsClassifyId);
								if(addi > 0){
									int wzzbarr[]=(int[]) AppApplication.gloablMaps.get("wzzbarr");
									int zbtype;
									// The toast position type follows atid: 0 and 1 for the first
									// two tabs, 3 and 4 for atid equal to wzzbarr[4]-2 and
									// wzzbarr[4]-1, and 2 between them when wzzbarr[4] is above 5.
									// Example: wzzbarr[4]=8 gives type 2 for atid 3, type 3 for 6
									// and type 4 for 7.
									if(atid==0){
										zbtype=0;
									}else if(atid==1){
										zbtype=1;
									}
									else if(wzzbarr[4]>5 && atid>1 && atid <wzzbarr[4]-2 ){
										zbtype=2;
									}else if(atid==wzzbarr[4]-2){
										zbtype=3;
									}
									else if (atid==wzzbarr[4]-1){
										zbtype=4;
									}else{
										zbtype=0;
									}
									int at_xy[]=getXYbycid(zbtype,0);
									at_x=at_xy[0];
									at_y=at_xy[1];
									title.setText(String.valueOf(addi));
									toast = new Toast(context);
									toast.setGravity(Gravity.TOP | Gravity.RIGHT, at_x, at_y);
									toast.setDuration(Toast.LENGTH_LONG);
									toast.setView(addi_layout);
									toast.show();
									// Keeps the added count under "at_" plus the tab position for
									// other readers of the global map.
									AppApplication.gloablMaps.put("at_"+(atid),addi);
								}
							}
							// start above 9 means a load-more page, so rows at the new offset are
							// appended to the current list, marked 5, and the adapter is notified
							// in place.
							if(start>9){
								ArrayList<NewsEntity> newsList2 = Constants.getNewsList_rm(dbManager,newsClassifyId,start);
								if(newsList2.size()>0){
									for(NewsEntity entity: newsList2){
										entity.setMark(5);
										newsList.add(entity);
									}
									mAdapter.notifyDataSetChanged();
								}
							}else{
								// First page: the list is reloaded from the database and a new
								// adapter is bound.
								geneItems();
								if(newsList.size()>0){
									setAdp();
									// Fewer than 9 local rows trigger another fetch.
									if(newsList.size()<9 && rfcsh<3){
										gethttpItems();
										rfcsh ++;
									}
								}else{
									// With no rows at all the full refresh path runs again.
									if(rfcsh<2){
										onRefresh();
										rfcsh ++;
									}
								}
							}
							break;
						default:
							break;	
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 下拉刷新，重新初始化适配器
	 */
	@Override
	public void onRefresh() {
		// The reset runs 2000 ms later on the main thread.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				start=0;
				newsList.clear();
				AppApplication.addis.clear();
				geneItems();
				// With local rows the handler gets SET_NEWSLIST with no list, so nothing is stored
				// and it just reloads the first page via geneItems.
				if (newsList != null && newsList.size() != 0) {
					handler.obtainMessage(SET_NEWSLIST).sendToTarget();
				} else{
					// add from net
					act="new";
					gethttpItems();
				}
				// Stops both indicators as soon as the work is started, before any network reply.
				onLoad();
			}
		}, 2000);
	}
	public void setAdp(){
		detail_loading.setVisibility(View.GONE);
		// A new adapter is built over the current newsList each time.
		mAdapter = new NewsAdapter(activity,newsList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View v,int position, long id) {
				v.setSelected(true);
				v.setBackgroundColor(Color.WHITE);	
				Intent intent=new Intent();
				int tmpid=0;
				// Positions are shifted by one, so position 1 opens item 0 and position 0 also
				// maps to item 0. Example: with 10 items, position 11 is past the end and opens
				// item 9, sending pic instead of catId.
				if(newsList.size()>0 && position>newsList.size()){
					int i=(newsList.size()-1);
					tmpid=newsList.get(i).getId();
					intent.putExtra("newsId", newsList.get(i).getId().toString());
					intent.putExtra("title",newsList.get(i).getAtitle());
					intent.putExtra("pic",newsList.get(i).getLocal());
				}else{
					int i = (position-1)>0? position-1:0;
					intent.putExtra("newsId", newsList.get(i).getId().toString());
					intent.putExtra("catId", newsList.get(i).getCatid().toString());
					intent.putExtra("title", newsList.get(i).getAtitle());
					tmpid=newsList.get(i).getId();
				}
				// Drops the opened item's id from the global addis collection.
				Iterator<Integer> it=AppApplication.addis.iterator();
				while(it.hasNext()){
					if(it.next() == tmpid){
						it.remove();
					}
				}
				intent.setClass(context, NewContentActivity.class);
				startActivity(intent);
			}
		});
		setToptext();
	}
	/**
	 * 上拉加载更多
	 */
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The offset is advanced before the fetch; if the request fails, SET_NEWSONE steps
				// it back.
				AppApplication.addis.clear();
				start=start+10;
				act="more";
				gethttpItems();
				onLoad();
			}
		}, 2000);
	}
	
	/**
	 * Returns {x, y} for the toast from the "wzzbarr" array, or zeros when it is absent. y is
	 * wzzbarr[3] for types 0 to 4. Example for type 0 with wzzbarr[0]=100 and wzzbarr[2]=1000: x =
	 * 1000-100-50-2 = 848; type 1 gives 1000-200-50-3 = 747 by integer division.
	 */
	public int[] getXYbycid(int zbtype,Integer wzzbeach) {
		int[] tmp = new int[2];
		int wzzbarr[]=(int[]) AppApplication.gloablMaps.get("wzzbarr"); 
		switch(zbtype){
			case 0:		
				tmp[0]= wzzbarr!=null? wzzbarr[2]-wzzbarr[0]-wzzbarr[0]/2-wzzbarr[0]/50:0;
				tmp[1]= wzzbarr!=null? wzzbarr[3]:0;
				break;
			case 1:
				tmp[0]= wzzbarr!=null? wzzbarr[2]-wzzbarr[0]*2-wzzbarr[0]/2-wzzbarr[0]/28:0;
				tmp[1]= wzzbarr!=null? wzzbarr[3]:0;
				break;
			case 2:
				tmp[0]= wzzbarr!=null? wzzbarr[1]:0;
				tmp[1]= wzzbarr!=null? wzzbarr[3]:0;
				break;
			case 3:
				tmp[0]= wzzbarr!=null? wzzbarr[0]:0;
				tmp[1]= wzzbarr!=null? wzzbarr[3]:0;
				break;
			case 4:
				tmp[0]= 0;
				tmp[1]= wzzbarr!=null? wzzbarr[3]:0;
				break;
			default:
				tmp[0]= 0;
				tmp[1]= 0;
				break;
		}
		return tmp;
	}
	/**
	 * Categories 0 and 1024 show a banner above the list, and 1024 also turns off load-more; other
	 * categories hide the banner and give the list the full area.
	 */
	public void setToptext(){
		if(newsClassifyId==0){
			item_textview.setText("每天精选有深度的微信头条！");
			item_textview.setVisibility(View.VISIBLE);
			item_textview.setBackgroundColor(Color.argb(255, 255, 242, 213));
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
			// The list is laid out below the banner text.
			layoutParams.addRule(RelativeLayout.BELOW, R.id.item_textview);  
            mListView.setLayoutParams(layoutParams);
		}else if(newsClassifyId==1024){
			mListView.setPullLoadEnable(false);
			item_textview.setText("24小时最热榜单！");
			item_textview.setVisibility(View.VISIBLE);
			item_textview.setBackgroundColor(Color.argb(255, 255, 242, 213));
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
			layoutParams.addRule(RelativeLayout.BELOW, R.id.item_textview);  
            mListView.setLayoutParams(layoutParams);
		}else{
			item_textview.setVisibility(View.GONE);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
			layoutParams.setMargins(0,0, 0, 0);  
            mListView.setLayoutParams(layoutParams);
		}
	}
}
