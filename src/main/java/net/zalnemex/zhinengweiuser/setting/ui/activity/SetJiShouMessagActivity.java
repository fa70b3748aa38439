/*
 * Edits the driver name, phone and photo for one vehicle row passed in as JSON in intentmessage.
 * setdata fills the form from that JSON. Tapping the photo asks for storage and camera permission,
 * then a dialog chooses camera or gallery, and the picked image goes through CutImage before it is
 * shown. The confirm button checks the fields and sends an addDriver request whose reply arrives
 * in loadShangchuanRusultCallBack; on success the edited values go back to the caller with result
 * code 1 and the screen closes. photopath is shared by all these steps and holds the latest path
 * set by setdata or onActivityResult.
 */
package net.zalnemex.zhinengweiuser.setting.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.base.ChuliPhoto;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.bases.util.ToastUtil;
import net.zalnemex.zhinengweiuser.util.DialogUtils;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.base.android.util.CutImage;
import net.zalnemex.zhinengweiuser.setting.control.SettingControlFactory;
import net.zalnemex.zhinengweiuser.util.PermissionsTool;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

public class SetJiShouMessagActivity extends BaseActivity{

	TextView title_tv_menu;
	TextView title_topbar;
	EditText ed_jishou_name;	
	EditText ed_jishou_phone;	
	ImageView jishou_headimage;
	Button jishou_ok;
	RelativeLayout title_layout_left;
	private Dialog netDialog;
	/**
	 * JSON of the selected row, read from the launching intent's extras before setdata runs.
	 */
	String intentmessage;
	/**
	 * Path of the current driver image; it is sent as img with the upload and returned to the
	 * caller as driver_img.
	 */
	String photopath;
	String token;
	Map<String,Object> mapdata=new HashMap<>();
	String userid;
	private Dialog upImageDialog;
	/**
	 * Used by setdata to show a path that BitmapFactory cannot decode as a local file.
	 */
	ChuliPhoto vhuliphotopath = new ChuliPhoto(SetJiShouMessagActivity.this);

	String vcl_id;
	/**
	 * Fills the form from intentmessage, so it must run after the views are bound and
	 * intentmessage is set, because it uses both. Missing keys fall back to empty strings, so a
	 * row without driver data opens with blank fields and the default avatar.
	 */
	public void setdata(){
		
		    title_tv_menu.setText(R.string.set_jishou);
		    title_topbar.setText(R.string.setjishou);

			// The dialog's entries come from R.array.hobby, and onClick looks up the chosen entry
			// in that same array by position, so both must keep using that one resource.
			upImageDialog = DialogUtils.createDialog(SetJiShouMessagActivity.this,R.array.hobby);
		    userid=SystemConfigFactory.getInstance(SetJiShouMessagActivity.this).getSystemConfig().getUserId();
		    token=SystemConfigFactory.getInstance(SetJiShouMessagActivity.this).getSystemConfig().getToken();
		    Map<String, Object> mapdata = JsonUtils.fromJsonToCaseInsensitiveMap(intentmessage);		
		    vcl_id=MapUtils.getString(mapdata, "vcl_id","");
		    ed_jishou_name.setText(MapUtils.getString(mapdata, "driver",""));
		    ed_jishou_phone.setText(MapUtils.getString(mapdata,"driver_phone",""));
		    photopath=MapUtils.getString(mapdata,"driver_img","");
		    if(StringUtils.isNotEmpty(photopath)){
			    // A path that decodes as a local file is shown directly; if decoding gives null,
			    // the path is handed to ChuliPhoto.DisplayImage instead.
			    Bitmap bitmap =BitmapFactory.decodeFile(photopath);

				if(bitmap != null) {
					jishou_headimage.setImageBitmap(bitmap);
				}else{
			    	vhuliphotopath.DisplayImage(photopath, jishou_headimage, false,0);

				}
		    }else{
		    	jishou_headimage.setImageDrawable(getResources().getDrawable(R.drawable.morentouxiang));
		    }
		

	}
	public void onclik(View v){
	
		switch (v.getId()) {
		case R.id.title_layout_left:
			finish();
			break;
		case R.id.jishou_ok:
			// Both fields must be non-empty before any format check. The raw text is tested here,
			// so a phone of only spaces passes this step and is then rejected below, because its
			// trimmed form does not start with 1.
			if(StringUtils.isNotEmpty(ed_jishou_name.getText().toString()) && StringUtils.isNotEmpty(ed_jishou_phone.getText().toString())){
				
				if(ed_jishou_phone.getText().toString().trim().startsWith("1")){
					
					// The trimmed phone must start with 1 and be exactly 11 characters long:
					// 12345678901 passes, while 1234567890 (10 characters) shows phone_wrong.
					if(ed_jishou_phone.getText().toString().trim().length()==11){
						
						Map<String, Object> mapmessage = new HashMap<>();
						mapmessage.put("userid", userid);
						mapmessage.put("vcl_id", vcl_id);
						mapmessage.put("driver", ed_jishou_name.getText().toString());
						mapmessage.put("driver_phone", ed_jishou_phone.getText().toString().trim());
						
						// Request envelope: the driver fields travel JSON-encoded under data, and
						// the image path goes separately under img.
						Map<String, Object> pyload = new HashMap<>();
						
						pyload.put("img", photopath);
						pyload.put("fun",getString(R.string.addDriver));
						pyload.put("vst", "3");
						pyload.put("ver", getString(R.string.addDriver_ver));
						pyload.put("token",token);
						pyload.put("data", JsonUtils.toJson(mapmessage));	
						
						// The first argument is the name of the reply handler below; keep it the
						// same as that method's name.
						SettingControlFactory.getControl().addDriverData("loadShangchuanRusultCallBack", SetJiShouMessagActivity.this, JsonUtils.toJson(pyload));
					}else{
						ToastUtil.show(SetJiShouMessagActivity.this, getString(R.string.phone_wrong));
					}
				}else{
					ToastUtil.show(SetJiShouMessagActivity.this, getString(R.string.phone_wrong));
				}
			}else{
				// The two checks run one after the other, so when both fields are empty two toasts
				// appear and focus ends on the phone field, which asks for it last.
				if(StringUtils.isEmpty(ed_jishou_name.getText().toString())){
					Toast.makeText(SetJiShouMessagActivity.this, getString(R.string.jishou_name_null), Toast.LENGTH_LONG).show();
					ed_jishou_name.setFocusable(true);
					ed_jishou_name.setFocusableInTouchMode(true);
					ed_jishou_name.requestFocus();
				}
				if(StringUtils.isEmpty(ed_jishou_phone.getText().toString())){
					Toast.makeText(SetJiShouMessagActivity.this, getString(R.string.jishou_phone_null), Toast.LENGTH_LONG).show();
					ed_jishou_phone.setFocusable(true);
					ed_jishou_phone.setFocusableInTouchMode(true);
					ed_jishou_phone.requestFocus();
				}
			}
			break;
		case R.id.jishou_headimage:
			showSelectPicPage();
			break;
		default:
			break;
		}
	}

	//上传
	public void loadShangchuanRusultCallBack(String jsonData) {
		// Blank replies are ignored. A missing resultCode counts as 0, and inside resultContent a
		// missing status code counts as 200, so a reply that has content but no status is treated
		// as success.
		if (StringUtils.isNotBlank(jsonData)) {
			Map<String, Object> mapdata = JsonUtils.fromJsonToCaseInsensitiveMap(jsonData);
			int resultCode = MapUtils.getIntValue(mapdata, "resultCode", 0);
			switch (resultCode) {
			case 0:

				String strResult = MapUtils.getString(mapdata, "resultContent", "");
				if (StringUtils.isNotBlank(strResult)) {
					Map<String, Object> mapcontent = JsonUtils.fromJsonToCaseInsensitiveMap(strResult);
					Map<String, Object> maptatus = MapUtils.getMap(mapcontent, "status", new HashMap<String, Object>());
					int code = MapUtils.getIntValue(maptatus, "code", 200);
					switch (code) {
					case 200:
						Log.d("SetmessagActivity", "上传成功");			
						Toast.makeText(SetJiShouMessagActivity.this, R.string.upload_ok, Toast.LENGTH_LONG).show();	
		
						Intent intent=new Intent();
						Map<String, Object> mapresult = new HashMap<>();
						mapresult.put("driver", ed_jishou_name.getText().toString());
						mapresult.put("driver_phone", ed_jishou_phone.getText().toString());
						mapresult.put("driver_img", photopath);
						intent.putExtra("result", JsonUtils.toJson(mapresult));
						// Result code 1 is what SetJishousetingActivity checks before it reads the
						// result extra.
						setResult(1, intent);
						finish();
						break;
					case 400:
						ToastUtil.show(SetJiShouMessagActivity.this, getString(R.string.NET_FAIL_PARAM_400));						
						break;
					case 401:
						ToastUtil.show(SetJiShouMessagActivity.this, getString(R.string.NET_FAIL_TOKEN_401));						
						break;
					case 403:
						ToastUtil.show(SetJiShouMessagActivity.this, getString(R.string.NET_FAIL_VERIFY_403));						
						break;
					case 404:
						ToastUtil.show(SetJiShouMessagActivity.this, getString(R.string.NET_FAIL_NOTFOUND_404));						
						break;
					case 900:
						ToastUtil.show(SetJiShouMessagActivity.this, getString(R.string.NET_FAIL_OTHER_900));						
						break;
					case 901:
						ToastUtil.show(SetJiShouMessagActivity.this, getString(R.string.NET_FAIL_WORK_901));						
						break;
					case 902:
						ToastUtil.show(SetJiShouMessagActivity.this, getString(R.string.NET_FAIL_SYS_902));						
						break;
					case 903:
						ToastUtil.show(SetJiShouMessagActivity.this, getString(R.string.NET_FAIL_PERMISSION_903));						
						break;
					default:
						ToastUtil.show(SetJiShouMessagActivity.this, getString(R.string.NET_FAIL_SYS_902));						
						break;
					}
				}
				break;
			// resultCode 1, any resultCode not listed, and a blank resultContent all leave the
			// screen unchanged and show no message.
			case 1:

				break;
			case 3:
				ToastUtil.show(SetJiShouMessagActivity.this, getString(R.string.ERROR_NETWORK));						
				break;
			case 4:
				ToastUtil.show(SetJiShouMessagActivity.this, getString(R.string.ERROR_PARAM));						
				break;
			case -1:
				ToastUtil.show(SetJiShouMessagActivity.this, getString(R.string.NET_FAIL_SYS_902));						
				break;
			}
		}
	
	}
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// Only the image-source dialog is handled here; arg1 is the position of the chosen item
		// within R.array.hobby.
		if (arg0 == upImageDialog) {
			// 通过所点击的item的位置，取得在该字符串数组中该位置对应的字符串
			String[] stringArray = getResources().getStringArray(R.array.hobby);
			String selectedString = stringArray[arg1];
			// The choice is matched by the entry's text, so these literals must equal the strings
			// in that array.
			if (selectedString.equals("手机拍摄")) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				File f = new File(Environment.getExternalStorageDirectory(), "warnimage.jpg");
				Uri u = null;
				if(Build.VERSION.SDK_INT >= 24) {
					u = FileProvider.getUriForFile(SetJiShouMessagActivity.this,"net.zalnemex.zhinengweiuser.fileProvider",f);
				}else{
					u = Uri.fromFile(f);
				}
				intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
				startActivityForResult(intent, 5);// 采用ForResult打开
			}
			if (selectedString.equals("手机相册")) {

				Intent intent = new Intent();
				// 开启Pictures画面Type设定为image
				intent.setType("image/*");
				// 使用Intent.ACTION_GET_CONTENT这个Action
				intent.setAction(Intent.ACTION_GET_CONTENT);
				// 取得相片后返回本画面
				startActivityForResult(intent, 6);

			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request codes: 5 is the camera, 6 the gallery and 2 the crop. Both picking paths send
		// the image path to CutImage, which must finish with result code 2 and a result_photo
		// extra.
		if (resultCode == RESULT_OK && requestCode == 5) {
			photopath = ChuliPhoto.getPhotopath();
			Intent intent = new Intent(SetJiShouMessagActivity.this,CutImage.class);
			Map<String,Object> map = new HashMap<>();
			map.put("photopath",photopath);
			intent.putExtra("intentData",JsonUtils.toJson(map));
			startActivityForResult(intent, 2);
		}
		if (resultCode == RESULT_OK && requestCode == 6) {
			// For a gallery pick, ChuliPhoto.getPhotoPath works out photopath from the returned
			// intent.
			photopath=ChuliPhoto.getPhotoPath(this, data);
			Intent intent = new Intent(SetJiShouMessagActivity.this,CutImage.class);
			Map<String,Object> map = new HashMap<>();
			map.put("photopath",photopath);
			intent.putExtra("intentData",JsonUtils.toJson(map));
			startActivityForResult(intent, 2);
		}
		if(resultCode==2 && requestCode==2){
			// Any failure, such as a null data intent, is ignored; the image view then keeps its
			// previous picture and photopath keeps the path from before the crop.
			try {
				Bundle bundle=data.getExtras();
				photopath=bundle.getString("result_photo");
				Bitmap b= BitmapFactory.decodeFile(photopath);
				jishou_headimage.setImageBitmap(b);
			} catch (Exception e) {

			}
		}
	}
	private void showSelectPicPage(){
		// The source dialog opens only when both storage and camera permissions are granted;
		// otherwise a toast is shown and nothing else happens.
		PermissionsTool.requestPermiss(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new PermissionsTool.PerMissionCallBack() {
			@Override
			public void permissIsPass(String[] permission, boolean istrue) {
				if(istrue){
					upImageDialog.show();
				}else{
					ToastUtil.show(SetJiShouMessagActivity.this,"操作失败，没有相机权限");
				}
			}
		},SetJiShouMessagActivity.this);
	}

}
