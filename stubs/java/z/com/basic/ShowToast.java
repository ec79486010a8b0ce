// Stand-in for the z.* library.
package z.com.basic;

import android.widget.Toast;

import z.com.systemutils.InitMainApplication;

public class ShowToast {
	public static void showText(String text) {
		Toast.makeText(InitMainApplication.getContext(), text, Toast.LENGTH_SHORT).show();
	}
}
