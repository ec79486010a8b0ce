/*
 * Shows a tour team's details from the JSON text in the "teamInfo" intent extra and submits the
 * leader's confirmation. initView fills the text views and builds mTypes, the dates a hotel user
 * may confirm. onClick either opens a radio dialog over mTypes or, on confirm, checks the network
 * and head count, gets a location fix and passes everything to RequestData.commitTeamInfo. The
 * network listener registered during confirmation is removed in onDestroy.
 */
package com.dravevel.android.ganzicoupon;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravevel.android.ganzicoupon.common.RequestData;

import java.util.ArrayList;

import org.json.JSONObject;

import z.com.basic.DateUtil;
import z.com.basic.Log;
import z.com.basic.SpFile;
import z.com.basic.zShowDialog;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;
import z.ui.extend.ShowDialog;
import z.ui.extend.Type;

// 旅游团队信息
public class DetailInfoActivity extends BaseActivity {
	private EditText etSpecial;
	private TextView tvTime;
	private TextView tvRealPersonNum;
	private TextView tvTeamNum;
	private TextView tvGuideName;
	private TextView tvTravelName;
	private TextView tvTeamPersonNum;
	private TextView tvHotelTime;
	private LinearLayout llHotelTime;
	private View divider;
	/**
	 * True only when the stored userType is exactly "hotel"; it decides whether the date row is
	 * shown, and RequestData makes the same check to pick which date it submits.
	 */
	private boolean isHotel = true;
	private String endTime;
	/**
	 * The team info's "time" value: it is shown as the travel date, caps the date list and is the
	 * date submitted for non-hotel users.
	 */
	private String today;
	private ArrayList<Type> mTypes= new ArrayList<Type>();
	private LocationListener locationListener;

	private String strTeamInfo = "";       //  团队信息（JSON）

	private String strTeamPersonNum = "1";

	/**
	 * The submitted team identifier comes from the "team" key, while tvTeamNum shows the separate
	 * "thao" value.
	 */
	private String strTeamNum = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.detail_info);
		strTeamInfo = getIntent().getStringExtra("teamInfo");
		isHotel = SpFile.getString("userType").equals("hotel");
		initView();
	}

	private void initView() {
		setBaseInfo("旅游团队信息", true, "", null);
		tvRealPersonNum = findViewById(R.id.tv_choose_personnum);
		llHotelTime = findViewById(R.id.ll_choose_time);
		divider = findViewById(R.id.include_desc_line);
		// Only hotel users get the date row and divider made visible; for others they keep the
		// layout's visibility.
		if (isHotel) {
			llHotelTime.setVisibility(View.VISIBLE);
			divider.setVisibility(View.VISIBLE);
		}

		tvTravelName = findViewById(R.id.tv_travel_name);
		tvTime = findViewById(R.id.tv_travel_time);
		tvTeamNum = findViewById(R.id.tv_travel_num);
		tvGuideName = findViewById(R.id.tv_guide_name);
		tvTeamPersonNum = findViewById(R.id.tv_team_num);
		tvHotelTime = findViewById(R.id.tv_choose_time);
		etSpecial = findViewById(R.id.et_travel_specail);

		try {
			// A missing key or malformed text throws and is only printed, so fields set before the
			// failure stay filled and later ones keep their defaults.
			JSONObject obj = new JSONObject(strTeamInfo);
			if (obj!=null){
				// 获取当前现实时间
				today = obj.getString("time");
			 	tvTime.setText(today);
				// 团队人数
				strTeamPersonNum = obj.getString("num")+"人";
				tvTeamPersonNum.setText(strTeamPersonNum);
				// 导游名
				tvGuideName.setText(obj.getString("dyou"));
				// 团队名
				tvTravelName.setText(obj.getString("name"));
				// 团队号
				strTeamNum = obj.getString("team");
				tvTeamNum.setText(obj.getString("thao"));
				// 入住时间
				String startTime = HelpUtils.isnotNull(obj.getString("kssj"))?obj.getString("kssj"):"";
				// 离开时间
				endTime = HelpUtils.isnotNull(obj.getString("jssj"))?obj.getString("jssj"):"";
				tvHotelTime.setText(startTime);
				int days = 0;
				if (HelpUtils.isnotNull(obj.getString("sjnum"))){
					days = obj.getInt("sjnum");
				}
				//  计算开始时间到结束时间之间时间
				for (int i = 0 ; i<=days ; i++){
					Type type = new Type();
					String day = DateUtil.getNextDay(startTime, i+"");
					if (DateUtil.shortStr2Long(day)<=DateUtil.shortStr2Long(today)){
						type.setTypeIdL(i);
						type.setTypeName(day);
						if (day.equals(today)){
							type.setSelect(true);
						}else {
							type.setSelect(false);
						}
						mTypes.add(type);
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_choose_time:
			// The dialog gets tvHotelTime and mTypes; its callback replaces mTypes with the
			// returned list so the next opening starts from it.
			zShowDialog.showRadioDialog(this, "选择确认日期", tvHotelTime, mTypes,new  zShowDialog.DialogInterface() {
				@Override
				public void returnData(final ArrayList<Type> types, final String id) {
					mTypes = types;
					}
			});
			break;
			case R.id.btn_detail_sure:
				if(InitMainApplication.gethaveNet()){
					String strRealNum = tvRealPersonNum.getText().toString().trim();
					// This break leaves the switch, so nothing is sent without a head count.
					if(!HelpUtils.isnotNull(strRealNum)) {
						ShowDialog.showDialog(this, "请提供准确的实际人数！");
						break;
					}
					String strSpecial = etSpecial.getText().toString().trim();
					String strHotelTime = tvHotelTime.getText().toString().trim();

					double lat = 0;
					double lng = 0;
					LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
					//监听定位变化
					if (locationListener == null) locationListener = new LocationListener() {
						@Override
						public void onStatusChanged(String provider, int status, Bundle extras) {

						}

						@Override
						public void onProviderEnabled(String provider) {

						}

						@Override
						public void onProviderDisabled(String provider) {

						}

						@Override
						public void onLocationChanged(Location location) {
							if (location != null) {
								Log.e("Location changed : Lat: "
										+ location.getLatitude() + " Lng: "
										+ location.getLongitude());
							}
						}
					};
					// Prefers the last GPS fix when GPS is enabled; otherwise it registers network
					// updates every 1000 ms and reads the network provider's last fix, which may
					// still be null.
					Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
					if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && location != null) {
						lat = location.getLatitude();
						lng = location.getLongitude();
					}else {
						locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, locationListener);
						location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
						if(location!=null) {
							lat = location.getLatitude();
							lng = location.getLongitude();
						}
					}
					// A coordinate of exactly 0 counts as no fix and stops the submission.
					if(lat==0||lng==0){
						ShowDialog.showDialog(this,"请检查是否开启定位功能！");
						break;
					}
					RequestData.commitTeamInfo(this, lat, lng, strTeamNum, strRealNum ,strSpecial, strHotelTime,today,new RequestData.RequestInterface() {

						@Override
						public void returnData(String data) {

						}

						@Override
						public void returnFailure(int failureId) {

						}
					});
				}else{
					ShowDialog.showDialog(this, "网络异常，请检查您的网络！");
				}
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the network updates registered in onClick so they do not outlive the activity.
		if (locationListener != null) {
			((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
		}
	}
}
