package net.zalnemex.zhinengweiuser.upload.control;

import android.app.Activity;

/**
 *上传服务操作TEST
 */
public class UploadControlTesImp implements IUploadControl {
	/**
	 * 获取所有上传数据
	 * @param callback  回调方法
	 * @param activity  活动对象
	 * @param param 参数
	 */
	public void getData(String callback, Activity activity ,String param){
	}

	/**
	 * 更新上传状态值
	 * @param callback  回调方法
	 * @param activity  活动对象
	 * @param param 参数
	 */
	public void updateData(String callback, Activity activity ,String param){
	}
	
	
	
}
