// Stand-in for the z.* library.
package z.com.systemutils;

import z.com.basic.ShowCountdownDialog;

public class HelpLoadingUtils {
	public static void closeLoading() {
		ShowCountdownDialog.hideDialog();
	}
}
