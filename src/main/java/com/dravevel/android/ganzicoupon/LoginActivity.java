/*
 * Logs the user in: the password is MD5-hashed in lower case before RequestData.commitLogin sends
 * it, and on success the account name and the typed plain password are stored in SpFile,
 * CaptureActivity1 is opened and this screen finishes. When started with isFromSplash false, the
 * fields are prefilled from those stored values.
 */
package com.dravevel.android.ganzicoupon;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.dravevel.android.ganzicoupon.common.RequestData;
import com.dtr.zxing.activity.CaptureActivity1;

import z.com.basic.MD5Encrypt;
import z.com.basic.ShowToast;
import z.com.basic.SpFile;
import z.com.basic.ZAnimation;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpLoadingUtils;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.PhoneUtils;
import z.ui.extend.ShowDialog;

public class LoginActivity extends BaseActivity {
	private EditText etName;
	private EditText etPassword;
	private String strName;
	/**
	 * Defaults to true, so an intent without the extra leaves the fields empty.
	 */
	private boolean isFromSplash = true;
	private String strPassword;
	long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		PhoneUtils.InitApplication(R.drawable.logo, R.drawable.logo, 0xff66c665, 0);
		isFromSplash = getIntent().getBooleanExtra("isFromSplash", true);
		initView();
	}

	private void initView() {
		etName = findViewById(R.id.et_login_name);
		etPassword = findViewById(R.id.et_login_password);
		if(!isFromSplash){
			etName.setText(SpFile.getString("userName"));
			etPassword.setText(SpFile.getString("userPassword"));
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			if(InitMainApplication.gethaveNet()){
				strName = etName.getText().toString().trim();
				strPassword = etPassword.getText().toString().trim();
				if(HelpUtils.isnotNull(strPassword)&&HelpUtils.isnotNull(strName)){
					// The field now holds the hash, which is why the success callback reads
					// etPassword again to store the typed text.
					strPassword = MD5Encrypt.MD5LowerEncode(strPassword);
					RequestData.commitLogin(this, strName,strPassword,new RequestData.RequestInterface() {

						@Override
						public void returnData(String data) {
							SpFile.putBoolean("isFirst",false);
							SpFile.putString("userName", strName);
							SpFile.putString("userPassword",etPassword.getText().toString().trim());
							PhoneUtils.hrefActivity(LoginActivity.this,new CaptureActivity1(),0);
							finish();
						}

						@Override
						public void returnFailure(int failureId) {

						}
					});
				}else{
					// Shakes the password field when the name is filled, otherwise the name field.
					ZAnimation.setShakeAnima(HelpUtils.isnotNull(strName)?etPassword:etName);
				}
			}else{
				ShowDialog.showDialog(this, "网络异常，请检查您的网络！");
			}
			break;
		}
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flags = true;
		// Every key event closes any loading indicator first.
		HelpLoadingUtils.closeLoading();
		// Only the back key's release is consumed: a press more than 2000 ms after the last one
		// shows a hint and records the time, and a second within 2000 ms finishes. exitTime starts
		// at 0, so the first press always hints.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				ShowToast.showText("再按一次退出!");
				exitTime = System.currentTimeMillis();
			} else {
				this.finish();
			}
		} else
			flags = super.dispatchKeyEvent(event);
		return flags;
	}
}
