package solsavio.girlfriend.photoeditor.girlfriendsearch.splashexit.tokandata;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * App-wide names and links, and the rating flag: the exit screen offers the rating while dialog
 * is true, and each answer to it sets it false.
 */
public class Glob {
    public static String appID = "1";
    public static String app_name = "GirlfriendPhotoEditor";
    public static String app_link = "https://play.google.com/store/apps/details?id=solsavio.girlfriend.photoeditor.girlfriendsearch";
    public static String acc_link = "";
    public static String privacy_link = "";
    public static boolean dialog = true;

    public static void setPref(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void setBoolPref(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
