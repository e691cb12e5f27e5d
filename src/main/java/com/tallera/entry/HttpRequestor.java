/*
 * Reads the whole body of a URL into a UTF-8 string.
 */
package com.tallera.entry;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP GET; call it off the main thread.
 */
public class HttpRequestor {

    public String doGet(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Each timeout is 10 s, so a silent server fails after about 10 s to connect or 10 s
        // between reads, throwing instead of blocking forever.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            // Throws for an error status such as 404, so callers only ever see the bodies of
            // successful responses.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            // Decoded as UTF-8 whatever charset the server declares.
            return out.toString("UTF-8");
        } finally {
            // Runs both on success and on any exception.
            connection.disconnect();
        }
    }
}
