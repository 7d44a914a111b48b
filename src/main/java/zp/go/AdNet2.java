/*
 * Fetches a remote string on a background thread and sets four per-slot flags for splash, banner,
 * screen and video ads. The body is trimmed and split on dashes, and each of the first four parts
 * that parses to 0 closes its slot. Short or non-200 responses and exceptions reset every flag to
 * open. Exceptions also trigger up to three retries in total across the process. Unlike AdNet, it
 * leaves isClose and adTxt untouched.
 */
package zp.go;

import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AdNet2 {

    public static boolean isClose = false;

    /**
     * Shared by every call and never reset here, so the post-increment check allows three retries
     * in all.
     */
    public static int retryNum = 0;

    public static String adTxt = "";

    public static String adUrl = "https://ads.example/ad/2.java";

    //设置一个初始值，网络不通的时候广告位保持打开
    public static boolean isSplashClose = false;
    public static boolean isBannerClose = false;
    public static boolean isScreenClose = false;
    public static boolean isVideoClose = false;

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
                        // Only the first read is used, capped at 10 bytes; trim strips the zero
                        // padding left when fewer bytes arrive.
                        byte[] buffer = new byte[10];
                        is.read(buffer);
                        String txt = new String(buffer).trim();
                        System.out.println(txt);
                        String[] txtArray = txt.split("-");
                        Log.d("Net", txt);
                        // At least four parts are needed and extra parts are ignored; "1-0-1-1"
                        // closes only the banner.
                        if (txtArray.length != 0 && txtArray.length >= 4) {
                            // Flags are only set to true here, so a nonzero part keeps the current
                            // value. A part that is not an integer throws NumberFormatException,
                            // and the catch then resets any flags set before it.
                            if (Integer.parseInt(txtArray[0]) == 0) {
                                isSplashClose = true;
                            }
                            if (Integer.parseInt(txtArray[1]) == 0) {
                                isBannerClose = true;
                            }
                            if (Integer.parseInt(txtArray[2]) == 0) {
                                isScreenClose = true;
                            }
                            if (Integer.parseInt(txtArray[3]) == 0) {
                                isVideoClose = true;
                            }
                        } else {
                            isSplashClose = false;
                            isBannerClose = false;
                            isScreenClose = false;
                            isVideoClose = false;
                        }
                    } else {
                        isSplashClose = false;
                        isBannerClose = false;
                        isScreenClose = false;
                        isVideoClose = false;
                    }
                } catch (Exception e) {
                    Log.d("Net2", "打开广告位");
                    isSplashClose = false;
                    isBannerClose = false;
                    isScreenClose = false;
                    isVideoClose = false;
                    if (retryNum++ < 3) {
                        Log.d("Net2", "网络连接重试");
                        isAdScreenNeedClose();
                    }
                } finally {
                    // Runs for every attempt, so the flags are logged once per try along with the
                    // running retry count.
                    if (connection != null) connection.disconnect();
                    Log.d("连接次数", retryNum + "");
                    Log.d("splash广告位", isSplashClose + "");
                    Log.d("banner广告位", isBannerClose + "");
                    Log.d("screen广告位", isScreenClose + "");
                    Log.d("video广告位", isVideoClose + "");
                }

            }
        }.start();
    }

}
