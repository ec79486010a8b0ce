// Stand-in for the z.* library.
package z.com.basic;

import java.math.BigInteger;
import java.security.MessageDigest;

public class MD5Encrypt {
	public static String MD5LowerEncode(String text) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
