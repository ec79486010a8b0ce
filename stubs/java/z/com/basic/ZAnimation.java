// Stand-in for the z.* library.
package z.com.basic;

import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

public class ZAnimation {
	public static void setShakeAnima(View view) {
		TranslateAnimation shake = new TranslateAnimation(0, 12, 0, 0);
		shake.setInterpolator(new CycleInterpolator(4));
		shake.setDuration(500);
		view.startAnimation(shake);
	}
}
