/*
 * Turns one AMap-coordinate point into an address through AMap's asynchronous reverse geocoding
 * and hands the outcome to the caller's Message. regeocode remembers the point and starts the
 * query with this object as the listener. onRegeocodeSearched reads that point back to add lat and
 * lon to the JSON, then sends the Message. Because the Message goes out on each reverse-geocoding
 * callback, each instance should serve one query.
 */
package net.zalnemex.bulb.map;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;

import org.apache.commons.lang.StringUtils;

import java.util.HashMap;
import java.util.Map;

/*
 *用途：逆地理编码，把地图上的一个点（高德坐标）解析为地址，通过外部传来的message返回；
 *返回内容：成功时message.obj为JSON：{"botAddr":格式化地址,"province":省,"city":市,"district":区县,
 *         "township":乡镇,"street":街道,"number":门牌号,"lat":纬度,"lon":经度}；
 *         失败或地址为空时message.obj为空字符串，由调用方提示用户是否重新获取（与Regeocode2不同，本类不弹框）；
 *包含方法：regeocode(LatLonPoint)：发起解析；
 *         onRegeocodeSearched(RegeocodeResult,int)：逆地理编码回调；
 *         onGeocodeSearched(GeocodeResult,int)：正地理编码回调，未使用；
 * */
public class Regeocode implements GeocodeSearch.OnGeocodeSearchListener {

	private static String logTag = Regeocode.class.getSimpleName();
	//搜索范围，米
	private static final float RADIUS = 50;
	private Context context;
	private Message message;
	/**
	 * Set by regeocode and read in the callback, so it must be the point of the pending query.
	 */
	private LatLonPoint point;

	public Regeocode(Context context, Message msg) {
		this.context = context;
		this.message = msg;
	}

	/*
	 * 发起逆地理编码
	 */
	public void regeocode(LatLonPoint latLonPoint) {
		this.point = latLonPoint;
		GeocodeSearch geocodeSearch = new GeocodeSearch(context);
		geocodeSearch.setOnGeocodeSearchListener(this);
		// GeocodeSearch.AMAP marks the point as AMap coordinates. The answer arrives later in
		// onRegeocodeSearched.
		geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(latLonPoint, RADIUS, GeocodeSearch.AMAP));
	}

	/**
	 * 逆地理编码回调方法
	 * @param result 接收到的结果
	 * @param rCode 返回码，0为成功
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		String json = "";
		// Success needs rCode 0, a non-null address and a non-empty formatted address. Anything
		// else leaves json as the empty string.
		if (rCode == 0 && result != null && result.getRegeocodeAddress() != null
				&& StringUtils.isNotEmpty(result.getRegeocodeAddress().getFormatAddress())) {
			RegeocodeAddress address = result.getRegeocodeAddress();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("botAddr", address.getFormatAddress());
			map.put("province", address.getProvince());
			map.put("city", address.getCity());
			map.put("district", address.getDistrict());
			map.put("township", address.getTownship());
			// Street and number are added only when the street-number part exists, so callers must
			// allow both keys to be missing.
			if (address.getStreetNumber() != null) {
				map.put("street", address.getStreetNumber().getStreet());
				map.put("number", address.getStreetNumber().getNumber());
			}
			// lat and lon echo the queried point, not a position returned by the search.
			map.put("lat", point.getLatitude());
			map.put("lon", point.getLongitude());
			json = JsonUtils.toJson(map);
		} else {
			Log.e(logTag, "逆地理编码失败, rCode:" + rCode + ", 点:" + point);
		}
		// arg1 is not set here; the caller tells failure from success by the empty obj.
		message.obj = json;
		message.sendToTarget();
	}

	/**
	 * 地理编码查询回调方法，未使用
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
	}
}
