/*
 * Shows one vehicle on an AMap map as a marker with a custom info window that offers navigation in
 * an external map app, and also adds markers for the device's own location. The vehicle comes as
 * JSON in the host activity's "intentData" extra. onCreateView parses that extra and binds the
 * views, then calls map.onCreate, then init (which sets aMap and its listeners), and only then
 * setinfomation, which needs aMap. Location arrives two ways: LocationForPosition hands its result
 * to mainHandler as message 7, and onLocationChanged adds a pin for each successful AMapLocation
 * it receives.
 */
package net.zalnemex.zhinengweiuser.shebei.ui.fragment;

import android.Manifest;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.cretin.www.externalmaputilslibrary.OpenExternalMapAppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.bases.ui.BaseInterface;
import net.zalnemex.bulb.bases.util.ToastUtil;
import net.zalnemex.zhinengweiuser.util.DialogUtils;
import net.zalnemex.bulb.map.GpstoGaode;
import net.zalnemex.bulb.map.LocationForPosition;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.base.android.util.ParseJosnUtil;
import net.zalnemex.zhinengweiuser.shebei.bean.VclListItem;
import net.zalnemex.zhinengweiuser.shebei.ui.activity.SheBieLocationActivity;
import net.zalnemex.zhinengweiuser.util.PermissionsTool;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

public class ShebeicarMapFragment extends Fragment implements AMapLocationListener, AMap.InfoWindowAdapter, AMap.OnMarkerClickListener, View.OnClickListener,BaseInterface, AMap.OnMapClickListener {
	private MapView map;
	private AMap aMap;
	LinearLayout linear_tel;
	RelativeLayout title_layout_left;
	TextView title_jihao_zz;
	/**
	 * Copied from SheBieLocationActivity in onCreateView; the value "1" selects the zhuyou_wajueji
	 * marker icon, and any other value selects tanpuji.
	 */
	private String vcl_kind ="";
	private String vcl_no ="";
	private VclListItem.Driver driver;
	private VclListItem.VclPosition vclPosition;
	private String jihao;
	TextView tv_tel;
	TextView title_tv_menu;
	TextView title_topbar;
	Dialog tel_dialog;
	private VclListItem vclListItem = new VclListItem();
	/**
	 * The marker whose info window getInfoWindow built most recently; onMapClick hides that
	 * window.
	 */
	private Marker Hmarker;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		// AMap's location SDK needs the privacy display and consent flags set before a location
		// client is created, so both are set to true before anything else runs.
		AMapLocationClient.updatePrivacyShow(getActivity(),true,true);
		AMapLocationClient.updatePrivacyAgree(getActivity(),true);

		Intent intent = getActivity().getIntent();
		String jsondata = intent.getStringExtra("intentData");

		// Only an empty string skips parsing; in that case vclListItem stays the default instance
		// created at its declaration.
		if(!"".equals(jsondata)){
			vclListItem = (VclListItem) ParseJosnUtil.JsontoBean(jsondata, VclListItem.class);
		}
		// vcl_kind and vcl_no keep their empty defaults unless the host is a
		// SheBieLocationActivity.
		if(getActivity() instanceof  SheBieLocationActivity){
			SheBieLocationActivity activity=(SheBieLocationActivity)  getActivity();
			vcl_kind = activity.vcl_kind;
			vcl_no = activity.vcl_no;
		}
		View view = inflater.inflate(R.layout.activity_shebeixiangqing_carmap, container, false);
		title_layout_left = view.findViewById(R.id.title_layout_left);
		title_tv_menu = view.findViewById(R.id.title_tv_menu);
		title_topbar = view.findViewById(R.id.title_topbar);
		title_jihao_zz = view.findViewById(R.id.title_jihao_zz);
		map = view.findViewById(R.id.map_myshebei);
		// The saved state is handed to the MapView here, before init reads its AMap.
		map.onCreate(bundle);
		// init must run first because setinfomation adds markers to the aMap that init assigns.
		init();
		setinfomation();
		return view;
	}
	/**
	 * Handles only message code 7, the code init passes to LocationForPosition; obj is treated as
	 * a JSON string with the location.
	 */
	Handler mainHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
				case 7:
					int code = msg.arg1;
					String locationinfo = (String) msg.obj;

					scanPartQRCode(locationinfo);

					break;
				default:
					break;
			}
		}
	};

	/**
	 * Parses the location JSON with keys matched case-insensitively. Unparseable input becomes an
	 * empty map, so lat and lon default to 0 and no marker is added. A point whose coordinates are
	 * both nonzero is converted with GpstoGaode and marked with the default icon, with the address
	 * as title and the time as snippet.
	 */
	private void scanPartQRCode(String locationinfo) {

		Map<String, Object> preKeys = null;
		try {
			preKeys = JsonUtils.fromJsonToCaseInsensitiveMap(locationinfo);
		} catch (Exception e) {
			e.printStackTrace();
			preKeys = new HashMap<>();
		}
		double dldLat = MapUtils.getDoubleValue(preKeys,"lat",0);
		double dldLon = MapUtils.getDoubleValue(preKeys,"lon",0);
		String address = MapUtils.getString(preKeys,"addr","");
		String time = MapUtils.getString(preKeys,"time","");
		// A coordinate of exactly 0 on either axis counts as missing.
		if(dldLat!=0&&dldLon!=0){
			LatLng latLng=GpstoGaode.zhuanhuan(getActivity(),dldLat,dldLon);
			Marker mLocMarker = aMap.addMarker(new MarkerOptions().position(latLng)
					.icon(BitmapDescriptorFactory.defaultMarker())
					.title(address).snippet(time));
		}
	}

	/**
	 * Reads the vehicle's position and driver from vclListItem. The coordinates are strings parsed
	 * with Double.valueOf, which throws NumberFormatException for non-numeric text.
	 */
	private void setinfomation() {
		vclPosition = vclListItem.getVcl_position();
		driver = vclListItem.getDriver();
		jihao = vclListItem.getVcl_no();//设备编号
		Double dldLat = Double.valueOf(vclPosition.getVcl_la());
		Double dldLon = Double.valueOf(vclPosition.getVcl_lo());
		String jiashiyuan = driver.getDriver();
		String tel = driver.getDriver_phone();
		String address = vclPosition.getVcl_des();
		// Either coordinate being 0 means there is no position: the camera zooms out to level 3, a
		// long toast reports it, and no marker is added.
		if(dldLat==0||dldLon==0){
			aMap.moveCamera(CameraUpdateFactory.zoomTo(3));

			Toast.makeText(getActivity(),getActivity().getString(R.string.zanwushebeiweizhixinxi), Toast.LENGTH_LONG).show();
		}else{
			//高德地图转换
			LatLng latLng=GpstoGaode.zhuanhuan(getActivity(),dldLat,dldLon);
			String lon =String.valueOf(latLng.longitude);
			String lat=String.valueOf(latLng.latitude);
			// The marker's snippet carries this map as JSON, so getInfoWindow can rebuild the
			// number, address and converted coordinates from the marker alone.
			Map<String,String> infoMap = new HashMap<String,String>();
			// 经纬度互换存放，getInfoWindow 中按同样的互换顺序取出
			infoMap.put("lat",lon);
			infoMap.put("lon",lat);
			infoMap.put("address",address);
			infoMap.put("jihao",jihao);
			Marker mLocMarker;
			if(vcl_kind.equals("1")){
				mLocMarker = aMap.addMarker(new MarkerOptions()
						.position(latLng)
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.zhuyou_wajueji))
						.title(jihao)
						.snippet(JsonUtils.toJson(infoMap)));
			}else{
				mLocMarker = aMap.addMarker(new MarkerOptions()
						.position(latLng)
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.tanpuji))
						.title(jihao)
						.snippet(JsonUtils.toJson(infoMap)));
			}
			// Zoom 14 centres the camera on the marker, and showInfoWindow then opens the window
			// that getInfoWindow builds.
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
			mLocMarker.showInfoWindow();
		}
	}

	/**
	 * Assigns aMap, registers this fragment for marker clicks, info windows and map clicks, and
	 * then requests fine location. The callback starts LocationForPosition whether or not
	 * permission was granted; it only adds a toast when permission was refused. The cast to
	 * BaseActivity throws ClassCastException if the host is not one.
	 */
	public void init() {
		title_topbar.setText(getString(R.string.car_map));
		title_tv_menu.setText(getString(R.string.wodeshebei));
		title_jihao_zz.setText(vcl_no);
		aMap = map.getMap();
		aMap.setOnMarkerClickListener(this);
		aMap.setInfoWindowAdapter(this);
		aMap.setOnMapClickListener(this);
		title_layout_left.setOnClickListener(this);
		//设置地图显示当前比例尺
		UiSettings uiSettings=aMap.getUiSettings();
		uiSettings.setScaleControlsEnabled(true);
		PermissionsTool.requestPermiss(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new PermissionsTool.PerMissionCallBack() {
			@Override
			public void permissIsPass(String[] passPermissions, boolean isPass) {
				if (!isPass) {
					ToastUtil.show(getActivity(), "没有定位权限");
				}
				LocationForPosition locationForPosition = new LocationForPosition(mainHandler.obtainMessage(7),getActivity());
				locationForPosition.StartMapLocation();
			}
		}, (BaseActivity)getActivity());
	}

	/**
	 * -1 and -2 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE. The positive button
	 * places a call at once, using ACTION_CALL with the number in tv_tel, which needs the
	 * CALL_PHONE permission; the negative button dismisses the dialog.
	 */
	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		if(dialogInterface==tel_dialog){
			if(i==-1){
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:"+tv_tel.getText().toString()));
				startActivity(intent);
			}
			if(i==-2){
				tel_dialog.dismiss();
			}
		}
	}

	/**
	 * Tapping linear_tel opens a confirm dialog whose buttons are handled by
	 * onClick(DialogInterface, int). Tapping the title bar's left area finishes the host activity.
	 */
	@Override
	public void onClick(View v) {
		if (v == linear_tel) {
			tel_dialog = DialogUtils.createDialog(getActivity(), this, getString(R.string.ok),
					getString(R.string.cancel), getString(R.string.shifouhujiao),tv_tel.getText().toString());
			tel_dialog.show();
		}
		if (v == title_layout_left) {
			getActivity().finish();
		}
	}

	/**
	 * Returns null; the whole info window view comes from getInfoWindow.
	 */
	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	/**
	 * Builds the window from the marker's JSON snippet; a blank snippet gives an empty map, so
	 * every field reads as an empty string. Because of the swapped storage, dldLon here holds the
	 * latitude string and dldLat holds the longitude, and they go to openMapNavi in that order.
	 * The marker is kept in Hmarker so a map tap can close its window.
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		Hmarker = marker;
		String json = marker.getSnippet();
		Map<String,Object> object = null;
		if (StringUtils.isNotBlank(json)) {
			object = JsonUtils.fromJsonToCaseInsensitiveMap(json);
		}else {
			object = new HashMap<>();
		}
		final String address = MapUtils.getString(object,"address","");
		String jihao = MapUtils.getString(object,"jihao","");
		final String dldLon = MapUtils.getString(object,"lon","");
		final String dldLat = MapUtils.getString(object,"lat","");
		View infoWindow = LayoutInflater.from(
				getActivity()).inflate(R.layout.map_shebei_infowindow, null);
		TextView map_vcl_No = infoWindow.findViewById(R.id.map_vcl_No);
		TextView map_vcl_Des = infoWindow.findViewById(R.id.map_vcl_Des);
		TextView map_vcl_goto = infoWindow.findViewById(R.id.map_vcl_goto);
		map_vcl_Des.setText(address);
		map_vcl_No.setText(jihao);
		map_vcl_goto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Navigation is refused with a toast when either value is empty, as happens for a
				// marker whose snippet was blank.
				if(TextUtils.isEmpty(dldLon)){
					Toast.makeText(getActivity(),"无经度",Toast.LENGTH_SHORT).show();
					return;
				}
				if(TextUtils.isEmpty(dldLat)){
					Toast.makeText(getActivity(),"无纬度",Toast.LENGTH_SHORT).show();
					return;
				}
				OpenExternalMapAppUtils.openMapNavi(getActivity(), dldLat, dldLon, address,address,
						"MyApplication");
			}
		});


		return infoWindow;
	}

	/**
	 * Returning true marks each marker click as handled, so AMap skips its default response to the
	 * click.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		return true;
	}


	/**
	 * Error code 0 means success: a pin is added at the raw latitude and longitude, without the
	 * GpstoGaode conversion the other markers get, and the road name is logged. A failure only
	 * logs the code and message, and a null location is ignored.
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (amapLocation != null) {
			if (amapLocation.getErrorCode() == 0) {
				//定位成功
				amapLocation.getLocationType();//获取当前定位结果来源
				double dldLat = amapLocation.getLatitude();//获取纬度
				double dldLon = amapLocation.getLongitude();//获取经度
				amapLocation.getAccuracy();//获取精度信息
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date = new Date(amapLocation.getTime());
				df.format(date);//定位时间
				amapLocation.getAddress();//地址
				amapLocation.getCountry();//国家信息
				amapLocation.getProvince();//省信息
				amapLocation.getCity();//城市信息
				amapLocation.getDistrict();//城区信息
				String name = amapLocation.getRoad();//街道信息
				amapLocation.getCityCode();//城市编码
				amapLocation.getAdCode();//地区编码
				//输出街道信息
				Log.e("locdebug",name);

				LatLng latLng=new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
				Marker mLocMarker = aMap.addMarker(new MarkerOptions().position(latLng)
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.icon_pin))
						.title("locdebug").snippet("wahaha"));
			} else {
				//输出错误码和错误信息
				Log.e("locdebug", "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
			}
		}
	}
	/**
	 * The MapView must receive each of these host lifecycle events so it can pause, resume,
	 * release and save the map.
	 */
	@Override
	public void onPause() {
		super.onPause();
		map.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		map.onResume();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		map.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		map.onSaveInstanceState(outState);
	}
	/**
	 * A tap on the map hides the last built info window if it is still open.
	 */
	@Override
	public void onMapClick(LatLng latLng) {
		if (Hmarker != null && Hmarker.isInfoWindowShown()) {
			Hmarker.hideInfoWindow();
		}
	}
}
