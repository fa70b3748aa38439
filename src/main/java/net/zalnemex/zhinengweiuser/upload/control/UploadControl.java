/*
 * Builds SQL requests for the znw_upload table and runs them through a DataBaseTask made from the
 * given activity and callback name. UpListActivity passes the names of its own result methods,
 * getDataResult and updateDataResult.
 */
package net.zalnemex.zhinengweiuser.upload.control;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import net.zalnemex.bulb.database.DataBaseTask;

/**
 *上传服务操作数据库
 */
public class UploadControl implements IUploadControl {
	/**
	 * 获取所有上传数据
	 * @param callback  回调方法
	 * @param activity  活动对象
	 * @param param 参数
	 */
	public void getData(String callback, Activity activity ,String param){
		DataBaseTask dbTask=new DataBaseTask(activity,callback);
		Map<String, Object> sql=new HashMap<String, Object>();
		sql.put("sql", "select * from znw_upload ");
		// The select's rows are tagged restag, the key UpListActivity.getDataResult reads the row
		// list from.
		dbTask.addSql(sql, "restag", "select");
		dbTask.execute("");
	}

	/**
	 * 更新上传状态值
	 * @param callback  回调方法
	 * @param activity  活动对象
	 * @param param 参数
	 */
	public void updateData(String callback, Activity activity ,String param){
		DataBaseTask dbTask=new DataBaseTask(activity,callback);
		Map<String, Object> sql=new HashMap<String, Object>();
		sql.put("tableName", "znw_upload");
		Map<String, Object> values=new HashMap<String, Object>();
		// Sets upstate to an empty string, replacing the 0, 1 or 2 state the adapter switches on.
		values.put("upstate", "");
		sql.put("data", values);
		// param becomes the _id value in the where clause; UpListActivity passes a row's _id tag
		// here.
		sql.put("clause", " _id = "+param);
		dbTask.addSql(sql, "restag","update");
		dbTask.execute("");
	}
	
	
	
}
