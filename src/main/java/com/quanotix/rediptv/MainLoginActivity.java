/*
 * Entry login screen with two routes: one button opens LoginActivity for a typed code, and the
 * other opens a barcode scanner with request code 1. A scanned or saved QR login runs
 * loginWithUserCode, which stores credentials and sends the check request (ID 6). A passed check
 * sends the login (ID 7) to the first server, built as a QR URL with code and MAC when qrLogin is
 * set. A failed login is retried once on the backup URL (ID 107). A login success posts message 0,
 * which opens MainActivity and finishes, and onCreate replays a saved login on its own.
 */
package com.quanotix.rediptv;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.quanotix.rediptv.data.ControlHttpData;
import com.quanotix.rediptv.listener.RequestListener;
import com.quanotix.rediptv.util.AppConfig;
import com.quanotix.rediptv.util.IntentUtil;
import com.quanotix.rediptv.util.Logger;
import com.quanotix.rediptv.util.PreferenceUtil;
import com.quanotix.rediptv.util.ToastUtil;
import com.quanotix.rediptv.qr.BarcodeReaderActivity;

public class MainLoginActivity extends BaseActivity implements RequestListener {
	private boolean savedLogin;
	private Handler handler;
	private String username;
	private String password;
	/**
	 * Picks between buildQrLoginUrl and buildLoginUrl in both callbacks; it is loaded from
	 * sp_qr_login in onCreate and set by a successful scan.
	 */
	private boolean qrLogin = false;
	private String userCode;
	private String macAddress;

	Button loginButton;

	public MainLoginActivity() {
	}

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
			String requestUrl;
			if (qrLogin) {
				requestUrl = AppConfig.buildQrLoginUrl(this,
						ControlHttpData.mServerInfo.getBackupUrl(), "1", userCode, macAddress);
			} else {
				requestUrl = AppConfig.buildLoginUrl(this, ControlHttpData.mServerInfo.getBackupUrl(),
						username, password, "1");
			}
			ControlHttpData.getInstance().request(requestUrl, 107, -1, this, 2);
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
		// ID 108 is handled exactly like 7, storing the primary server URL.
		case 108:
			ToastUtil.makeText(getBaseContext(), R.string.success).show();
			AppConfig.setServerUrl(ControlHttpData.mListServer.get(0).getUrl());
			handler.sendEmptyMessage(0);
			break;
		case 107:
			ToastUtil.makeText(getBaseContext(), R.string.success).show();
			AppConfig.setServerUrl(ControlHttpData.mListServer.get(0).getBackupUrl());
			handler.sendEmptyMessage(0);
			break;
		case 6:
			String requestUrl;
			// The QR route sends the scanned user code and MAC in place of username and password,
			// and both routes continue with ID 7.
			if (qrLogin) {
				AppConfig.setQrLogin(true);
				AppConfig.setUserCode(userCode);
				requestUrl = AppConfig.buildQrLoginUrl(this,
						ControlHttpData.mListServer.get(0).getUrl(), "1", userCode, macAddress);
			} else {
				AppConfig.setQrLogin(false);
				AppConfig.setUserCode(username);
				requestUrl = AppConfig.buildLoginUrl(this, ControlHttpData.mListServer.get(0).getUrl(),
						username, password, "1");
			}
			ControlHttpData.getInstance().request(requestUrl, 7, -1, this, 2);
			break;
		}
		return null;
	}

	@Override
	protected void initViews() {
		ImageView iv = (ImageView) findViewById(R.id.img_logo);


		Button ucloginButton = (Button) findViewById(R.id.uc_login_btn);
		Button buttonScan = (Button) findViewById(R.id.buttonScan);

		ucloginButton.setOnClickListener(this);
		buttonScan.setOnClickListener(this);

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main_login;
	}

	/**
	 * Message 0 opens MainActivity and finishes, while message 1 keeps the screen open. Both
	 * record their number in sp_handle_message, and false is returned in every case.
	 */
	@Override
	public boolean handleMessage(Message msg) {

		switch (msg.what) {
		case 0:
			ToastUtil.makeText(getBaseContext(), R.string.success).show();
			PreferenceUtil.putInt("sp_handle_message", 0);
			IntentUtil.startActivity(getBaseContext(), MainActivity.class);
			finish();
			break;
		case 1:
			ToastUtil.makeText(getBaseContext(), R.string.fail).show();
			PreferenceUtil.putInt("sp_handle_message", 1);
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Handles scanner results for the request code that onClick passes to
		// startActivityForResult.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			Bundle bundle = intent.getExtras();
			String results = bundle.getString("result");
			Log.d("redline", "result = " + results);
			// the scanned code holds the 10-digit user code followed by the box MAC
			if ((results != null) && (results.length() > 10)) {
				qrLogin = true;
				PreferenceUtil.putBoolean("sp_save_login", true);
				PreferenceUtil.putBoolean("sp_qr_login", qrLogin);
				// A 27-character result gives characters 0 to 9 as the user code and the remaining
				// 17 as the MAC. Both flags and both values are stored first, so onCreate can
				// replay this login on the next start.
				userCode = results.substring(0, 10);
				macAddress = results.substring(10);
				PreferenceUtil.putString("sp_stb_mac", macAddress);
				PreferenceUtil.putString("sp_usercode", userCode);
				AppConfig.setMac(macAddress);
				Log.d("redline", "StbUserCode = " + userCode);
				Log.d("redline", "StbMac = " + macAddress);
				loginWithUserCode(userCode);

			}
			// The toast appears whether or not a login was started.
			ToastUtil.makeText(getBaseContext(), "auto login...").show();
		}
	}

	/**
	 * Accepts the code only if it is non-empty and longer than 5 characters, then derives the
	 * password the same way LoginActivity does. The credentials and both login flags are written
	 * before the server answers, which is what onCreate's replay depends on. A rejected code
	 * clears the stored preferences through PreferenceUtil.clear().
	 */
	private void loginWithUserCode(String code) {
		Logger.debug("---------------------");
		AppConfig.reset();
		String fURL = AppConfig.buildCheckUrl(this, null);
		TextUtils.isEmpty(code);
		if (!TextUtils.isEmpty(code) && (code.length() > 5)) {
			username = code;
			// the password is the last two digits of the user code
			password = code.substring(code.length() - 2, code.length());
			AppConfig.loginModule = "userCode";
			// Uses the macAddress field, so callers must set it before calling this method.
			PreferenceUtil.putString("sp_stb_mac", macAddress);
			ControlHttpData.getInstance().request(fURL, 6, -1, this, 1);

			System.out.println("check qr : " + fURL);

			PreferenceUtil.putString("sp_username", username);
			PreferenceUtil.putString("sp_password", password);
			PreferenceUtil.putBoolean("sp_save_login", true);
			PreferenceUtil.putBoolean("sp_qr_login", true);

			System.out.println("mac1 : " + macAddress);
		} else {
			ToastUtil.makeText(this, R.string.usercode_error).show();
			PreferenceUtil.clear();
		}
	}

	@Override
	@TargetApi(16)
	public void onClick(View paramView) {

		// Each button shows a pressed background that a delayed Runnable swaps back after two
		// seconds.
		switch (paramView.getId()) {

		case R.id.uc_login_btn:
			final Button ucloginButton = (Button) findViewById(R.id.uc_login_btn);
			ucloginButton.setBackground(getResources().getDrawable(
					R.drawable.btn_click_shape));
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					ucloginButton.setBackground(getResources().getDrawable(
							R.drawable.buttonshape));
				}
			}, 2000);

			Intent intent1 = new Intent(this, LoginActivity.class);
			// Typed codes are handled entirely by LoginActivity, and this screen stays underneath
			// it.
			startActivity(intent1);
			break;
		case R.id.buttonScan:
			final Button buttonScan = (Button) findViewById(R.id.buttonScan);
			buttonScan.setBackground(getResources().getDrawable(
					R.drawable.btn_click_shape1));
			new Handler().postDelayed(new Runnable() {
				@Override
				@TargetApi(16)
				public void run() {
					buttonScan.setBackground(getResources().getDrawable(
							R.drawable.btn_shape));
				}
			}, 2000);
			Intent intent = new Intent();
			intent.setClass(this, BarcodeReaderActivity.class);
			// FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing scanner instance in
			// the task.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Request code 1 is the value onActivityResult checks for.
			startActivityForResult(intent, 1);
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_login);
		loginButton = (Button) findViewById(R.id.login_btn_login);
		initSlidingMenuPlaceholder(this);
		initViews();
		// Created before the replay requests below, because their success callbacks post to it.
		handler = new Handler(this);
		savedLogin = PreferenceUtil.getBoolean("sp_save_login", false);
		qrLogin = PreferenceUtil.getBoolean("sp_qr_login", false);
		// A saved login is replayed only when both stored values are non-empty and differ from the
		// defaults.
		if (savedLogin) {
			String name = PreferenceUtil.getString("sp_username", AppConfig.defaultUserName);
			String pass = PreferenceUtil.getString("sp_password", AppConfig.defaultPassword);
			if (!TextUtils.isEmpty(name) && !name.equals(AppConfig.defaultUserName)
					&& !TextUtils.isEmpty(pass) && !pass.equals(AppConfig.defaultPassword)) {

				if (qrLogin) {
					AppConfig.setQrLogin(true);
					userCode = PreferenceUtil.getString("sp_usercode", "");
					// Loaded before loginWithUserCode because that method writes macAddress back
					// to sp_stb_mac.
					macAddress = PreferenceUtil.getString("sp_stb_mac", "");

					AppConfig.setUserCode(userCode);

					loginWithUserCode(userCode);
					System.out.println("mac : " + macAddress);
				} else {
					username = name;
					password = pass;
					// A typed login skips loginWithUserCode and sends the check directly with the
					// stored username and password.
					String fURL = AppConfig.buildCheckUrl(this, null);
					ControlHttpData.getInstance().request(fURL, 6, -1, this, 2);
				}
				// handleMessage opens the main screen once the server has accepted the login
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
