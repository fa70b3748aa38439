/*
 * Runs one AMap location fix and reports it through a Message supplied by the caller.
 * StartMapLocation builds and starts the client and registers this object as its listener.
 * onLocationChanged then tears the client down, converts the coordinates, packs either the
 * position or the error into a JSON string and sends the Message. The sent flag and locationClient
 * are shared between the two methods, so StartMapLocation must run first, and only the first
 * callback does any work.
 */
package net.zalnemex.bulb.map;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/*
 *用途：单次定位当前手机位置，通过外部传来的message返回给handler；
 *实现方法：接收一个message和上下文；实现AMapLocationListener接口，高德定位一次后停止；
 *返回内容：定位成功时message.arg1=1，message.obj为JSON：
 *         {"lat":GPS纬度,"lon":GPS经度,"addr":地址,"time":"yyyy-MM-dd HH:mm:ss"}，
 *         经纬度已由高德坐标转为GPS坐标（与设备上报、服务器保存的一致，显示到地图前用GpstoGaode转换）；
 *         定位失败时message.arg1=0，message.obj为JSON：{"errorCode":错误码,"errorInfo":错误信息}；
 *包含方法：StartMapLocation()：发起定位；
 *         onLocationChanged(AMapLocation)：定位回调，解析结果并通过message返回；
 * */
public class LocationForPosition implements AMapLocationListener {

	private static String logTag = LocationForPosition.class.getSimpleName();
	//定位结果通过该消息返回
	private Message message;
	private Context context;
	private AMapLocationClient locationClient;
	//消息只能发送一次
	private boolean sent = false;

	/**
	 * The Message must already have a target Handler, because the result goes out with
	 * sendToTarget.
	 */
	public LocationForPosition(Message msg, Context context) {
		this.message = msg;
		this.context = context;
	}

	/*
	 * 发起单次高精度定位
	 */
	public void StartMapLocation() {
		AMapLocationClientOption option = new AMapLocationClientOption();
		option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		option.setNeedAddress(true);
		option.setOnceLocation(true);
		// Mock positions are not accepted.
		option.setMockEnable(false);
		locationClient = new AMapLocationClient(context);
		locationClient.setLocationOption(option);
		locationClient.setLocationListener(this);
		locationClient.startLocation();
	}

	/*
	 * 定位回调
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {
		// Only the first callback is handled. Any later one returns here, so the Message, which
		// can be sent only once, is not sent again.
		if (sent) {
			return;
		}
		sent = true;
		// The client is stopped and destroyed before the result is built, so no further fixes
		// arrive; StartMapLocation creates a new client each time.
		locationClient.stopLocation();
		locationClient.onDestroy();
		Map<String, Object> map = new HashMap<String, Object>();
		if (location != null && location.getErrorCode() == 0) {
			// The coordinates are converted by GaodetoGps before rounding, so the JSON carries the
			// converted values and not the raw AMap ones.
			HashMap<String, Double> gps = GaodetoGps.zhuanhuan(location.getLatitude(), location.getLongitude());
			map.put("lat", round(gps.get("lat")));
			map.put("lon", round(gps.get("lon")));
			map.put("addr", location.getAddress() == null ? "" : location.getAddress());
			// This is the time of the fix taken from the location, formatted in the device's
			// default time zone.
			map.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(location.getTime())));
			message.arg1 = 1;
		} else {
			// A null location is reported as error code -1 with a generic message, so the caller
			// always receives the same two keys.
			int errorCode = location == null ? -1 : location.getErrorCode();
			String errorInfo = location == null ? "定位失败" : location.getErrorInfo();
			Log.e(logTag, "location Error, ErrCode:" + errorCode + ", errInfo:" + errorInfo);
			map.put("errorCode", errorCode);
			map.put("errorInfo", errorInfo);
			message.arg1 = 0;
		}
		message.obj = JsonUtils.toJson(map);
		message.sendToTarget();
	}

	//保留6位小数（约0.1米）
	private static double round(double value) {
		return new BigDecimal(value).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
