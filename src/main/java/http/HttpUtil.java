/*
 * Performs a blocking GET and reads the whole response body into memory. It must not run on the
 * main thread, where Android throws NetworkOnMainThreadException.
 */
package http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 同步 GET 请求
 */
public class HttpUtil {
    /** 返回响应内容，无法连接服务器时返回 null */
    public static byte[] getBytes(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Allows ten seconds for connecting and ten for reading.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // getInputStream throws for error statuses such as 404, so those also return null, not
            // only failed connections.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                // Runs after both success and failure.
                connection.disconnect();
            }
        }
    }
}
