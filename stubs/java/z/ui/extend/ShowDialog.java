// Stand-in for the z.* library.
package z.ui.extend;

import android.app.Activity;
import android.app.AlertDialog;

import z.com.systemutils.PhoneUtils;

public class ShowDialog {
	public static void showDialog(Activity activity, String message) {
		new AlertDialog.Builder(activity).setIcon(PhoneUtils.icon).setTitle("提示").setMessage(message)
				.setPositiveButton("确定", null).show();
	}
}
