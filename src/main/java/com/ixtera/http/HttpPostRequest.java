package com.ixtera.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts form fields to a URL and keeps the answer's body.
 */
public class HttpPostRequest {
	private String webContext;

	/**
	 * Posts keys[i]=values[i], form-encoded; 1 on HTTP 200, 0 on any failure.
	 */
	public int requestHttp(String url, String[] keys, String[] values) {
		try {
			StringBuilder body = new StringBuilder();
			for (int i = 0; i < keys.length; i++) {
				if (i > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(keys[i], "UTF-8")).append('=').append(URLEncoder.encode(values[i], "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return 0;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream content = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				content.write(buffer, 0, n);
			}
			in.close();
			webContext = content.toString("UTF-8");
			return 1;
		} catch (IOException e) {
			return 0;
		}
	}

	public String getWebContext() {
		return webContext;
	}
}
