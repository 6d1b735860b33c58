/*
 * Replacement for the HTTP helper library the app was built with (not served here): posts forms
 * and reads answers over HttpURLConnection.
 */
package org.cnwir.https;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class JsonGetFromHttp {

    /** POSTs the map as a UTF-8 form (a null value as empty); the body, or null on any failure. */
    public static String PostLoadJson(String url, Map<String, String> map) {
        try {
            StringBuilder form = new StringBuilder();
            if (map != null) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    String value = entry.getValue() == null ? "" : entry.getValue();
                    form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(value, "UTF-8"));
                }
            }
            HttpURLConnection connection = open(url);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            return read(connection);
        } catch (Exception e) {
            return null;
        }
    }

    /** GETs the url; the body, or null on any failure. */
    public static String GetDownloadJson(String url) {
        try {
            return read(open(url));
        } catch (Exception e) {
            return null;
        }
    }

    private static HttpURLConnection open(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        return connection;
    }

    private static String read(HttpURLConnection connection) throws Exception {
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) > 0) {
                body.write(buffer, 0, len);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
