/*
 * Sends form-encoded POST requests on a shared cached thread pool and delivers the parsed JSON, or
 * the failure, on the main thread. request creates an ApiRequest, hands the work to the executor
 * and returns the handle at once. The worker calls send, parses the body into a JSONObject and
 * posts either the success or the error callback to the main-looper Handler. A null callback is
 * skipped.
 */
package com.jalvinor.legalcloud.http;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络层：表单方式（UTF-8）POST 参数，返回的 JSON 在主线程交给回调
 */
public class HttpApi {
	/**
	 * post and request are static, so calling them through this instance or through HttpClient is
	 * the same.
	 */
	public static final HttpClient client = new HttpClient();

	/**
	 * A cached pool reuses idle threads and creates new ones when all are busy, so requests run in
	 * parallel with no queue.
	 */
	private static final ExecutorService executor = Executors.newCachedThreadPool();

	/**
	 * Bound to the main looper, so callbacks posted here run on the UI thread whichever worker
	 * finishes.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper());

	public static class HttpClient {

		public static ApiRequest post(String url, Map<String, String> params,
				ResponseCallback<JSONObject> callback, ErrorCallback error) {
			return request(url, params, callback, error);
		}

		public static ApiRequest request(final String url, final Map<String, String> params,
				final ResponseCallback<JSONObject> callback, final ErrorCallback error) {
			// Returned before the work starts and passed unchanged to the success callback; the
			// error callback does not receive it.
			final ApiRequest request = new ApiRequest();
			executor.execute(new Runnable() {
				@Override
				public void run() {
					try {
						// A network failure and a body that is not valid JSON both end in the
						// catch below.
						final JSONObject json = new JSONObject(send(url, params));
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (callback != null)
									callback.onResponse(json, request);
							}
						});
					} catch (final Exception e) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (error != null)
									error.onError(new ApiError(url, e));
							}
						});
					}
				}
			});
			return request;
		}

		/**
		 * Blocking; request runs it on a worker thread.
		 */
		static String send(String url, Map<String, String> params) throws IOException {
			StringBuilder body = new StringBuilder();
			if (params != null) {
				for (Map.Entry<String, String> e : params.entrySet()) {
					// Pairs with a null key or value are dropped, so {a=1, b=null} gives the body
					// a=1.
					if (e.getKey() == null || e.getValue() == null)
						continue;
					if (body.length() > 0)
						body.append('&');
					// URLEncoder turns spaces into '+' and reserved chars into %XX, so key q with
					// value "a b&c" becomes q=a+b%26c.
					body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(e.getValue(), "UTF-8"));
				}
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(ServerUrl.rewrite(url)).openConnection();
			try {
				// When either 30-second limit expires, an IOException reaches request's catch.
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream os = conn.getOutputStream();
				os.write(body.toString().getBytes("UTF-8"));
				os.close();
				// Any status but 200, including other 2xx codes, becomes an IOException.
				int code = conn.getResponseCode();
				if (code != HttpURLConnection.HTTP_OK)
					throw new IOException("HTTP " + code);
				InputStream is = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				int n;
				while ((n = is.read(buf)) > 0)
					out.write(buf, 0, n);
				is.close();
				return out.toString("UTF-8");
			} finally {
				conn.disconnect();
			}
		}
	}

	/**
	 * An abstract class, so callers subclass it; onError runs on the main thread.
	 */
	public static abstract class ErrorCallback {
		public abstract void onError(ApiError error);
	}
}
