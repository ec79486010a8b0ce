// Stand-in for the z.* library.
package z.com.systemutils.Thread;

import android.net.Uri;
import android.os.AsyncTask;

import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.Scanner;

import z.com.systemutils.InitMainApplication;

// A form POST off the main thread: hands on the body, "2" without a network, "3" when it fails.
public class AsynPost extends AsyncTask<Void, Void, String> {
	private final String url;
	private final Map<String, String> params;
	private final CompleteFuncData done;

	public AsynPost(String url, Map<String, String> params, int unused, CompleteFuncData done) {
		this.url = url;
		this.params = params;
		this.done = done;
	}

	@Override
	protected String doInBackground(Void... nothing) {
		if (!InitMainApplication.gethaveNet()) {
			return "2";
		}
		try {
			Uri.Builder form = new Uri.Builder();
			for (Map.Entry<String, String> e : params.entrySet()) {
				form.appendQueryParameter(e.getKey(), e.getValue());
			}
			URLConnection conn = new URL(url).openConnection();
			conn.setDoOutput(true);
			try (OutputStream out = conn.getOutputStream()) {
				out.write(form.build().getEncodedQuery().getBytes("UTF-8"));
			}
			try (Scanner body = new Scanner(conn.getInputStream(), "UTF-8")) {
				return body.useDelimiter("\\A").next();
			}
		} catch (Exception e) {
			return "3";
		}
	}

	@Override
	protected void onPostExecute(String result) {
		done.success(result);
	}
}
