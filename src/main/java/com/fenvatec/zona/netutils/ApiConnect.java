package com.fenvatec.zona.netutils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Plain HTTP calls to the admin backend for the account tasks. Runs on the caller's thread, so
 * only from a background task.
 */
public class ApiConnect {

    /**
     * GETs the url when no fields are given, otherwise POSTs them form-encoded (name, value,
     * name, value ...). Returns the answer's body, or null when the call failed.
     */
    public String request(String url, String... fields) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (fields.length > 0) {
                StringBuilder form = new StringBuilder();
                for (int i = 0; i + 1 < fields.length; i += 2) {
                    if (form.length() > 0) form.append('&');
                    form.append(URLEncoder.encode(fields[i], "UTF-8")).append('=')
                            .append(URLEncoder.encode(fields[i + 1], "UTF-8"));
                }
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(form.toString().getBytes("UTF-8"));
                out.close();
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) body.write(buffer, 0, n);
            in.close();
            return body.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
