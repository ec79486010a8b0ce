// Stand-in for the z.* library.
package z.com.basic;

public class Log {
	public static void e(String msg) {
		android.util.Log.e("ganzicoupon", msg);
	}
}
