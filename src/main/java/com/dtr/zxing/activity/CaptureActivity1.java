/*
 * Decodes each camera preview frame as a QR code, sends each newly read text to
 * RequestData.getTeamInfo, and opens DetailInfoActivity with the data that comes back.
 * surfaceCreated opens the camera, records the preview size that onPreviewFrame reads frames by,
 * and starts the frames; surfaceDestroyed releases the camera. teamNum carries over between
 * frames, so a code held in view is sent only once.
 */
package com.dtr.zxing.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dravevel.android.ganzicoupon.DetailInfoActivity;
import com.dravevel.android.ganzicoupon.LoginActivity;
import com.dravevel.android.ganzicoupon.common.RequestData;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

import z.com.systemutils.BaseActivity;

// 扫描团队二维码
public class CaptureActivity1 extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	private Camera camera;
	private Camera.Size size;
	private String teamNum;   // 画面中的团队号，同一个码只请求一次

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SurfaceView preview = new SurfaceView(this);
		setContentView(preview);
		preview.getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Camera.open() gives the first back-facing camera, or null when there is none.
		camera = Camera.open();
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			e.printStackTrace();
		}
		size = camera.getParameters().getPreviewSize();
		camera.setPreviewCallback(this);
		camera.startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		camera.release();
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		String text;
		try {
			// Only the first width×height bytes are read as luminance, which is the Y plane of the
			// NV21 frames Android previews in by default.
			text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
					data, size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
		} catch (ReaderException e) {
			// A frame with no readable code forgets the last text, so taking the code out of view
			// and showing it again sends a new request.
			teamNum = null;
			return;
		}
		if (text.equals(teamNum)) {
			return;
		}
		teamNum = text;
		RequestData.getTeamInfo(this, teamNum, new RequestData.RequestInterface() {
			@Override
			public void returnData(String data) {
				startActivity(new Intent(CaptureActivity1.this, DetailInfoActivity.class).putExtra("teamInfo", data));
			}

			@Override
			public void returnFailure(int failureId) {
			}
		});
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, LoginActivity.class).putExtra("isFromSplash", false));
		finish();
	}
}
