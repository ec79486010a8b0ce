// Stand-in for the z.* library.
package z.com.systemutils;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;

public class BaseActivity extends Activity {
	public void setContent(int layout) {
		setContentView(layout);
	}

	public void setBaseInfo(String title, boolean back, String rightText, View.OnClickListener right) {
		setTitle(title);
		getActionBar().setDisplayHomeAsUpEnabled(back);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
