/*
 * Wraps one CreateDataBase helper with generic query, insert, update, delete and raw SQL calls on
 * any table. Each operation opens the database into the shared db field, does its work, and closes
 * it in a finally block, so no handle stays open between calls. Rows come back as maps from column
 * name to string value, and most failures are logged and returned as sentinel values instead of
 * being thrown.
 */
package net.zalnemex.bulb.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.zalnemex.bulb.bases.util.CommonUtils;

import org.apache.commons.collections.MapUtils;

/**
 * 主要用来处理数据库相关的操作 建数据库所用到的方法
 */
public class DataBaseDAO {
	private static String logTag = DataBaseDAO.class.getSimpleName();
	/**
	 * This is a bare name, so the platform keeps the file in the app's private database directory.
	 */
	public static String dataBaseName = "znw0517.db3";
	public SQLiteDatabase db;
	public CreateDataBase dbh;

	/**
	 * 用来创建数据库
	 * 
	 * @param context
	 */
	public DataBaseDAO(Context context) {
		// dbh is null on a new instance, so the helper is built here; if that throws, dbh stays
		// null and every later open call throws.
		if(dbh == null){
			Log.d("DataBaseDAO","init database");
			String sdcardPath = CommonUtils.getSDCardRootPath();
			Log.d(logTag, "sd卡路径"+ sdcardPath);
			try{
				dbh = new CreateDataBase(context, dataBaseName, 1);								
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * 查询数据库所有数据
	 * 
	 * @param tableName
	 *            表名
	 * @return
	 */
	public List<Map<String, Object>> selectAll(String tableName) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Cursor c = null;
		try {
			this.openDBRead();
			// _id is selected twice, but both copies land on the same map key with the same value.
			// The table name goes straight into the SQL text.
			c = this.db.rawQuery("select _id , * from " + tableName, null);
			String[] cns = c.getColumnNames();
			while (c.moveToNext()) {
				Map<String, Object> t_data = new HashMap<String, Object>();
				for (int i = 0; i < cns.length; i++) {
					// getString returns numbers as text and SQL NULL as a null map value.
					t_data.put(c.getColumnName(i), c.getString(i));
				}
				list.add(t_data);
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(logTag, "查询数据库失败，错误信息 ："
					+ e.getLocalizedMessage());

		} finally {
			this.closeDB();
		}
		return list;
	}

	/**
	 * 这个方法主要使用在返回带条件的SQL时
	 * 
	 * @param sql
	 * @param args
	 * @return
	 */
	public List<Map<String, Object>> select(String sql, String[] args) {
		List<Map<String, Object>> al = new ArrayList<Map<String, Object>>();
		Cursor cursor = null;
		Log.d(logTag, "开始查询数据库");
		try {
			this.openDBRead();
			cursor = db.rawQuery(sql, args);
			String[] cns = cursor.getColumnNames();
			while (cursor.moveToNext()) {
				Map<String, Object> t_data = new HashMap<String, Object>();
				for (int i = 0; i < cns.length; i++) {
					t_data.put(cursor.getColumnName(i), cursor.getString(i));
				}
				al.add(t_data);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(logTag, "查询数据库失败，错误信息 ："
					+ e.getLocalizedMessage());
		} finally {
			this.closeDB();
		}
		return al;
	}

	/**
	 * 这个方法主要使用在返回带条件的SQL时
	 * 
	 * @param sql
	 * @param args
	 * @param page
	 * @param pagesize
	 * @return
	 */
	public List<Map<String, Object>> select(String sql, String[] args, int page, int pagesize) {
		List<Map<String, Object>> al = new ArrayList<Map<String, Object>>();
		Cursor cursor = null;
		String sqlst = sql;
		// Paging applies only when pagesize is above 1; page is zero-based, and a negative page
		// counts as 0. Example: page 2 with pagesize 10 appends limit 10 offset 20.
		if (pagesize > 1) {
			sqlst = sql + " limit " + pagesize + " offset " + ((page < 0 ? 0 : page) * pagesize);
		}
		try {
			this.openDBRead();
			cursor = db.rawQuery(sqlst, args);
			String[] cns = cursor.getColumnNames();
			while (cursor.moveToNext()) {
				Map<String, Object> t_data = new HashMap<String, Object>();
				for (int i = 0; i < cns.length; i++) {
					t_data.put(cursor.getColumnName(i), cursor.getString(i));
				}
				al.add(t_data);
			}

			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
			Log.e(logTag, "查询数据库失败，错误信息 ："
					+ e.getLocalizedMessage());
		} finally {
			this.closeDB();
		}
		return al;
	}

	/**
	 * 这个方法主要使用在删除时
	 * 
	 * @param tableName
	 *            表明
	 * @param where
	 *            查询条件
	 * @param args
	 *            参数
	 * @return
	 */
	public int delete(String tableName, String where, String[] args) {
		int ret = -1;
		try {
			this.openDBWrite();
			// Returns the deleted row count, or -1 if an exception occurred.
			ret = db.delete(tableName, where, args);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(logTag, "删除数据库数据失败，错误信息 ："
					+ e.getLocalizedMessage());
		} finally {
			this.closeDB();
		}
		return ret;
	}

	public int deleteAll(String tableName) {
		int reInt = 0;
		try {
			this.openDBWrite();
			// An empty clause adds no WHERE, so every row is removed; the row count is discarded
			// and success returns 0.
			db.delete(tableName, "", new String[]{});
		} catch (Exception e) {
			reInt = -1;
			e.printStackTrace();
			Log.e(logTag, "删除数据库数据失败，错误信息 ："
					+ e.getLocalizedMessage());
		} finally {
			this.closeDB();
		}
		return reInt;
	}

	/**
	 * 插入数据到数据库
	 * 
	 * @param tableName
	 *            表名
	 * @param data
	 *            需要添加的数据
	 * @return 插入成功的索引 如果有异常或没有数据为-2
	 */
	public long insert(String tableName, Map<String, Object> data) {
		long ret = -2;
		Set<String> keys = data.keySet();
		if (keys.size() > 0) {
			try {
				this.openDBWrite();
				ContentValues values = new ContentValues();
				for (String key : keys) {
					values.put(key, MapUtils.getString(data, key, ""));
				}
				// Values are stored as strings, and null ones as empty strings. db.insert gives
				// the new row id, or -1 on a reported error; -2 means an empty map or an
				// exception.
				ret = db.insert(tableName, null, values);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(logTag, "插入数据库数据失败，错误信息 ："
						+ e.getLocalizedMessage());
			} finally {
				this.closeDB();
			}
		}
		return ret;
	}

	/**
	 * 批量插入数据库
	 * @param tableName
	 * @param data
	 * @return 1 为成功 -1为没有数据 -2为异常
	 */
	public long insertList(String tableName, List<Map<String,Object>> data) {
		long ret = -2;
		Log.d("DatabaseDao", "insertList start");
		try {
			if(data.size()<1)
				return -1;
			this.openDBWrite();
			// The first map's keys define the columns for all rows. Example: keys a and b give
			// INSERT INTO t (a , b) VALUES (? , ?).
			Map<String,Object> oneMap = data.get(0);
			Set<String> keys = oneMap.keySet();
			Iterator<String> it = keys.iterator();
			String columns = "";
			String values = "";
			while(it.hasNext()){
				String key = it.next();
				columns +=(columns.equalsIgnoreCase("")?"":" , ")+key;
				values +=(values.equalsIgnoreCase("")?"?":" , "+"?");
			}
			
			String sql = "INSERT INTO " + tableName + " (" + columns + ") VALUES (" + values + ")";
			// Everything runs in one transaction: if any row throws, setTransactionSuccessful is
			// skipped and endTransaction rolls all rows back.
			db.beginTransaction();
			try {
			SQLiteStatement stmt = db.compileStatement(sql);		
			for (Map<String, Object> oneData : data) {			
				// Iterating the same key set keeps bind positions aligned with the columns; keys
				// that a later row lacks bind as empty strings, and any extra keys it has are
				// ignored.
				Iterator<String> it2 = keys.iterator();
				int i = 1;
				while(it2.hasNext()){
					stmt.bindString(i, MapUtils.getString(oneData, it2.next(), ""));
					i++;
				}
				stmt.execute();
				stmt.clearBindings();
			}

			db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
			// This is reached only after the commit; an empty list returns -1 early, and any
			// exception, including a null list, leaves -2.
			ret = 1;
		} catch (Exception e) {
			Log.e(logTag, "插入数据库数据失败，错误信息 ："
					+ e.getLocalizedMessage());
		} finally {
			Log.d("DatabaseDao", "insertList end");
			this.closeDB();
		}
		return ret;
	}
	/**
	 * 修改数据到数据库
	 * 
	 * @param tableName
	 *            表名
	 * @param data
	 *            要修改的数据
	 * @param where
	 *            条件
	 * @param args
	 *            参数
	 * @return 影响的行数 如果有异常或没有数据为-1
	 */
	public int update(String tableName, Map<String, Object> data, String where,
			String[] args) {
		int ret = -1;
		Set<String> keys = data.keySet();
		if (keys.size() > 0) {
			try {
				this.openDBWrite();
				ContentValues values = new ContentValues();
				for (String key : keys) {
					values.put(key, MapUtils.getString(data, key, ""));
				}
				// Returns the updated row count, or -1 for an empty map or an exception.
				ret = db.update(tableName, values, where, args);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(logTag, "更新数据库数据失败，错误信息 ："
						+ e.getLocalizedMessage());
			} finally {
				this.closeDB();
			}
		}
		return ret;
	}

	/**
	 * @param sql
	 *            需要执行的sql语句
	 * @return 成功或失败的标志。 0 为执行成功 -1为执行失败
	 */
	public int exeSQL(String sql) {
		int back = 0;
		try {
			this.openDBWrite();
			// Only SQLException is caught; other exceptions propagate after closeDB runs.
			db.execSQL(sql);
		} catch (SQLException e) {
			e.printStackTrace();
			back = -1;
			Log.e(logTag, "Sql执行失败，错误信息 ："
					+ e.getLocalizedMessage());
		} finally {
			this.closeDB();
		}
		return back;
	}

	/**
	 * 带参数的sql语句
	 * @param sql
	 * @param arg
	 * @return
	 */
	public int exeSQL(String sql, Object[] arg) {
		int back = 0;
		try {
			this.openDBWrite();
			if (arg == null) {
				db.execSQL(sql);
			} else {
				db.execSQL(sql, arg);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			back = -1;
			Log.e(logTag, "Sql执行失败，错误信息 ："
					+ e.getLocalizedMessage());
		} finally {
			this.closeDB();
		}
		return back;
	}

	/**
	 * 以写的方式打开数据库
	 */
	public void openDBWrite() {
		// Loops, logging on each pass, while the previous handle is open and locked by the calling
		// thread, then fetches the writable handle.
		while (this.db != null && this.db.isOpen() && this.db.isDbLockedByCurrentThread()) {
			Log.d(logTag, "数据库被锁住");
		}
		this.db = this.dbh.getWritableDatabase();
	}

	/**
	 * 以读的方式打开数据库
	 */
	public void openDBRead() {
		// Reads also get the read-write handle.
		this.db = this.dbh.getWritableDatabase();
	}

	/**
	 * 关闭数据库
	 */
	public void closeDB() {
		// Skips the close when nothing was opened, so finally blocks may call it after early
		// failures.
		if (this.db != null && this.db.isOpen()) {
			this.db.close();
		}
	}
}
