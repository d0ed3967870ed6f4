package solsavio.girlfriend.photoeditor.girlfriendsearch.splashexit.tokandata;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app-list cache (JSON and fetch times) in the app's own preferences file. A missing key
 * reads as "".
 */
public class PreferencesUtils {
    private final SharedPreferences prefs;

    private PreferencesUtils(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("app_list", Context.MODE_PRIVATE);
    }

    /**
     * Android keeps one SharedPreferences object per file, so each wrapper sees the same values.
     */
    public static PreferencesUtils getInstance(Context context) {
        return new PreferencesUtils(context);
    }

    public String getPrefString(String key) {
        return prefs.getString(key, "");
    }

    public void setPrefString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
