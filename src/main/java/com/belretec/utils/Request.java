/*
 * Performs one blocking HTTP call: params become a URL-encoded query string, an optional body is
 * sent as UTF-8 JSON, and the reply comes back as one string. A failure is printed and whatever
 * was read so far is returned, so the result is never null and is "" when nothing was read.
 */
package com.belretec.utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class Request {

	public String makeHttpRequest(String url, String method, Map<String, String> params, String body) {
		StringBuilder response = new StringBuilder();
		try {
			if (params != null && !params.isEmpty()) {
				StringBuilder query = new StringBuilder();
				for (Map.Entry<String, String> param : params.entrySet()) {
					query.append(query.length() == 0 ? "?" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
							.append("=").append(URLEncoder.encode(param.getValue(), "UTF-8"));
				}
				url += query;
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				connection.setRequestMethod(method);
				// Output is opened only for a non-null body and is written before the response is
				// read, because asking for the input stream first sends the request without the
				// body.
				if (body != null) {
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/json");
					try (OutputStream out = connection.getOutputStream()) {
						out.write(body.getBytes("UTF-8"));
					}
				}
				// Lines are appended without separators, so a multi-line reply arrives joined; for
				// a status of 400 or more getInputStream throws, and the catch below leaves the
				// result empty.
				try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
					String line;
					while ((line = reader.readLine()) != null) {
						response.append(line);
					}
				}
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response.toString();
	}
}
