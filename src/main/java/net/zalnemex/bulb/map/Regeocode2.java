/*
 * Turns a map coordinate into a readable address through the AMap geocoding service and hands the
 * answer back by filling and sending a Message supplied by the caller. The caller builds it with a
 * Context and a Message, then calls regeocode. The search runs asynchronously and answers in
 * onRegeocodeSearched, which puts the address, or the empty default, into message.obj and sends
 * it. The stored point and the address string are instance state shared by the query, the callback
 * and the retry dialog. That dialog's confirm button repeats the search with the same point, and
 * its cancel button sends the current address.
 */
package net.zalnemex.bulb.map;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.util.Log;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import net.zalnemex.bulb.androidstandard.utils.ProgressUtil;

import org.apache.commons.lang.StringUtils;

/*
 *用途：该类主要用于逆地理编码方法，返回一个地理位置名；
 *若获取失败，返回一个空地址名，handler接收后，重新分配该地址名，以求界面显示友好给用户。
 *实现方法：接收context和一个message；实现GeocodeSearch.OnGeocodeSearchListener接口。
 *包含方法：regeocode(LatLonPoint)：该方法是该类的主体，发起解析；
 *         showDialog()内部弹框方法，用户选择是否重新获取地理位置名；
 *         onGeocodeSearched()：正地理编码回调，未使用；
 *         onRegeocodeSearched(RegeocodeResult,int)：逆地理编码回调，对结果进行解析并通过message返回；
 * */
public class Regeocode2 implements GeocodeSearch.OnGeocodeSearchListener{

	private static String logTag = Regeocode2.class.getSimpleName();
	//外部传来的地图获取的地点信息
	private LatLonPoint Point;
	//定义一个字符串，用来存贮解析后的地址名；
	String addressName = "";
	//定义一个上下文，以此显示对话框
	private Context context;
	//定义一个消息，将获得地址名，返回给主界面，进行处理适配
	private Message message;
	//通过构造函数，接收到一个上下文和一个消息；
	public Regeocode2(Context context,Message msg) {
		// The context is used later both to create the GeocodeSearch and to build the retry
		// dialog, so it must be able to host a dialog, such as an Activity.
		this.context = context;
		// The Message is filled and sent later from a callback, so the caller must give it a
		// target Handler; sendToTarget delivers it to that handler.
		this.message = msg;
	}
	/*
	 * 主方法，发起逆地理编码*/
	public void regeocode(LatLonPoint latLonPoint){
		//首先在方法内部接收latLonPoint，将形参付给类对象，以便类使用；
		this.Point = latLonPoint;
		//定义一个解析类，
		GeocodeSearch geocodeSearch = new GeocodeSearch(context);
		//把本类的对象传递给解析类的setOnGeocodeSearchListener方法，可调用回调方法，解析方法入口；
			geocodeSearch.setOnGeocodeSearchListener(this);
			//向调用该GeocodeSearch.OnGeocodeSearchListener接口对象的解析类中，输入该解析类参数；
			RegeocodeQuery query = new RegeocodeQuery(latLonPoint,50, GeocodeSearch.AMAP);
			//调用该GeocodeSearch.OnGeocodeSearchListener接口对象的解析类，执行解析方法
			geocodeSearch.getFromLocationAsyn(query);
			}
	
	/*
	 * 本地定义方法，弹出提示用户选择是否重新获取地理位置
	 * */
	private void showDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Not cancelable, so the back key or an outside tap cannot close it; the user has to pick
		// one of the two buttons, and each button leads to a result.
		builder.setCancelable(false);
		builder.setTitle("地理位置提示").setMessage("网络错误!获取地理位置失败是否重新获取?")
			   .setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				// Confirm shows a progress indicator and reruns the lookup with the stored Point,
				// so the answer again arrives through onRegeocodeSearched.
				public void onClick(DialogInterface dialog, int which) {
					ProgressUtil.show(context, "位置获取中请稍后...");
					//重新进行逆地理编码；
					regeocode(Point);
				}
			})
			   .setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Cancel sends whatever addressName holds, which is "" if no lookup on this
					// instance has succeeded, so the receiving handler can substitute its own
					// text.
					message.obj = addressName;
					message.sendToTarget();
				}
			}).show();
	}

	/*
	 * 程序段：逆地理编码GPS转换地址
	 * 实现GeocodeSearch.OnGeocodeSearchListener接口
	 * 需实现两个方法：onGeocodeSearched(GeocodeResult,int)方法，用于正地理编码（未使用）；
	 *                onRegeocodeSearched(RegeocodeResult,int)，用于逆地理编码：
	 *           		成功且地址不空时，打印日志并记录地址名；无论结果如何，都通过message返回地址名；
	 * */
	/**
	 * 地理编码查询回调方法
	 */
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
	}
	
	/**
	 * 逆地理编码回调方法
	 * @param result 接收到的结果
	 * @param rCode 返回码，0为成功
	 */
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Only rCode 0 is treated as success; any other code skips straight to sending the current
		// addressName unchanged.
		if(rCode == 0) {//成功
			if(result != null &&  result.getRegeocodeAddress() != null //如果结果不空，地址不空，则打印
					&& StringUtils.isNotEmpty(result.getRegeocodeAddress().getFormatAddress())) {//地址不为空
				// The formatted address gets the suffix 附近 appended, so a format address "X" is
				// sent as "X附近".
				addressName = result.getRegeocodeAddress().getFormatAddress() + "附近";
				Log.i(logTag, "长安地图的纬度"+Point.getLatitude()  +  "\n长安地图的经度" +Point.getLongitude() + "\n逆地理编码返回地址:" +result.getRegeocodeAddress().getFormatAddress()  
						+"\n的所在省名称、直辖市的名称 :"+
						result.getRegeocodeAddress().getProvince()      +"\n所在城市名称 :"+  
						result.getRegeocodeAddress().getCity()          +"\n所在区（县）名称:"+  
						result.getRegeocodeAddress().getDistrict()      +"\n 乡镇名称:"+  
						result.getRegeocodeAddress().getTownship()      +"\n 社区名称:"+
						result.getRegeocodeAddress().getNeighborhood()         +"\n 建筑物名称:"+
						result.getRegeocodeAddress().getBuilding()              +"\n 门牌信息中的方向:"+  
						result.getRegeocodeAddress().getStreetNumber().getDirection()+"\n 牌信息中的门牌号码:"+  
						result.getRegeocodeAddress().getStreetNumber().getNumber()   +"\n 牌信息中的街道名称:"+  
						result.getRegeocodeAddress().getStreetNumber().getStreet()   +"\n 门牌信息中的经纬度坐标:"+  
						result.getRegeocodeAddress().getStreetNumber().getLatLonPoint()  +
						"\n ................................................................");
			}
		}
		// Runs for every callback outcome; because addressName is never reset, a failed lookup
		// sends "" on a fresh instance, or the address from an earlier success on the same
		// instance.
		message.obj = addressName;
		message.sendToTarget();
	}
}
