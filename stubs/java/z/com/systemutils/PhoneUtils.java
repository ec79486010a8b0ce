// Stand-in for the z.* library.
package z.com.systemutils;

import android.app.Activity;
import android.content.Intent;

public class PhoneUtils {
	public static int icon;

	public static void InitApplication(int appIcon, int loadingIcon, int color, int unused) {
		icon = appIcon;
	}

	public static void hrefActivity(Activity from, Activity to, int unused) {
		from.startActivity(new Intent(from, to.getClass()));
	}
}
