// Stand-in for the QQ SDK's HTTP helper (obfuscated name com.tencent.open.d.e): a fetches a URL with
// the bundle's values (in the query for GET, as a form otherwise); the reply text is in field a.
package com.tencent.open.d;

import android.content.Context;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

class e {

	/** A fetched reply. */
	static class Response {
		final String a;

		Response(String a) {
			this.a = a;
		}
	}

	static Response a(Context context, String url, String method, Bundle params) throws IOException {
		StringBuilder form = new StringBuilder();
		if (params != null) {
			for (String key : params.keySet()) {
				Object value = params.get(key);
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(key, "UTF-8")).append('=')
						.append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
			}
		}
		boolean get = "GET".equalsIgnoreCase(method);
		if (get && form.length() > 0) {
			url += (url.indexOf('?') < 0 ? "?" : "&") + form;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod(get ? "GET" : method.toUpperCase());
			if (!get) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(form.toString().getBytes("UTF-8"));
				out.close();
			}
			if (conn.getResponseCode() / 100 != 2) {
				throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			in.close();
			return new Response(body.toString("UTF-8"));
		} finally {
			conn.disconnect();
		}
	}
}
