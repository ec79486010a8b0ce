// Stand-in for the z.* library.
package z.com.basic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import z.ui.extend.ShowDialog;

public class ShowCountdownDialog {
	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static ProgressDialog dialog;

	public static void showDialog(final Activity activity, String message, final String timeoutMessage, int seconds) {
		hideDialog();
		dialog = ProgressDialog.show(activity, null, message, true, false);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				hideDialog();
				ShowDialog.showDialog(activity, timeoutMessage);
			}
		}, (seconds > 0 ? seconds : 30) * 1000L);
	}

	public static void hideDialog() {
		handler.removeCallbacksAndMessages(null);
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
