/*
 * Hands out IUploadControl instances; flag starts true and is never changed here, so each call
 * returns a new UploadControl.
 */
package net.zalnemex.zhinengweiuser.upload.control;

public class UploadControlFactory {
	private static Boolean flag=true;
	/***
	 * 获取中控操作对象
	 * @return
	 */
	public static IUploadControl getControl(){
		if (flag) {//如果为真返回正常的工厂执行方法，否则返回假的工厂执行方法
			return new UploadControl();
		}
		return new UploadControlTesImp();
	}
	
}
