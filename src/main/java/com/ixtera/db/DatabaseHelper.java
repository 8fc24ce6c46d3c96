/*
 * Defines the SQLite file, its version and the four tables that DBManager reads and writes.
 * SQLiteOpenHelper calls onCreate when the file does not exist yet and onUpgrade when its stored
 * version is below DATABASE_VERSION. Both run during DBManager's getWritableDatabase call in its
 * constructor. The name constants must match the names written into the CREATE statements.
 * DBManager's positional INSERT statements rely on the column order fixed here.
 */
package com.ixtera.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Implement a helper class to manage database creation and version management
 */
@SuppressLint("NewApi")
public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Raising this number makes onUpgrade run on existing databases, which drops every table along
	 * with its data.
	 */
	private static final int DATABASE_VERSION = 2;// 数据库版本号
	private static final String DATABASE_NAME = "100toutiao.db";// 数据库名称

	public static final String TABLE_NAME = "PersonTable";// 数据表明
	public static final String TABLE_TOUTIAO = "ToutiaoTable";// 数据表明
	public static final String TABLE_NEWSENTITY = "NewsEntityTable";// 数据表明
	public static final String TABLE_NEWSCLASSIFY = "NewsClassify";// 数据表明
	/** 构造函数 */
	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version, DatabaseErrorHandler errorHandler) {
		super(context, name, factory, version, errorHandler);
	}
	/** 构造函数 */
	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	/**
	 * DBManager uses this constructor: fixed file name and version, and the default cursor
	 * factory.
	 */
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		// After _id come id, cid, title and is_myinterest, the order addNewsClassifylist fills by
		// position.
		StringBuffer newsClassify_sBuffer = new StringBuffer();
		newsClassify_sBuffer.append("CREATE TABLE [NewsClassify] (");
		newsClassify_sBuffer
				.append("[_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ");
		newsClassify_sBuffer.append("[id] INTEGER,");
		newsClassify_sBuffer.append("[cid] INTEGER,");
		newsClassify_sBuffer.append("[title] TEXT,");
		newsClassify_sBuffer.append("[is_myinterest] TEXT)");
		
		db.execSQL(newsClassify_sBuffer.toString());

		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append("CREATE TABLE [PersonTable] (");
		sBuffer.append("[_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ");
		sBuffer.append("[name] TEXT,");
		sBuffer.append("[age] INTEGER,");
		sBuffer.append("[info] TEXT)");
		db.execSQL(sBuffer.toString());
		//toutiao
	
		StringBuffer sBufferToutiao = new StringBuffer();
		sBufferToutiao.append("CREATE TABLE [ToutiaoTable] (");
		sBufferToutiao.append("[_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ");
		sBufferToutiao.append("[title] TEXT,");
		sBufferToutiao.append("[addtime] INTEGER,");
		sBufferToutiao.append("[class_name] TEXT,");
		sBufferToutiao.append("[pics] TEXT)");
		db.execSQL(sBufferToutiao.toString());
		//NewsEntityTable
		
		
		StringBuffer sBufferNewsEntity = new StringBuffer();
		sBufferNewsEntity.append("CREATE TABLE [NewsEntityTable] (");
		// Twelve columns. DBManager.addNewslist inserts by position, supplying NULL for _id, nine
		// mapped values from id to add_time, then readStatus and newsClassifyId, so adding or
		// moving a column breaks that insert.
		sBufferNewsEntity.append("[_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ");
		sBufferNewsEntity.append("[id] INTEGER,");
		sBufferNewsEntity.append("[catid] INTEGER,");
		sBufferNewsEntity.append("[title] TEXT,");
		sBufferNewsEntity.append("[description] INTEGER,");
		sBufferNewsEntity.append("[mpid] TEXT,");
		sBufferNewsEntity.append("[mp] TEXT,");
		sBufferNewsEntity.append("[like] INTEGER,");
		sBufferNewsEntity.append("[view] INTEGER,");
		sBufferNewsEntity.append("[add_time] INTEGER,");
		sBufferNewsEntity.append("[readStatus] INTEGER,");
		sBufferNewsEntity.append("[newsClassifyId] INTEGER)");
		db.execSQL(sBufferNewsEntity.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every table is dropped whatever oldVersion and newVersion are, and onCreate then
		// rebuilds them empty.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_TOUTIAO);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NEWSENTITY);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NEWSCLASSIFY);
		onCreate(db);
	}
	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}
}
