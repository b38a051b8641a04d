/*
 * Logs in with a numeric user code, typed in or taken from a scanned result, and derives the
 * password from the code's last two digits. A click on the login button sends a check request with
 * ID 6. Its success sends a login to the first listed server with ID 7, and if that fails the
 * login is retried on the backup URL with ID 107. Either login success posts message 0, and
 * handleMessage then stores the credentials, opens MainActivity and finishes. The username and
 * password fields carry the values between these asynchronous callbacks, and onCreate skips the
 * screen when a saved login that is not the default already exists.
 */
package com.quanotix.rediptv;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.quanotix.rediptv.data.ControlHttpData;
import com.quanotix.rediptv.listener.RequestListener;
import com.quanotix.rediptv.util.AppConfig;
import com.quanotix.rediptv.util.IntentUtil;
import com.quanotix.rediptv.util.Logger;
import com.quanotix.rediptv.util.PreferenceUtil;
import com.quanotix.rediptv.util.ToastUtil;

public class LoginActivity extends BaseActivity implements RequestListener {
	private EditText usernameEdit;
	private EditText passwordEdit;
	Button loginButton;
	/**
	 * Holds the stored sp_save_login value, or false when it is unset, and is the checkbox's
	 * default when its own preference has no value.
	 */
	private boolean savedLogin;
	private CheckBox saveLoginBox;
	private Handler handler;
	private SharedPreferences.Editor prefsEditor;
	private String username;
	private String password;
	/**
	 * Set to true only when onActivityResult accepts a scanned result, and saved as sp_qr_login
	 * once a login succeeds.
	 */
	private boolean autoLogin = false;
	private String stbMac;
	private String stbUserCode;

	public LoginActivity() {
	}

	/**
	 * Handles failures by request ID. A failed check (6) or a failed backup login (107) ends with
	 * a failure toast, while a failed primary login (7) starts the backup attempt with the same
	 * username and password. Any other ID is ignored.
	 */
	@Override
	public String onRequestError(int requestID, String msg) {
		switch (requestID) {
		case 6:
		case 107:
			Logger.debug("---------------1weq");
			ToastUtil.makeText(getBaseContext(), R.string.fail).show();
			break;
		case 7:
			// retry the login against the fallback server
			String url = AppConfig.buildLoginUrl(this, ControlHttpData.mServerInfo.getBackupUrl(), username, password, "1");
			// Uses this activity as the listener again, so a backup success arrives as 107 in
			// onRequestSuccess and a backup failure lands in the 6/107 toast branch, which means
			// at most one retry is made.
			ControlHttpData.getInstance().request(url, 107, -1, this, 2);
			Logger.debug("---------------1weq");
			ToastUtil.makeText(getBaseContext(), R.string.fail).show();
			break;
		}
		return null;
	}

	@Override
	public String onRequestSuccess(int requestID) {
		switch (requestID) {
		case 7:
			ToastUtil.makeText(getBaseContext(), R.string.success).show();
			AppConfig.setServerUrl(ControlHttpData.mListServer.get(0).getUrl());
			handler.sendEmptyMessage(0);
			break;
		case 107:
			ToastUtil.makeText(getBaseContext(), R.string.success).show();
			// The backup URL of the first server entry is stored because that is the address that
			// accepted the login.
			AppConfig.setServerUrl(ControlHttpData.mListServer.get(0).getBackupUrl());
			handler.sendEmptyMessage(0);
			break;
		case 6:
			AppConfig.setQrLogin(false);
			AppConfig.setUserCode(username);
			String url = AppConfig.buildLoginUrl(this, ControlHttpData.mListServer.get(0).getUrl(), username, password, "1");
			ControlHttpData.getInstance().request(url, 7, -1, this, 2);
			break;
		}
		return null;
	}


	@Override
	protected void initViews() {
		ImageView iv = (ImageView) findViewById(R.id.img_logo);

		usernameEdit = (EditText) findViewById(R.id.login_username_et);
		// Limits typed input to the digits 0 to 9, so the user code field only takes numbers.
		DigitsKeyListener listener = DigitsKeyListener
				.getInstance("1234567890");
		usernameEdit.setKeyListener(listener);
		String usn = PreferenceUtil.getString("sp_username", AppConfig.defaultUserName);
		usernameEdit.setText(usn);

		passwordEdit = (EditText) findViewById(R.id.login_password_et);
		String psw = PreferenceUtil.getString("sp_password", AppConfig.defaultPassword);
		passwordEdit.setText(psw);

		saveLoginBox = (CheckBox) findViewById(R.id.saveLogincheckBox);
		saveLoginBox.setChecked(PreferenceUtil.getBoolean("sp_save_login", savedLogin));
		loginButton = (Button) findViewById(R.id.login_btn_login);
		loginButton.setOnClickListener(this);

		Logger.debug("--------------------11-");
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_usercode_login;
	}

	@Override
	public boolean handleMessage(Message msg) {

		switch (msg.what) {
		case 0:
			ToastUtil.makeText(getBaseContext(), R.string.success).show();
			// the login is stored only once the server has accepted it
			PreferenceUtil.putString("sp_username", username);
			PreferenceUtil.putString("sp_password", password);
			if (saveLoginBox.isChecked()) {
				PreferenceUtil.putBoolean("sp_save_login", true);
			} else {
				PreferenceUtil.putBoolean("sp_save_login", false);
			}
			// MainActivity.onCreate reads this flag to decide whether to restore the box MAC from
			// sp_stb_mac.
			PreferenceUtil.putBoolean("sp_qr_login", autoLogin);
			IntentUtil.startActivity(getBaseContext(), MainActivity.class);
			if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(username)) {
				AppConfig.setPassword(password);
			}
			break;
		case 1:
			ToastUtil.makeText(getBaseContext(), R.string.fail).show();
			IntentUtil.startActivity(getBaseContext(), MainLoginActivity.class);
			break;
		default:
			return false;
		}
		finish();
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == 1 && resultCode == RESULT_OK) {
			Bundle bundle = intent.getExtras();
			String results = bundle.getString("result");
			Log.d("redline", "result = " + results);
			// the scanned code holds the 10-digit user code followed by the box MAC
			if ((results != null) && (results.length() > 10)) {
				autoLogin = true;
				stbUserCode = results.substring(0, 10);
				stbMac = results.substring(10);
				AppConfig.setMac(stbMac);
				PreferenceUtil.putString("sp_stb_mac", stbMac);
				PreferenceUtil.putString("sp_usercode", stbUserCode);
				usernameEdit.setText(stbUserCode);
				
				System.out.println("mac login :" + stbMac);
				
				Log.d("redline", "StbUserCode = " + stbUserCode);
				Log.d("redline", "StbMac = " + stbMac);
			}
			
			ToastUtil.makeText(getBaseContext(), "auto login...").show();
			// Runs the login even when the result was too short, in which case the username field
			// still holds its earlier value and that value is checked.
			loginButton.performClick();
		}
	}



	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	@TargetApi(16)
	public void onClick(View v) {
		// Shows the pressed button shape for three seconds, then validates the code and starts the
		// request chain.
		if (v.getId() == R.id.login_btn_login) {
			Logger.debug("---------------------");
			
			AppConfig.reset();
			
			loginButton.setBackground(getResources().getDrawable(R.drawable.btn_click_shape));
			new Handler().postDelayed(new Runnable(){

				@Override
				@TargetApi(16)
				public void run() {
					loginButton.setBackground(getResources().getDrawable(R.drawable.buttonshape));
				}
			}, 3000);
			
			String requestUrl = AppConfig.buildCheckUrl(this, null);
			String name = usernameEdit.getText().toString();
			TextUtils.isEmpty(name);
			// The code must be non-empty and longer than 5 characters. For example 1234567890
			// passes (10 > 5) and gives password 90, while a 5-digit code is rejected.
			if (!TextUtils.isEmpty(name) && (name.length() > 5)) {
				username = name;
				// the password is the last two digits of the user code
				password = name.substring(name.length() - 2, name.length());
				// Starts the chain with ID 6, and the outcome arrives in onRequestSuccess or
				// onRequestError.
				ControlHttpData.getInstance().request(requestUrl, 6, -1, this, 1);
				System.out.println("check url : " + requestUrl);
			} else {
				ToastUtil.makeText(this, R.string.usercode_error).show();
				if (prefsEditor != null) {
					prefsEditor.clear();
					prefsEditor.commit();
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler(this);
		savedLogin = PreferenceUtil.getBoolean("sp_save_login", false);
		if (savedLogin) {
			String name = PreferenceUtil.getString("sp_username", AppConfig.defaultUserName);
			String pass = PreferenceUtil.getString("sp_password", AppConfig.defaultPassword);
			if (!TextUtils.isEmpty(name) && !name.equals(AppConfig.defaultUserName)
					&& !TextUtils.isEmpty(pass) && !pass.equals(AppConfig.defaultPassword)) {
				IntentUtil.startActivity(this, MainActivity.class);
				finish();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		String usn = PreferenceUtil.getString("sp_username", AppConfig.defaultUserName);
		usernameEdit.setText(usn);
	}
}
