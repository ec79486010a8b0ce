// Stand-in for the z.* library.
package z.com.systemutils;

public class HelpUtils {
	public static boolean isnotNull(String text) {
		return text != null && !text.isEmpty() && !"null".equals(text);
	}
}
