/*
 * Defines the schema of the app's local SQLite database: when the file is first created, onCreate
 * runs four CREATE TABLE statements, and a version change only logs a message and leaves the
 * tables as they are.
 */
package net.zalnemex.bulb.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class CreateDataBase extends SQLiteOpenHelper {

	/**
	 * Apart from _id, the columns have no declared types, so SQLite keeps whatever value type is
	 * inserted.
	 */
	String znw_upload_1 = "create table znw_upload(_id integer primary key autoincrement," +
			"datastr,imgdata,updataurl,upimgurl,upstate,service_id,type,rescode,uidata)";
	String znw_baoxiu_2 = "create table znw_baoxiu(_id integer primary key autoincrement , userid, vcl_id,datastr,imgdata)";
	String znw_zizhu = "create table znw_zizhu(_id integer primary key autoincrement , userid, vcl_id,datastr,imgdata)";
	String znw_paigong = "create table znw_paigong(_id integer primary key autoincrement , userid, vcl_id,datastr,imgdata)";
	public CreateDataBase(Context context, String name, int version) {
		// The null factory means the default cursor factory is used.
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(znw_upload_1);
		db.execSQL(znw_baoxiu_2);
		db.execSQL(znw_zizhu);
		db.execSQL(znw_paigong);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d("CreateDataBase", "版本发生变化，更新数据库");
	}
}
