/*
 * Stores and reads news categories, news items, headline items and person records in the SQLite
 * database opened through DatabaseHelper. The constructor opens one writable connection that every
 * method shares, so it must run before any other call, and closeDB ends its use. The batch writers
 * wrap their loops in a transaction and first ask the count helpers whether an id is already
 * stored. They insert new rows and, for news items, refresh the counts on existing ones.
 * queryNewsEntityCursor pages news rows back into NewsEntity objects, while the cursor-returning
 * queries hand their open cursor to the caller.
 */
package com.ixtera.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixtera.AppConstants;
import com.ixtera.app.AppApplication;
import com.ixtera.bean.NewsClassify;
import com.ixtera.bean.NewsEntity;
import com.ixtera.bean.Person;
import com.ixtera.bean.Toutiao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DBManager {
    private DatabaseHelper helper;
    /**
     * This is the single writable connection shared by every method; it is opened in the
     * constructor and closed only by closeDB.
     */
    private SQLiteDatabase db;

    public DBManager(Context context) {
        helper = new DatabaseHelper(context);
        // 因为getWritableDatabase内部调用了mContext.openOrCreateDatabase(mName, 0, mFactory);
        // 所以要确保context已初始化,我们可以把实例化DBManager的步骤放在Activity的onCreate里
        db = helper.getWritableDatabase();
    }

    /**
     * Counts NewsClassify rows whose id column equals id. count(*) always yields exactly one row,
     * so moveToFirst succeeds and the result is 0 when nothing matches. addNewsClassifylist uses
     * it to skip categories that are already stored.
     */
    public int queryNewsClassfy_getcount_byid(int id) {
    	Log.d(AppConstants.LOG_TAG, "DBManager --> queryNewsEntityCursor");
    	String sql = "SELECT count(*) as count FROM "+ DatabaseHelper.TABLE_NEWSCLASSIFY+ " where id= ? ";
     	Cursor c = db.rawQuery(sql, new String[]{String.valueOf(id)});
   	 	c.moveToFirst();
   	 	int count = c.getInt(c.getColumnIndex("count"));
     	c.close();
     	
     	return count;
    }

    /**
     * Same count over NewsEntityTable; addNewslist uses a result below 1 to choose an insert over
     * an update.
     */
    public int queryNewsEntity_getcount_byid(int id) {
    	Log.d(AppConstants.LOG_TAG, "DBManager --> queryNewsEntityCursor");
    	String sql = "SELECT count(*) as count FROM "+ DatabaseHelper.TABLE_NEWSENTITY+ " where id= ? ";
     	Cursor c = db.rawQuery(sql, new String[]{String.valueOf(id)});
   	 	c.moveToFirst();
   	 	int count = c.getInt(c.getColumnIndex("count"));
     	c.close();
     	
     	return count;
    }
    
    
    /**
     * add news classifies that are not stored yet
     * 
     * @param newsClassifys
     */
    public void addNewsClassifylist(ArrayList<NewsClassify> newsClassifys,String[] jsonKey) {
        Log.d(AppConstants.LOG_TAG, "DBManager --> NewsClassify");
        db.beginTransaction();	//开始事务
        try {
            for (NewsClassify newsClassify : newsClassifys) {
                // Only ids not yet in the table are inserted. The check runs inside the same open
                // transaction, so it also sees rows inserted earlier in this loop, and an id
                // repeated in the list is stored once.
                if(queryNewsClassfy_getcount_byid(newsClassify.id)<1){
                	  // VALUES(null, ...) lets SQLite assign _id; the four parameters fill id,
                	  // cid, title and is_myinterest in the column order DatabaseHelper.onCreate
                	  // declares.
                	  db.execSQL("INSERT INTO " + DatabaseHelper.TABLE_NEWSCLASSIFY + " VALUES(null, ?, ?, ?,?)",
                              new Object[]{newsClassify.id, newsClassify.cid,newsClassify.title,newsClassify.is_myinterest});
                }
            }
            // An exception from any insert skips this mark, so endTransaction rolls back and
            // either all new categories are stored or none.
            db.setTransactionSuccessful();	//设置事务成功完成
        } finally {
            db.endTransaction();	//结束事务
        }
        
    }
    
    
    /**
     * add new news entries, update like/view of existing ones
     * 
     * @param list
     * @return number of inserted entries
     */
    public int addNewslist(ArrayList<HashMap<String, Object>> list,String[] jsonKey,Integer newsClassifyId) {
    	// addi counts inserted rows and becomes the return value; upi counts the updates made when
    	// newsClassifyId is 1024.
    	int addi=0;
    	int upi=0;
        Log.d(AppConstants.LOG_TAG, "DBManager --> addNewslist");
        db.beginTransaction();	//开始事务
        try {
            // result only gathers the row's values as quoted text for the log lines, and it is
            // reset after each row.
            String result="";
            // s is the number of keys read per row. With the NULL _id and the two values appended
            // below, the INSERT supplies s + 3 values, so it fits the 12-column NewsEntityTable
            // only when s is 9 and the keys run in column order from id to add_time.
            int s = jsonKey.length;
            int size = list.size();
            for(int i=0;i<size;i++){
            	// For example, with s = 9, args has 11 slots: indexes 0 to 8 take the mapped
            	// values, 9 gets readStatus "0" and 10 gets newsClassifyId, matching the 11
            	// placeholders built below.
            	Object[] args = new Object[s+2];
            	StringBuilder placeholders = new StringBuilder();
                for(int j=0;j<s;j++){
                	// A key missing from a row map gives null here and toString throws, which
                	// aborts the whole batch through the rollback in finally.
                	String value = list.get(i).get(jsonKey[j]).toString();
                	args[j] = value;
                	placeholders.append("?,");
                	if(result.equals("")){
                		result +="'"+value+"'";
                	}else{
                    result +=",'"+value+"'";
                	}
                }
                // New rows start with readStatus 0 and carry the caller's newsClassifyId.
                args[s] = "0";
                args[s+1] = ""+newsClassifyId;
                placeholders.append("?,?");
                result +=",'0'";
                result +=",'"+newsClassifyId+"'";
                Log.d(AppConstants.LOG_TAG, "DBManager xxxxx"+queryNewsEntity_getcount_byid(Integer.parseInt(""+list.get(i).get(jsonKey[0])))+"xxxx"+list.get(i).get(jsonKey[0])+"kk"+i+"--> "+result);
                // jsonKey[0] must name a numeric id, since Integer.parseInt throws on anything
                // else and again rolls back the batch. A row whose id is absent is inserted;
                // otherwise its like and view are refreshed.
                if(queryNewsEntity_getcount_byid(Integer.parseInt(""+list.get(i).get(jsonKey[0])))<1){
                	  db.execSQL("INSERT INTO " + DatabaseHelper.TABLE_NEWSENTITY + " VALUES(NULL,"+placeholders+")", args);
                	  // Each newly inserted id is also appended to AppApplication.addis.
                	  AppApplication.addis.add(Integer.parseInt(""+list.get(i).get(jsonKey[0])));
                	  addi = addi+1;
                      Log.d(AppConstants.LOG_TAG, "DBManager dddddddddddd"+s+"--> "+result);
                }else{
                	// For 1024 the existing row is also re-tagged with newsClassifyId 1024, the
                	// column queryNewsEntityCursor filters on for that value, so updated rows join
                	// that listing. Other values leave the stored newsClassifyId unchanged.
                	if(newsClassifyId==1024){
                        ContentValues cv = new ContentValues();    
                        cv.put("newsClassifyId", newsClassifyId);    
                        // The values under jsonKey[6] and jsonKey[7] are written to like and view.
                        cv.put("like", ""+list.get(i).get(jsonKey[6]).toString());
                        cv.put("view", ""+list.get(i).get(jsonKey[7]).toString());
                        // The update touches every row carrying this id, because id is not a
                        // unique column.
                        db.update(DatabaseHelper.TABLE_NEWSENTITY, cv, "id = ?", new String[]{String.valueOf(Integer.parseInt(""+list.get(i).get(jsonKey[0])))}); 
                        upi = upi+1;
                	}else{
                        ContentValues cv = new ContentValues();    
                        cv.put("like", ""+list.get(i).get(jsonKey[6]).toString());
                        cv.put("view", ""+list.get(i).get(jsonKey[7]).toString());
                        db.update(DatabaseHelper.TABLE_NEWSENTITY, cv, "id = ?", new String[]{String.valueOf(Integer.parseInt(""+list.get(i).get(jsonKey[0])))}); 
                	}
                }
                result = "";
            }
            db.setTransactionSuccessful();	//设置事务成功完成
        } finally {
            db.endTransaction();	//结束事务
        }
        // Updated rows are not counted, so a batch made only of known ids returns 0.
        return addi;
    }
    
    /**
     * Sets readStatus on every news row with this id; an id of 0 or below writes nothing.
     */
    public void updateReadStatus(int id,int readStatus){
    //将数据表中的updateReadStatus，修改阅读状态。
    
    if(id>0){
        Log.d(AppConstants.LOG_TAG, "DBManager --> readStatus:"+id);

    ContentValues cv = new ContentValues();    
    cv.put("readStatus", readStatus);    
    db.update(DatabaseHelper.TABLE_NEWSENTITY, cv, "id = ?", new String[]{String.valueOf(id)}); 
    }
    }
    
    
    

    /**
     * add toutiaos
     * 
     * @param toutiaos
     */
    public void addToutiao(List<Toutiao> toutiaos) {
        Log.d(AppConstants.LOG_TAG, "DBManager --> addToutiao");
        db.beginTransaction();	//开始事务
        try {
            // Every item is inserted with no duplicate check, so passing the same list twice
            // stores each item twice. The parameters follow ToutiaoTable's column order after the
            // auto _id.
            for (Toutiao toutiao : toutiaos) {
                db.execSQL("INSERT INTO " + DatabaseHelper.TABLE_TOUTIAO + " VALUES(null, ?, ?, ?,?)",
                        new Object[]{toutiao.title, toutiao.addtime,toutiao.class_name,toutiao.pics});
            }
            db.setTransactionSuccessful();	//设置事务成功完成
        } finally {
            db.endTransaction();	//结束事务
        }
        
    }
    /**
     * add persons
     * 
     * @param persons
     */
    public void add(List<Person> persons) {
        Log.d(AppConstants.LOG_TAG, "DBManager --> add");
        db.beginTransaction();	//开始事务
        try {
            // As with addToutiao, no existing rows are checked; the three values fill name, age
            // and info.
            for (Person person : persons) {
                db.execSQL("INSERT INTO " + DatabaseHelper.TABLE_NAME + " VALUES(null, ?, ?, ?)",
                        new Object[]{person.name, person.age, person.info});
            }
            db.setTransactionSuccessful();	//设置事务成功完成
        } finally {
            db.endTransaction();	//结束事务
        }
    }

    /**
     * update person's age
     * 
     * @param person
     */
    public void updateAge(Person person) {
        Log.d(AppConstants.LOG_TAG, "DBManager --> updateAge");
        ContentValues cv = new ContentValues();
        cv.put("age", person.age);
        // Rows are matched by name, so every person with that name gets the new age, and nothing
        // changes when none matches.
        db.update(DatabaseHelper.TABLE_NAME, cv, "name = ?", new String[]{person.name});
    }

    /**
     * delete old person
     * 
     * @param person
     */
    public void deleteOldPerson(Person person) {
        Log.d(AppConstants.LOG_TAG, "DBManager --> deleteOldPerson");
        // Deletes every person whose age is at least person.age, using only the argument's age.
        // For example, age 30 removes rows aged 30, 45 and 60 alike.
        db.delete(DatabaseHelper.TABLE_NAME, "age >= ?", new String[]{String.valueOf(person.age)});
    }

    /**
     * query all persons, return list
     * 
     * @return List<Person>
     */
    public List<Person> query() {
        Log.d(AppConstants.LOG_TAG, "DBManager --> query");
        ArrayList<Person> persons = new ArrayList<Person>();
        // Reads the cursor from queryTheCursor and closes it once every row is copied; an empty
        // table gives an empty list.
        Cursor c = queryTheCursor();
        while (c.moveToNext()) {
            Person person = new Person();
            person._id = c.getInt(c.getColumnIndex("_id"));
            person.name = c.getString(c.getColumnIndex("name"));
            person.age = c.getInt(c.getColumnIndex("age"));
            person.info = c.getString(c.getColumnIndex("info"));
            persons.add(person);
        }
        c.close();
        return persons;
    }

    /**
     * Same column mapping as query, limited to rows whose age equals the argument's age.
     */
    public List<Person> querySqlCanshu(Person person_age) {
        Log.d(AppConstants.LOG_TAG, "DBManager --> query");
        ArrayList<Person> persons = new ArrayList<Person>();
        String sql="SELECT * FROM PersonTable where age=? ";
     	Cursor c = db.rawQuery(sql, new String[]{String.valueOf(person_age.age)});
        while (c.moveToNext()) {
            Person person = new Person();
            person._id = c.getInt(c.getColumnIndex("_id"));
            person.name = c.getString(c.getColumnIndex("name"));
            person.age = c.getInt(c.getColumnIndex("age"));
            person.info = c.getString(c.getColumnIndex("info"));
            persons.add(person);
        }
        c.close();
        return persons;
    }
    
    
    /**
     * Runs caller-supplied SQL with its bind arguments; the returned cursor stays open and the
     * caller must close it.
     */
    public Cursor queryTheCursorSqlCanshu(String sql,String[] canshu) {
        Log.d(AppConstants.LOG_TAG, "DBManager --> queryTheCursor");
        Cursor c = db.rawQuery(sql, canshu);
        return c;
    }
    /**
     * Returns one page of up to 10 news items, with start as the row offset: start 0 gives the
     * first ten, start 10 the next ten.
     */
    public ArrayList<NewsEntity> queryNewsEntityCursor(int newsClassifyId,int start) {
        Log.d(AppConstants.LOG_TAG, "DBManager --> queryNewsEntityCursor---start"+start);
        Cursor c;
        // With 0, every item is listed newest first by add_time, with no category filter.
        if(newsClassifyId==0){
        	
        	String sql="SELECT * FROM "+ DatabaseHelper.TABLE_NEWSENTITY+"  order by add_time desc limit ?,10 ";
         	  c = db.rawQuery(sql, new String[]{String.valueOf(start)});
        }else if(newsClassifyId==1024){
        	
        	// The cut-off is 24 * 3600 = 86,400 seconds before now, in Unix seconds, so only items
        	// whose add_time falls within that window are listed, most viewed first. Unlike the
        	// other branches, this one filters on newsClassifyId rather than catid.
        	long ts = System.currentTimeMillis()/1000-(24*3600);
        	String sql="SELECT * FROM "+ DatabaseHelper.TABLE_NEWSENTITY+" where newsClassifyId= ? and add_time>?  order by view desc  limit ?,10 ";
         	  c = db.rawQuery(sql, new String[]{String.valueOf(newsClassifyId),String.valueOf(ts),String.valueOf(start)});
        }
        else{
       	 	// Any other value is matched against catid and ordered newest first.
       	 	String sql="SELECT * FROM "+ DatabaseHelper.TABLE_NEWSENTITY+" where catid= ?  order by add_time desc limit ?,10 ";
    	 	 c = db.rawQuery(sql, new String[]{String.valueOf(newsClassifyId),String.valueOf(start)});
            }
        ArrayList<NewsEntity> newsList = new ArrayList<NewsEntity>();
        while (c.moveToNext()) {
        	NewsEntity news = new NewsEntity();
        		news.setId(c.getInt(c.getColumnIndex("id")));
        	
        		news.setCatid(c.getInt(c.getColumnIndex("catid")));
        		news.setViews(c.getInt(c.getColumnIndex("view")));
        		news.setAtitle(c.getString(c.getColumnIndex("title")));
        		news.setAuthor(c.getString(c.getColumnIndex("mp")));
    		 List<String> url_list=new ArrayList<String>();
    		
	    					// The thumbnail address is built from the row's id, so every item gets
	    					// exactly one entry in its picture list.
	    					String url1=
	    							"http://collect.news-site.example/Public/article_thumb/"+c.getString(c.getColumnIndex("id"))+".jpg";
	    					if(url1!=null&&url1.length()>0){
	    					url_list.add(url1);
	    			}
    		 news.setPicList(url_list);
        		news.setPubtime(c.getInt(c.getColumnIndex("add_time")));
        		news.setReadStatus(c.getInt(c.getColumnIndex("readStatus")));
        		// Each entity is tagged with the requested newsClassifyId, not the value stored in
        		// the row.
        		news.setNewsClassifyId(newsClassifyId);
        		// The key "time"+newsClassifyId is overwritten on every row. After the loop it
        		// holds the add_time of the last row read, which is the oldest on the page in the
        		// add_time-ordered branches. An empty page leaves the previous value.
        		AppApplication.gloablMaps.put("time"+newsClassifyId, c.getString(c.getColumnIndex("add_time")));
            newsList.add(news);
        }
        c.close();
        return newsList;
    }
    
    /**
     * Returns every headline row; the caller owns the open cursor and must close it.
     */
    public Cursor queryToutiaoCursor() {
        Log.d(AppConstants.LOG_TAG, "DBManager --> queryToutiaoCursor");
        Cursor c = db.rawQuery("SELECT * FROM " + DatabaseHelper.TABLE_TOUTIAO, null);
        return c;
    }
    
    /**
     * Cursor over all person rows; query closes it, and any other caller must close it too.
     */
    public Cursor queryTheCursor() {
        Log.d(AppConstants.LOG_TAG, "DBManager --> queryTheCursor");
        Cursor c = db.rawQuery("SELECT * FROM " + DatabaseHelper.TABLE_NAME, null);
        return c;
    }

    /**
     * close database
     */
    public void closeDB() {
        // Closes the shared connection. Call it only when this manager is finished, since every
        // method goes through db.
        db.close();
    }

	/**
	 * Cursor over all category rows, which the caller must close.
	 */
	public Cursor queryNewsClassifyCursor(){
        Cursor c = db.rawQuery("SELECT * FROM " + DatabaseHelper.TABLE_NEWSCLASSIFY, null);
		return c;
		
	}
}
