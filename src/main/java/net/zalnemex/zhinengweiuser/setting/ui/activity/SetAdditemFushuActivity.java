/*
 * Screen for adding a sub-account by phone number. On start it fetches the user's vehicle list
 * with the stored user id and token, and keeps only vcl_list in dataShebei. Each time sait_phone
 * reaches 11 characters, a validPhone request is sent. The reply's result_code either reveals the
 * confirm field and submit button or shows one of four dialogs. Submitting, or choosing the
 * matching button in two of those dialogs, opens SetFushuShebeiActivity_ with the validation
 * parameters in data and the vehicle list in dataShebei. A contact picker can fill in the number
 * and name, and a SETING_ACTIVITY_FINISH broadcast or result code 2 from the next screen closes
 * this one.
 */
package net.zalnemex.zhinengweiuser.setting.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.androidstandard.utils.ProgressUtil;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.bases.ui.BaseInterface;
import net.zalnemex.bulb.bases.util.ToastUtil;
import net.zalnemex.zhinengweiuser.util.DialogUtils;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.setting.control.SettingControlFactory;
import net.zalnemex.zhinengweiuser.util.PermissionsTool;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

@EActivity(R.layout.activity_set_additem_fushu)
public class SetAdditemFushuActivity extends BaseActivity implements BaseInterface {
    @ViewById
    RelativeLayout title_layout_left;
    @ViewById
    RelativeLayout agin_sait;
     
    @ViewById
    Button sait_newphone;
    @ViewById
    TextView title_topbar;
    @ViewById
    TextView title_tv_menu;
    @ViewById
    ImageView add_sait_phone,sait_right;
    @ViewById
    EditText sait_phone;
    String aginphonenumber;
    @ViewById
    EditText agin_sait_phone,_id_user_name;
    /**
     * Number most recently sent for validation; set in yanzhengphone and compared in
     * AfterTextChang.
     */
    String phontnumber;
    String userid;
    String token;
    String name="";
    /**
     * Request envelope rebuilt for every call with the keys fun, vst, ver, token and data, where
     * data is itself a JSON string of the call's parameters.
     */
    Map<String,Object> initdatas; 
    /**
     * Parameters of the latest validation request (userid, sub_user_phone, lkmname); only
     * yanzhengphone builds it, and the submit and dialog paths forward it as initData_shebei.
     */
    Map<String,Object> data ;
    /**
     * Holds only the vcl_list from a successful vehicle-list reply; it stays unassigned until a
     * reply with status 200 arrives.
     */
    Map<String,Object> dataShebei ;
    private Dialog netDialog;
    private Dialog phoneDialog;
    private Dialog phonenumberDialog;
    private Dialog notadd_phoneDialog;
    private Dialog you_phoneDialog;
	List<Map<String, Object>> list;
	Map<String, Object> mapdata;
	boolean isTel=true;
  /**
   * Runs once the injected views are bound; the user id and token must be read before init,
   * because init places both in its request.
   */
  @AfterViews
    public void initView() {
	  title_tv_menu.setText(R.string.sait_count);
	  title_topbar.setText(R.string.new_sait_count);
		userid = SystemConfigFactory.getInstance(this).getSystemConfig()
		.getUserId();
		token = SystemConfigFactory.getInstance(this).getSystemConfig()
		.getToken();
		init();
		}
  
  /**
   * Any broadcast with this action that arrives while the receiver is registered finishes this
   * screen.
   */
  public static String SETING_ACTIVITY_FINISH="NET.ZALNEMEX.zhinengweiuser.SETTING.SET_ADDITEM_FUSHUACTIVITY";
  //收到广播后关闭本页面
  private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
  	@Override
  	public void onReceive(Context context, Intent intent) {
  		finish();
  	}
  };
 /**
  * The parameter map is JSON-encoded and stored as a string inside the envelope, which is then
  * encoded again. The reply handler is named by the string "driverDataBack", so that literal and
  * the method name must stay in step.
  */
 public void init(){
	 	Map<String,Object> map = new HashMap<String,Object>();
	 	map.put("userid", userid);
	 	initdatas = new HashMap<String, Object>();
		initdatas.put("fun", getString(R.string.getDriverList));
		initdatas.put("vst", "3");
		initdatas.put("ver", getString(R.string.getDriverList_ver));
		initdatas.put("token", token);
		initdatas.put("data", JsonUtils.toJson(map));
		SettingControlFactory.getControl().driverData("driverDataBack", this,
				JsonUtils.toJson(initdatas));
	 }
 /**
  * Replies are parsed on two levels: the outer resultCode reports the transport, and on 0 the
  * resultContent string holds a JSON body whose status.code chooses success or a toast. A blank
  * jsonStr is ignored.
  */
 public  void driverDataBack(String jsonStr){
	 if (StringUtils.isNotBlank(jsonStr)) {
			Map<String, Object> map = JsonUtils
					.fromJsonToCaseInsensitiveMap(jsonStr);
			
			// A missing or unreadable resultCode counts as 0 and takes the success path.
			int resultCode = MapUtils.getIntValue(map, "resultCode", 0);
			switch (resultCode) {
			case -1:
				ToastUtil.show(SetAdditemFushuActivity.this, getString(R.string.NET_FAIL_SYS_902));
				break;

			case 0:
				String postdata = MapUtils.getString(map, "resultContent", "");
				if (StringUtils.isNotBlank(postdata)) {
					Map<String, Object> rsmap = JsonUtils
							.fromJsonToCaseInsensitiveMap(postdata);
					Map<String, Object> status = MapUtils.getMap(rsmap,"status", new HashMap<String, Object>());
					// A body with no status object, or no code in it, counts as 200.
					int code = MapUtils.getIntValue(status, "code", 200);
					switch (code) {
						case 200:
							// This local data shadows the field, so the validation parameters in
							// the field are left untouched.
							Map<String, Object> data = MapUtils.getMap(rsmap, "data", new HashMap<String, Object>());
							List<Map<String, Object>> listA=new ArrayList<Map<String, Object>>();
	                        // Unchecked cast; if vcl_list is absent, null is stored under that key
	                        // and forwarded as such.
	                        List<Map<String, Object>> vccountEwr = (List<Map<String, Object>>) MapUtils.getObject(data,"vcl_list");
	                        dataShebei=new HashMap<String, Object>();
	                        dataShebei.put("vcl_list", vccountEwr);
						break;
					case 400:
						ToastUtil.show(SetAdditemFushuActivity.this,getString(R.string.NET_FAIL_PARAM_400));
						break;
					case 401:
						ToastUtil.show(SetAdditemFushuActivity.this,getString(R.string.NET_FAIL_TOKEN_401));
						break;
					case 403:
						ToastUtil.show(SetAdditemFushuActivity.this,getString(R.string.NET_FAIL_VERIFY_403));
						break;
					case 404:
						ToastUtil.show(SetAdditemFushuActivity.this,getString(R.string.NET_FAIL_NOTFOUND_404));
						break;
					case 900:
						ToastUtil.show(SetAdditemFushuActivity.this,getString(R.string.NET_FAIL_OTHER_900));
						break;
					case 901:
						ToastUtil.show(SetAdditemFushuActivity.this,getString(R.string.NET_FAIL_WORK_901));
						break;
					case 902:
						ToastUtil.show(SetAdditemFushuActivity.this,getString(R.string.NET_FAIL_SYS_902));
						break;
					case 903:
						ToastUtil.show(SetAdditemFushuActivity.this,
								getString(R.string.NET_FAIL_PERMISSION_903));
						break;
					default:
						ToastUtil.show(SetAdditemFushuActivity.this,
								getString(R.string.NET_FAIL_SYS_902));
						break;
					}
	}  break;
// Code 1, and any outer code not listed here, produces no message.
case 1:
	break;	

case 3:
	ToastUtil.show(SetAdditemFushuActivity.this,
			getString(R.string.ERROR_NETWORK));
	break;

case 4:
	ToastUtil.show(SetAdditemFushuActivity.this,
			getString(R.string.ERROR_PARAM));
	break;
}
}  
}

	/**
	 * Handles back, contact picking and submit; the three ids are told apart by view id.
	 */
	@Click({R.id.add_sait_phone, R.id.sait_newphone, R.id.title_layout_left})
    public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.title_layout_left) {
    	finish();
		} else if (id == R.id.add_sait_phone) {
		//////////////获取权限/////////////////////////////////
		PermissionsTool.requestPermiss(
				new String[] { Manifest.permission.READ_CONTACTS },
				new PermissionsTool.PerMissionCallBack() {
					
					@Override
					public void permissIsPass(String[] permiss, boolean isAllPass) {
						if (isAllPass) {
							Intent intent = new Intent(Intent.ACTION_PICK);
							intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
							// Checking for a handling app first avoids ActivityNotFoundException
							// when no contact picker is installed.
							if (intent.resolveActivity(getPackageManager()) != null) {
								startActivityForResult(intent, 1);
							} else {
								ToastUtil.show(SetAdditemFushuActivity.this, "暂无联系人选择程序");
							}
						} else {
							ToastUtil.show(SetAdditemFushuActivity.this, "操作失败，没读取联系人权限");
						}
					}
				}, SetAdditemFushuActivity.this);
		} else if (id == R.id.sait_newphone) {
		// Checks run in order: both trimmed entries non-empty, then equal, then in phone format;
		// each failure has its own message.
		if(StringUtils.isNotEmpty(agin_sait_phone.getText().toString().trim())&&StringUtils.isNotEmpty(sait_phone.getText().toString().trim())){
    	if(agin_sait_phone.getText().toString().trim().equals(sait_phone.getText().toString().trim())){
    		
    		// Both strings are equal at this point, so the test reduces to starting with 1 and
    		// having length 11: "1" followed by ten digits passes, while a number starting with 2,
    		// or one of 10 digits, fails.
    		if(agin_sait_phone.getText().toString().trim().startsWith("1")&&(agin_sait_phone.getText().toString().trim().length()==11||sait_phone.getText().toString().trim().startsWith("1"))&&sait_phone.getText().toString().trim().length()==11){
    		// Refreshes lkmname, so a name typed after validation is still sent.
    		data.put("lkmname", _id_user_name.getText().toString());
    	    Intent intent = SetFushuShebeiActivity_.intent(SetAdditemFushuActivity.this).get();
    	   intent.putExtra("initData_shebei", JsonUtils.toJson(data));
    	   intent.putExtra("intentData", JsonUtils.toJson(dataShebei));
    	   startActivity(intent);
    		}else{
    			ToastUtil.show(SetAdditemFushuActivity.this, getString(R.string.shoujihaomageshicuowu));
    		}
    	}else{
    		Toast.makeText(this, R.string.not_right, Toast.LENGTH_LONG).show();
    	}
    	
		}else{
    		// If both fields are empty, the second requestFocus runs last, so sait_phone ends up
    		// focused.
    		Toast.makeText(this, R.string.not_null, Toast.LENGTH_LONG).show();
    		if(StringUtils.isEmpty(agin_sait_phone.getText().toString().trim())){
        		agin_sait_phone.setFocusable(true);
        		agin_sait_phone.setFocusableInTouchMode(true);
        		agin_sait_phone.requestFocus();
        		}if(StringUtils.isEmpty(sait_phone.getText().toString().trim())){
        		sait_phone.setFocusable(true);
        		sait_phone.setFocusableInTouchMode(true);
        		sait_phone.requestFocus();
        		}
		}
		}
    	}
	/**
	 * Shows sait_right when the text equals the last validated number; nothing here hides it
	 * again.
	 */
	@AfterTextChange ({R.id.sait_phone}) 
		  public void AfterTextChang(Editable phontnumber3){
			 if(phontnumber3.toString().equals(phontnumber)){
				sait_right.setVisibility(View.VISIBLE); 
			 }
			
		  }
	/**
	 * Fires on every edit that leaves exactly 11 characters, so deleting one digit and retyping it
	 * sends a second validation request.
	 */
	@AfterTextChange ({R.id.sait_phone}) 
	  public void AfterText(Editable phontnumber2){
		   if(phontnumber2.length()==11){
			   //输入满11位后校验手机号
			   yanzhengphone(); 
		   }
	  }
	  /**
	   * Reads the current text, so it must run after the 11th character is in place. It replaces
	   * both the field data and initdatas, and the reply goes to validPhoneDataBack by name.
	   */
	  public void yanzhengphone(){
		   phontnumber=sait_phone.getText().toString();
		  	data = new HashMap<String,Object>();
		  	data.put("userid", userid);
		  	data.put("sub_user_phone", phontnumber);
		  	data.put("lkmname", _id_user_name.getText().toString());
		 	initdatas = new HashMap<String, Object>();
			initdatas.put("fun", getString(R.string.validPhone));
			initdatas.put("vst", "3");
			initdatas.put("ver", getString(R.string.validPhone_ver));
			initdatas.put("token", token);
			initdatas.put("data", JsonUtils.toJson(data));
			SettingControlFactory.getControl().validPhoneData("validPhoneDataBack", this,
					JsonUtils.toJson(initdatas));
			
		   }
		
		 /**
		  * Same envelope parsing as driverDataBack. With status 200, data.result_code (default 0)
		  * chooses the UI: 0 shows the confirm field and submit button, 1 and 2 show the same
		  * repeat-user message containing subname, and 3 and 4 each show their own message.
		  */
		 public  void validPhoneDataBack(String jsonStr){
			 if (StringUtils.isNotBlank(jsonStr)) {
					Map<String, Object> map = JsonUtils
							.fromJsonToCaseInsensitiveMap(jsonStr);
					int resultCode = MapUtils.getIntValue(map, "resultCode", 0);
					switch (resultCode) {
					case -1:
						ToastUtil.show(SetAdditemFushuActivity.this, getString(R.string.NET_FAIL_SYS_902));
						break;
	
					case 0:
						String postdata = MapUtils.getString(map, "resultContent", "");
						if (StringUtils.isNotBlank(postdata)) {
							Map<String, Object> rsmap = JsonUtils
									.fromJsonToCaseInsensitiveMap(postdata);
							Map<String, Object> status = MapUtils.getMap(rsmap,"status", new HashMap<String, Object>());
							int code = MapUtils.getIntValue(status, "code", 200);
							switch (code) {
							case 200:
								// Local data shadows the field, which keeps the request parameters
								// for later forwarding.
								Map<String, Object> data = MapUtils.getMap(rsmap, "data", new HashMap<String, Object>());
								int resultC=MapUtils.getIntValue(data, "result_code", 0);
								// Local name shadows the field and is used only to build the
								// message for codes 1 and 2.
								String name=MapUtils.getString(data, "subname");
								
								// The separate ifs act as a switch, since resultC holds one value
								// and at most one branch can match.
								if(resultC==0){
									agin_sait.setVisibility(View.VISIBLE);
									sait_newphone.setVisibility(View.VISIBLE);
								}if(resultC==1){
									  // Each dialog is kept in its own field so that
									  // onClick(DialogInterface, int) can tell which one was
									  // pressed by comparing references.
									  phoneDialog = DialogUtils.createDialog(this, this
										      .getString(R.string.cancel),   this.getString(R.string.ok),
			    					      getString(R.string.hint), getString(R.string.user_repeats)+name+getString(R.string.user_repeat_ok) );
			    					  phoneDialog.show();
								}if(resultC==2){
			    					  phonenumberDialog = DialogUtils.createDialog(this, this
											      .getString(R.string.cancel),   this.getString(R.string.ok),
				    					      getString(R.string.hint), getString(R.string.user_repeats)+name+getString(R.string.user_repeat_ok) );
				    					  phonenumberDialog.show();								}
								if(resultC==3){
									you_phoneDialog = DialogUtils.createDialog(this, this
										      .getString(R.string.cancel),   this.getString(R.string.ok),
			    					      getString(R.string.hint), getString(R.string.younot_add_phone) );
			    					  you_phoneDialog.show();
								}
								if(resultC==4){
									notadd_phoneDialog = DialogUtils.createDialog(this, this
										      .getString(R.string.cancel),   this.getString(R.string.ok),
			    					      getString(R.string.hint), getString(R.string.not_add_phone) );
			    					  notadd_phoneDialog.show();
								}
								
			                
								break;
							case 400:
								ToastUtil.show(SetAdditemFushuActivity.this,getString(R.string.NET_FAIL_PARAM_400));
								break;
							case 401:
								ToastUtil.show(SetAdditemFushuActivity.this,getString(R.string.NET_FAIL_TOKEN_401));
								break;
							case 403:
								ToastUtil.show(SetAdditemFushuActivity.this,getString(R.string.NET_FAIL_VERIFY_403));
								break;
							case 404:
								ToastUtil.show(SetAdditemFushuActivity.this,getString(R.string.NET_FAIL_NOTFOUND_404));
								break;
							case 900:
								ToastUtil.show(SetAdditemFushuActivity.this,getString(R.string.NET_FAIL_OTHER_900));
								break;
							case 901:
								ToastUtil.show(SetAdditemFushuActivity.this,getString(R.string.NET_FAIL_WORK_901));
								break;
							case 902:
								ToastUtil.show(SetAdditemFushuActivity.this,getString(R.string.NET_FAIL_SYS_902));
								break;
							case 903:
								ToastUtil.show(SetAdditemFushuActivity.this,
										getString(R.string.NET_FAIL_PERMISSION_903));
								break;
							default:
								ToastUtil.show(SetAdditemFushuActivity.this,
										getString(R.string.NET_FAIL_SYS_902));
								break;
							}
			}  break;
		case 1:
			break;	
	
		case 3:
			ToastUtil.show(SetAdditemFushuActivity.this,
				getString(R.string.ERROR_NETWORK));
		break;
	
		case 4:
			ToastUtil.show(SetAdditemFushuActivity.this,
					getString(R.string.ERROR_PARAM));
			break;
		}
		 }  
	 }
	/**
	 * Request 1 returns from the contact picker. Request 2 with result 2 comes back from
	 * SetFushuShebeiActivity_ and closes this screen as well.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Map<String, Object> map;
		if (requestCode == 1 && resultCode == RESULT_OK) {
			if ((map = getLinkmanAndTel(data, this)) != null) {
				//11位的手机号写入到EditText,需要处理掉多余的字符
				sait_phone.setText(Pattern.compile("[^0-9]").matcher(MapUtils.getString(map, "tel","") ).replaceAll("").trim());
				_id_user_name.setText(MapUtils.getString(map, "linkman", "").trim());

		} else {
			Toast.makeText(this, getString(R.string.huoqulink), Toast.LENGTH_LONG).show();
		} 	
	}
		if (resultCode == 2 && requestCode == 2) {
			finish();
		}
	}
	/**
	 * For each row of the picked contact's cursor, it reads the id and display name, then queries
	 * the phone table for that contact. Each row overwrites both keys, so the last row and its
	 * last number win. An empty cursor gives an empty map.
	 */
	public  Map<String, Object> getLinkmanAndTel(Intent data, Activity activity) {
		Map<String, Object> map=new HashMap<String, Object>();
	    Uri uri = data.getData();
	    ContentResolver resolver = activity.getContentResolver();
	    Cursor cursor = resolver.query(uri, null, null, null, null);
	    cursor.getPosition();
	    String phone = "";
	    String linkman = "";
	    while (cursor.moveToNext()) {
	        String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
	        linkman = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
	        // The contact id is joined into the selection string directly, with no selection
	        // arguments.
	        Cursor phones = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
	        while (phones.moveToNext()) {
	        	phone = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
			}
	        map.put("linkman", linkman);
	        map.put("tel", phone);
	    }   
	    return map;
	}
	/**
	 * For the two repeat-user dialogs, the positive button only dismisses and the negative one
	 * opens the next screen. For the other two dialogs, either button just dismisses.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
				if(dialog==phoneDialog){
					if (which == dialog.BUTTON_POSITIVE) {
						phoneDialog.dismiss();
					}
					if (which == dialog.BUTTON_NEGATIVE) {
						Intent intent = SetFushuShebeiActivity_.intent(this).get();
						   intent.putExtra("initData_shebei", JsonUtils.toJson(data));
						   intent.putExtra("init", JsonUtils.toJson(mapdata));
						   intent.putExtra("intentData", JsonUtils.toJson(dataShebei));

						// Request code 2 lets onActivityResult close this screen when the next
						// screen returns result code 2.
						startActivityForResult(intent, 2);
					}
				}
				if(dialog==phonenumberDialog){
					if (which == dialog.BUTTON_POSITIVE) {
						phonenumberDialog.dismiss();
					}
					if (which == dialog.BUTTON_NEGATIVE) {
						Intent intent = SetFushuShebeiActivity_.intent(this).get();
						   intent.putExtra("initData_shebei", JsonUtils.toJson(data));
						   intent.putExtra("init", JsonUtils.toJson(mapdata));
						   intent.putExtra("intentData", JsonUtils.toJson(dataShebei));

						startActivityForResult(intent, 2);
					}
				}if(dialog==notadd_phoneDialog){
					if (which == dialog.BUTTON_POSITIVE) {
						notadd_phoneDialog.dismiss();
					}
					if (which == dialog.BUTTON_NEGATIVE) {
						notadd_phoneDialog.dismiss();
					}
					
				}if(dialog==you_phoneDialog){
					if (which == dialog.BUTTON_POSITIVE) {
						you_phoneDialog.dismiss();
					}
					if (which == dialog.BUTTON_NEGATIVE) {
						you_phoneDialog.dismiss();
					}
					
				}
			}
	/**
	 * Registration happens on every resume, and unregistering happens only in onDestroy.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter intentFilter = new IntentFilter();
    	intentFilter.addAction(SETING_ACTIVITY_FINISH);
    	registerReceiver(broadcastReceiver, intentFilter);
	}
	@Override
	protected void onDestroy() {
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Both progress hooks go through ProgressUtil; hide takes no argument, so it closes whatever
	 * indicator that utility is showing.
	 */
	public void showWaiting() {
		ProgressUtil.show(this, R.string.loading);
	}

	public void closeWaiting() {
		ProgressUtil.hide();
	}
}
