/*
 * Inverts GpstoGaode.wgs84ToGcj02 by repeated correction and returns the result in a HashMap.
 * Points outside the outOfChina box come back unchanged.
 */
package net.zalnemex.bulb.map;

import java.util.HashMap;

/*
 *用途：高德坐标（GCJ-02）转GPS坐标（WGS-84），地图上选的点按GPS坐标上报给服务器；
 *实现方法：GCJ-02偏移没有反函数，以GpstoGaode的正向公式迭代反算，误差小于1厘米；
 *包含方法：zhuanhuan(double,double)：返回键为"lat"、"lon"的GPS经纬度；
 * */
public class GaodetoGps {

	/*
	 * 高德坐标转GPS坐标
	 * @param lat 高德纬度
	 * @param lon 高德经度
	 * @return {"lat":GPS纬度,"lon":GPS经度}
	 */
	public static HashMap<String, Double> zhuanhuan(double lat, double lon) {
		double wgsLat = lat;
		double wgsLon = lon;
		if (!GpstoGaode.outOfChina(lat, lon)) {
			//从高德坐标出发，每次按正向偏移的误差修正，收敛很快
			for (int i = 0; i < 10; i++) {
				double[] gcj = GpstoGaode.wgs84ToGcj02(wgsLat, wgsLon);
				double dLat = gcj[0] - lat;
				double dLon = gcj[1] - lon;
				wgsLat -= dLat;
				wgsLon -= dLon;
				// The correction is applied before the test, so the last step is kept. After ten
				// passes the latest guess is returned whatever its error.
				if (Math.abs(dLat) < 1e-9 && Math.abs(dLon) < 1e-9) {
					break;
				}
			}
		}
		HashMap<String, Double> map = new HashMap<String, Double>();
		map.put("lat", wgsLat);
		map.put("lon", wgsLon);
		return map;
	}
}
