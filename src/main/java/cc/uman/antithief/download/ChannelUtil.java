/*
 * Reads the app's own versionCode and release channel through the package manager, and fetches the
 * version file over HTTP for the newest code and its notes. getServerVersionCode and getUpdateInfo
 * both go through fetchVersionFile, so each call makes its own request and splits the reply into
 * the first line and the rest. Package lookup and request failures are printed and turned into 0,
 * an empty string or null instead of being thrown.
 */
package cc.uman.antithief.download;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Version and channel of this app. The newest version is described by a small file on the
 * download site: its first line is the version code, the lines after it tell what is new.
 */
public final class ChannelUtil {

    private static final String VERSION_URL = "http://downloads.example/anti-thief/version.txt";

    /**
     * The installed versionCode, or 0 when the package can't be read.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * The newest version's code from the version file. A failed request is printed and gives 0.
     */
    public static int getServerVersionCode() {
        String[] file = fetchVersionFile();
        // trim drops spaces around the number; a file "2\nA louder alarm" gives 2.
        return file == null ? 0 : Integer.parseInt(file[0].trim());
    }

    /**
     * What the newest version brings, from the version file; empty when it can't be read.
     */
    public static String getUpdateInfo() {
        String[] file = fetchVersionFile();
        return file == null ? "" : file[1];
    }

    /**
     * The release channel named by the manifest's UMENG_CHANNEL meta-data.
     */
    public static String getChannel(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData
                    .getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the version file as {first line, the rest}, or null when the request fails.
     */
    private static String[] fetchVersionFile() {
        try {
            URL url = new URL(VERSION_URL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Both timeouts are 10 s, so an unreachable site ends the call with an IOException
            // instead of blocking indefinitely.
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    connection.getInputStream(), "UTF-8"));
            String code = reader.readLine();
            StringBuilder info = new StringBuilder();
            for (String line; (line = reader.readLine()) != null;) {
                // Lines after the first are joined with \n and get no trailing newline:
                // "2\nfoo\nbar\n" gives code "2" and info "foo\nbar", and a one-line file gives
                // empty info.
                info.append(info.length() == 0 ? "" : "\n").append(line);
            }
            reader.close();
            connection.disconnect();
            return new String[] { code, info.toString() };
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
