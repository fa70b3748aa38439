/*
 * Runs a queued batch of database operations on a background thread and hands back their results
 * as one JSON string. Callers queue operations with addSql before executing the task.
 * doInBackground then runs them in queue order through DataBaseDAO and stores each result under
 * its tag. onPostExecute delivers that JSON through a Message or a reflective callback, depending
 * on which constructor was used.
 */
package net.zalnemex.bulb.database;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.thread.ThreadSupport;
import net.zalnemex.bulb.bases.thread.ThreadSupportFragment;
import net.zalnemex.bulb.bases.thread.ThreadSupportObject;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.reflect.MethodUtils;

/**
 * 如果大批量插入数据库数据时使用这个类来进行异步操作
 * 这个类还是比较通用的 可以在多个地方使用 
 * 		Activity + String(回调方法名)  Activity需要做回调处理
 * 		Fragment + String(回调方法名)  Fragment需要做回调处理
 * 		Context  只需要返回处理结果
 *
 */
public class DataBaseTask extends AsyncTask<String, Integer, String>{

	/**
	 * Name of the method invoked with the JSON result; it is needed by every callback path except
	 * the Message one.
	 */
	private String callBackMethodName;
	private Message message;
	private Activity activity;
	private Context context;
	private Fragment fragment; 
	private Object object; 
	/**
	 * Each entry is a copy of the caller's map plus "tag" and "type"; entries run in insertion
	 * order.
	 */
	private List<Map<String,Object>> sqlList = new ArrayList<Map<String, Object>>();
	/**
	 * Written into message.arg1 so the receiving handler can recognise a finished batch.
	 */
	private int STATE_FINISH = 200;
	private int resultCode = 0;
	/**
	 * When empty, the DAO keeps its own database; when non-blank, doInBackground opens this
	 * database instead, at version 1.
	 */
	private String dbName = ""; 
	
	public DataBaseTask(Activity activity, String methodName) {
		this.callBackMethodName = methodName;
		this.activity = activity; 
		context = activity;
	}
	
	public DataBaseTask(Fragment fragment, String methodName) {
		this.callBackMethodName = methodName;
		this.fragment = fragment; 
		context = fragment.getActivity();
	}
	
	public DataBaseTask(Fragment fragment, String methodName, String dbName) {
		this.callBackMethodName = methodName;
		this.fragment = fragment; 
		this.context = fragment.getActivity();
		this.dbName = dbName;
	}
	
	public DataBaseTask(Context context ) {
		this.context = context; 
	}
	
	public DataBaseTask(Message message, Context context){
		this.message = message;
		this.context = context;
	}
	
	/**
	 * Context is set only for an Activity, a framework Fragment or a support Fragment; any other
	 * object leaves it null for the DAO.
	 */
	public <T> DataBaseTask(T object, String methodName) {
		this.object = object;
		this.callBackMethodName = methodName;
		if(object instanceof Activity) {
			this.context =(Activity)object; 
		}else if(object instanceof Fragment) {
			this.context = ((Fragment)object).getActivity();
		}else if(object instanceof android.support.v4.app.Fragment) {
			this.context = ((android.support.v4.app.Fragment)object).getActivity(); 
		}
	}
	
	/**
	 * Delivery picks one path in this priority: message, then activity with a non-blank method
	 * name, then fragment, then object. Exceptions from callbacks are printed and swallowed.
	 */
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		try {
			if(message != null){
				message.obj = result;
				message.arg1 = STATE_FINISH;
				message.sendToTarget();
			}else if(StringUtils.isNotBlank(callBackMethodName) && activity != null){
				ThreadSupport.thread(activity, result, callBackMethodName);
			}else if(fragment != null){
				ThreadSupportFragment.thread(fragment, result, callBackMethodName);
			}else if(object != null){
				ThreadSupportObject.thread(object, result, callBackMethodName);
				// Only the generic-object path also calls the target's closeWaiting method, by
				// reflection.
				MethodUtils.invokeMethod(object, "closeWaiting",null);
			}
		}catch(Exception e){
			e.printStackTrace();
		} 
	}
	
	/**
	 * The copy keeps later edits to the caller's map out of the queue. Type is lowercased so
	 * "SELECT" matches "select"; a null type throws here.
	 */
	public void addSql(Map<String, Object> sqlMap, String tag, String type) {
		Map<String,Object> temMap = new HashMap<String, Object>();
		temMap.putAll(sqlMap);
		temMap.put("tag", tag);
		temMap.put("type", type.toLowerCase());
		sqlList.add(temMap);
	}
	
	/**
	 * The execute arguments are ignored. Entries read "sql", "args" (must be a String[]), "clause"
	 * as the where text, "tableName" and "data".
	 */
	@Override
	protected String doInBackground(String... arg0) {
		//处理数据库的返回的数据 type: select delete insert update sql insertlist
		Map<String,Object> resultMap = new CaseInsensitiveMap();
		DataBaseDAO dao = new DataBaseDAO(context); 
		if(StringUtils.isNotBlank(dbName)) {
			dao.dbh = new CreateDataBase(context, dbName, 1);
		}
		for(int i = 0; i < sqlList.size(); i++) {
			Map<String, Object> sqlMap = sqlList.get(i); 
			String type = MapUtils.getString(sqlMap, "type", "");
			String[] args = (String []) MapUtils.getObject(sqlMap, "args", null);
			//where子句
			String where = MapUtils.getString(sqlMap, "clause", "");
			if("select".equals(type)) {
				List<Map<String,Object>> list = dao.select(MapUtils.getString(sqlMap, "sql"), args);
				// A null tag falls back to the entry's index as text, so the third entry is stored
				// under "2".
				resultMap.put(MapUtils.getString(sqlMap, "tag", i+""), list);
			}else if("delete".equals(type)) {
				int ret = dao.delete(MapUtils.getString(sqlMap, "tableName"), where, args);
				resultMap.put(MapUtils.getString(sqlMap, "tag", i+""), ret);
			}else if("insert".equals(type)) {
				long id = dao.insert(MapUtils.getString(sqlMap, "tableName"), MapUtils.getMap(sqlMap, "data"));
				resultMap.put(MapUtils.getString(sqlMap, "tag", i+""), id);
			}else if("update".equals(type)){
				int ret = dao.update(MapUtils.getString(sqlMap, "tableName"), MapUtils.getMap(sqlMap, "data"), where, args);
				resultMap.put(MapUtils.getString(sqlMap, "tag", i+""), ret);
			}else if("sql".equals(type)){
				int ret = dao.exeSQL(MapUtils.getString(sqlMap, "sql"));
				resultMap.put(MapUtils.getString(sqlMap, "tag", i+""), ret);
			}else if("insertlist".equals(type)){
				long ret = dao.insertList(MapUtils.getString(sqlMap, "tableName"), 
						((List<Map<String,Object>> )MapUtils.getObject(sqlMap, "data", new ArrayList<Map<String,Object>>()))
						);
				resultMap.put(MapUtils.getString(sqlMap, "tag", i+""), ret);
			}else {
				// An unknown type records this marker instead of throwing, so the remaining
				// entries still run.
				resultMap.put(MapUtils.getString(sqlMap, "tag", i+""), " type error ");
			}
		}
		return JsonUtils.toJson(resultMap);
	}
	
	
}
