/*
 * Fetches a remote switch on a background thread and stores in isClose whether ad slots should be
 * turned off; Adp checks isClose before building or showing any ad. The first bytes of the
 * response are split on an underscore, and the first character after it decides. A non-200 reply
 * leaves ads on, and an exception leaves them on and retries.
 */
package zp.go;

import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AdNet {

    public static boolean isClose = false;

    /**
     * Shared by every call and never reset here; the post-increment check passes at 0, 1 and 2, so
     * three retries run in all, each on a new thread.
     */
    public static int retryNum = 0;

    public static String adTxt = "";

    public static String adUrl = "https://ads.example/ad/6.java";

    //  开关广告位总控
    public static void isAdScreenNeedClose() {
        new Thread() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    URL url = new URL(adUrl);
                    connection = (HttpURLConnection) url.openConnection();
                    //通过connection连接，获取输入流
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream is = connection.getInputStream();
                        // Only the first read is used, at most 6 bytes, and unfilled slots stay
                        // zero chars, so a 4-byte body "ab_0" becomes "ab_0" plus two NULs.
                        byte[] buffer = new byte[6];
                        is.read(buffer);
                        String txt = new String(buffer);
                        System.out.println(txt);
                        Log.d("Net", txt);
                        String[] list = txt.split("_");
                        // A body without an underscore makes list[1] throw, and the catch treats
                        // that as a failure.
                        if (list[1].charAt(0) == '0') {
                            Log.d("Net2", "关闭广告位");
                            adTxt = "ad_0";
                            isClose = true;
                        } else {
                            Log.d("Net2", "打开广告位");
                            isClose = false;
                        }
                    } else {
                        isClose = false;
                    }
                } catch (Exception e) {
                    Log.d("Net2", "打开广告位");
                    isClose = false;
                    if (retryNum++ < 3) {
                        Log.d("Net2", "网络连接重试");
                        isAdScreenNeedClose();
                    }
                } finally {
                    if (connection != null) connection.disconnect();
                }

            }
        }.start();
    }

}
