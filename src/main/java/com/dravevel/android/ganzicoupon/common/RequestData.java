/*
 * Sends the app's three form POSTs: each helper builds a parameter map, shows a countdown dialog,
 * runs an AsynPost to a Constant endpoint and hides the dialog in success before reading the body.
 * The exact bodies "3" and "2" show resource tips, and anything else is parsed as JSON with a
 * boolean "success". commitLogin stores the leader id and user type in SpFile, and the other two
 * requests read them back, so login must succeed first. The toast helpers re-show a short toast on
 * a timer.
 */
package com.dravevel.android.ganzicoupon.common;

import android.app.Activity;
import android.widget.Toast;

import com.dravevel.android.ganzicoupon.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import z.com.basic.Log;
import z.com.basic.ShowCountdownDialog;
import z.com.basic.SpFile;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.Thread.AsynPost;
import z.com.systemutils.Thread.CompleteFuncData;
import z.ui.extend.ShowDialog;

public class RequestData {
	static Toast toast = null;
	/**
	 * 登录
	 * @param activity
	 * @param username
	 * @param password
	 * @param callback
	 */

	public static void commitLogin(final Activity activity, String username,
								   String password, final RequestInterface callback) {
		Map<String, String> paramsmap = new HashMap<String, String>();
		paramsmap.put("account", username);
		paramsmap.put("pwd", password);
		ShowCountdownDialog.showDialog(activity, "正在提交登录信息，请稍后...", "登录出错，请稍后再试！", 0);
		AsynPost post = new AsynPost(Constant.LOGINURL, paramsmap, 0, new CompleteFuncData() {

			@Override
			public void success(String datas) {
				Log.e(datas);
				ShowCountdownDialog.hideDialog();
				// These exact bodies are checked before parsing, so they never reach the JSON
				// parser.
				if ("3".equals(datas)) {
					ShowDialog.showDialog(activity, activity.getResources().getString(R.string.tip_for_login_error));
				} else if ("2".equals(datas)) {
					ShowDialog.showDialog(activity, activity.getResources().getString(R.string.tip_for_no_network));
				} else {
					try {
						JSONObject obj = new JSONObject(datas);
						// The stored "okey" value becomes userType, which is compared with "hotel"
						// here and in DetailInfoActivity.
						if (obj!=null&&obj.getBoolean("success")){
							JSONObject dataobj = obj.getJSONObject("data");
							SpFile.putString("leaderId", dataobj.getString("id"));
							SpFile.putString("leaderName",dataobj.getString("uname"));
							SpFile.putString("teamDestination",dataobj.getString("name"));
							SpFile.putString("userType",dataobj.getString("okey"));
							callback.returnData("success");
						}else{
							// On a false success flag only the server message is shown and the
							// callback is not called; a parse error or missing key is only
							// printed, with the dialog already hidden.
							ShowDialog.showDialog(activity,obj.getString("message"));
						}
					}  catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		post.execute();
	}


	/**
	 * 获取团队信息
	 * @param activity
	 * @param teamNum
	 * @param callback
	 */

	public static void getTeamInfo(final Activity activity, String teamNum,
								   final RequestInterface callback) {
		Map<String, String> paramsmap = new HashMap<String, String>();
		paramsmap.put("team", teamNum);
		paramsmap.put("lid", SpFile.getString("leaderId"));
		ShowCountdownDialog.showDialog(activity, "正在获取团队信息，请稍后...", "团队信息获取出错，请稍后再试！", 0);
		AsynPost post = new AsynPost(Constant.GETTEAMINFO, paramsmap, 0, new CompleteFuncData() {

			@Override
			public void success(String datas) {
				Log.e(datas);
				ShowCountdownDialog.hideDialog();
				if ("3".equals(datas)) {
					ShowDialog.showDialog(activity, activity.getResources().getString(R.string.tip_for_getTeamInfo_error));
				} else if ("2".equals(datas)) {
					ShowDialog.showDialog(activity, activity.getResources().getString(R.string.tip_for_no_network));
				} else {
					try {
						JSONObject obj = new JSONObject(datas);
						if (obj!=null && obj.getBoolean("success")){
							// Hands the "data" value on as text and leaves its parsing to the
							// caller.
							callback.returnData(obj.getString("data"));
						}else {
							ShowDialog.showDialog(activity,obj.getString("message"));
						}
					}  catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		post.execute();
	}

	/**
	 * 提交团队信息
	 * @param activity
	 * @param lat
	 * @param lng
	 * @param teamNum
	 * @param strRealNum
	 * @param strSpecial
	 * @param strHotelTime
	 * @param strToday
	 * @param callback
	 */

	public static void commitTeamInfo(final Activity activity,
									  double lat, double lng, String teamNum,
									  String strRealNum, String strSpecial, String strHotelTime,String strToday, final RequestInterface callback) {
		Map<String, String> paramsmap = new HashMap<String, String>();
		paramsmap.put("team",teamNum);
		paramsmap.put("lid", SpFile.getString("leaderId"));
		// 酒店提交所选日期，否则提交当天日期
		if (SpFile.getString("userType").equals("hotel")){
			paramsmap.put("qdate",strHotelTime);
		}else {
			paramsmap.put("qdate",strToday);
		}
		// Coordinates are sent as Double.toString text, e.g. 30.5 becomes "30.5".
		paramsmap.put("lng",lng+"");
		paramsmap.put("lat",lat+"");
		// 实际人数
		paramsmap.put("sjrs",strRealNum);
		// 特殊备注
		paramsmap.put("bz",strSpecial);
		ShowCountdownDialog.showDialog(activity, "正在提交团队信息，请稍后...", "团队信息提交出错，请稍后再试！", 0);
		AsynPost post = new AsynPost(Constant.CONFIRMURL, paramsmap, 0, new CompleteFuncData() {
			@Override
			public void success(String datas) {
				Log.e(datas);
				ShowCountdownDialog.hideDialog();
				if ("3".equals(datas)) {
					ShowDialog.showDialog(activity, activity.getResources().getString(R.string.tip_for_commitTeamInfo_error));
				} else if ("2".equals(datas)) {
					ShowDialog.showDialog(activity, activity.getResources().getString(R.string.tip_for_no_network));
				} else {
					try {
						JSONObject obj = new JSONObject(datas);
						if (obj!=null&&obj.getBoolean("success")){
							ShowDialog.showDialog(activity,obj.getString("message"));
							callback.returnData("success");
						}else {
							ShowDialog.showDialog(activity,obj.getString("message"));
							// Unlike the other helpers, this one calls back in both cases, with
							// "success" or "false", after showing the server message.
							callback.returnData("false");
						}
					}  catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		post.execute();
	}



	public interface RequestInterface {
		void returnData(String data);
		void returnFailure(int failureId);
	}

	// 自定义长短吐司
	public static void showLongToast(Toast toast, final int cnt) {
		// Shows the toast now and again every 1500 ms while the count stays non-negative, so cnt +
		// 1 showings in all; e.g. cnt 2 shows at 0, 1500 and 3000 ms and stops at -1.
		if (cnt >= 0) {
			toast.show();
			execToast(toast, cnt);
		}
	}

	// 自定义长短吐司
	public static void showLongToast(String text, final int cnt) {
		// The toast is built even when cnt is negative, in which case it is never shown.
		Toast toast = Toast.makeText(InitMainApplication.getContext(), text, Toast.LENGTH_SHORT);
		if (cnt >= 0) {
			toast.show();
			execToast(toast, cnt);
		}
	}
	// 自定义长短吐司
	public static void execToast(final Toast toast, final int cnt) {
		// Each step uses a new Timer and cancels it inside its own task, so every timer runs once.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				timer.cancel();
				showLongToast(toast, cnt - 1);
			}
		}, 1500);
	}
}
