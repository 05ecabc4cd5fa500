/*
 * Device helpers that convert dp and sp to pixels, read display metrics, classify the current
 * network connection and check external storage. getNetworkName turns the code from getNetworkType
 * into a label, and the storage check can show a toast through the application context.
 */
package com.jalvinor.legalcloud.json;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.ui.MyApp;

public class SystemUtils {
    public static int dpToPx(int dp, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5 px.
        return (int) (dp * density + 0.5f);
    }

    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public static String getNetworkName(Context context) {
        String name = null;
        switch (getNetworkType(context)) {
            case 0:
                name = "无网络";
                break;

            case 1:
                name = "WIFI";
                break;

            case 2:
                name = "WAP";
                break;

            case 3:
                name = "3G";
                break;

            // Code 4, returned when there is no ConnectivityManager, also lands here.
            default:
                name = "未知";
                break;
        }

        return name;
    }

    /**
     * Returns 0 when nothing is connected, 1 for Wi-Fi, 2 for a mobile link whose extra info
     * matches one of the three names ignoring case, 3 for any other mobile link and 4 without a
     * ConnectivityManager. The first connected Wi-Fi or mobile entry decides, and connected
     * entries of other types are skipped.
     */
    public static int getNetworkType(Context context) {
        int netType = 0;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            netType = 4;
        } else {
            NetworkInfo info[] = manager.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        NetworkInfo theInfo = info[i];
                        if (theInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            return 1;
                        }

                        if (theInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                            String current = theInfo.getExtraInfo();
                            if ("cmwap".equalsIgnoreCase(current) || "cmwap:gsm".equalsIgnoreCase(current) ||
                                    "uniwap".equalsIgnoreCase(current))
                                return 2;
                            else {
                                return 3;
                            }
                        }
                    }
                }
            }
        }
        return netType;
    }

    public static boolean isSdCardMounted() {
        // Always asks for the toast, so callers such as AppLogger.createDirs show it when storage
        // is not mounted.
        return checkSdCard(true);
    }

    public static boolean checkSdCard(boolean showToast) {
        boolean isMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (showToast && !(isMounted))
            Toast.makeText(MyApp.getInstance(), R.string.no_sdcard, Toast.LENGTH_SHORT).show();

        return isMounted;
    }

    public static int spToPx(int sp, Context context) {
        // scaledDensity includes the user's font-size setting, so the result follows that setting.
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scaledDensity + 0.5f);
    }
}
