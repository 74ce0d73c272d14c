/*
 * Sends HTTP requests through one shared instance. open sets the timeouts, httpPost writes a UTF-8
 * JSON body, and both request methods read the whole reply through AppUtils.readText and
 * disconnect in a finally block.
 */
package com.daldelor.Common;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHelper {

	private static final HttpHelper instance = new HttpHelper();

	public static HttpHelper getInstance() {
		return instance;
	}

	private HttpURLConnection open(String url) throws IOException {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		// Allows 15 seconds to connect and 30 seconds of silence between reads on every request.
		con.setConnectTimeout(15000);
		con.setReadTimeout(30000);
		return con;
	}

	/**
	 * POSTs a body made by AppUtils.buildPostBody and returns the reply as text. A timeout throws
	 * SocketTimeoutException.
	 */
	public String httpPost(String url, String body) throws IOException {
		HttpURLConnection con = open(url);
		try {
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			// The body is written and closed before getInputStream, which sends the request and
			// waits. An error status of 400 or above makes getInputStream throw IOException.
			OutputStream out = con.getOutputStream();
			out.write(body.getBytes("utf-8"));
			out.close();
			return AppUtils.readText(con.getInputStream(), "utf-8");
		} finally {
			con.disconnect();
		}
	}

	public String httpGetText(String url, String charset) throws IOException {
		HttpURLConnection con = open(url);
		try {
			// Uses the default GET method; charset names how the reply bytes are decoded.
			return AppUtils.readText(con.getInputStream(), charset);
		} finally {
			con.disconnect();
		}
	}
}
