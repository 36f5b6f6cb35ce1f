/*
 * Creates both tables the first time the database is opened, because SQLiteOpenHelper calls
 * onCreate only while videos.db does not exist yet. Every column but _id is TEXT, so view counts
 * and ratings are stored as strings.
 */
package com.lorremex.saif.cricketReloaded.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's database, which holds the favorites and the history tables. Both keep the same
 * columns: the video's title, description (dec), video id, view count (vc) and rating.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "videos.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade, whose empty body leaves the existing
	 * tables unchanged.
	 */
	private static final int DATABASE_VERSION = 1;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE favorites (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, dec TEXT, vidid TEXT, vc TEXT, rating TEXT);");
		db.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, dec TEXT, vidid TEXT, vc TEXT, rating TEXT);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
