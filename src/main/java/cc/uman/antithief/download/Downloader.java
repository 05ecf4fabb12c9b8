/*
 * Static helper that opens an HTTP connection to a URL with a ten-second read timeout and returns
 * the content length the server reports. The connection and stream are held in static fields
 * shared by every call. A malformed URL or an I/O failure prints its stack trace and returns 0.
 */
package cc.uman.antithief.download;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class Downloader {

    private static InputStream stream = null;

    private static File file = null;

    private static HttpURLConnection connection;

    public static long fetchContentLength(String fileUrl) {

        try {

            URL url = new URL(fileUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setReadTimeout(10 * 1000);
            connection.connect();
            // The response stream is kept in the shared static field, unread; disconnecting below
            // closes it.
            stream = connection.getInputStream();
            // getContentLength returns -1 when the length header is absent. The finally block
            // still disconnects after this return runs.
            return connection.getContentLength();

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null)
                connection.disconnect();
        }
        return 0;
    }
}
