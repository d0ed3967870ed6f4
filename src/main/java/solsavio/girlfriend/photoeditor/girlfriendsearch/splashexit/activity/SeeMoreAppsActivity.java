/*
 * Full-screen grid of recommended apps, built the same way as BackActivity's list but from the
 * splash_17 endpoint and cached under splash1_json. setAppInList picks cache or network by the age
 * of the shared time_of_get_app_splash stamp. callApiForApplist fetches on a new thread, stores
 * the response and stamp, and calls setAppInList again, which then parses the stored JSON and
 * attaches the adapter through runOnUiThread. isAlreadyCall ends that cycle when a fresh response
 * holds no apps.
 */
package solsavio.girlfriend.photoeditor.girlfriendsearch.splashexit.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import solsavio.girlfriend.photoeditor.girlfriendsearch.R;
import solsavio.girlfriend.photoeditor.girlfriendsearch.splashexit.adapter.RecommandAppAdapter;
import solsavio.girlfriend.photoeditor.girlfriendsearch.splashexit.tokandata.CallAPI;
import solsavio.girlfriend.photoeditor.girlfriendsearch.splashexit.tokandata.Glob;
import solsavio.girlfriend.photoeditor.girlfriendsearch.splashexit.tokandata.PreferencesUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeeMoreAppsActivity extends AppCompatActivity {
    RecyclerView app_list;
    /**
     * Static, so every instance shares these lists; the adapter receives them by reference and
     * they are refilled in place.
     */
    public static ArrayList<String> listIcon = new ArrayList<>();
    public static ArrayList<String> listName = new ArrayList<>();
    public static ArrayList<String> listUrl = new ArrayList<>();
    int totalHours;
    boolean dataAvailable = false;
    private PreferencesUtils pref;
    /**
     * Set only after a successful fetch, on the fetch thread.
     */
    private boolean isAlreadyCall = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_see_more_apps);
        pref = PreferencesUtils.getInstance(this);
        bind();
        setAppInList();
    }

    private void bind() {
        app_list = findViewById(R.id.grid_Popular_App);
        RecyclerView.LayoutManager l = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        app_list.setLayoutManager(l);
    }

    /**
     * Elapsed hours come from "time_of_get_app_splash". If that value is missing or fails to
     * parse, totalHours is 0 and the cached path runs.
     */
    private void setAppInList() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String formattedDate = df.format(c.getTime());

        String old_time = pref.getPrefString("time_of_get_app_splash");
        try {
            Date d1 = df.parse(formattedDate);
            Date d2 = df.parse(old_time);
            //in milliseconds
            long diffMills = d1.getTime() - d2.getTime();

            // Example: 6 h 30 min elapsed is 23,400,000 ms, which divides to 6 and goes to the
            // network branch when online.
            totalHours = (int) (diffMills / (60 * 60 * 1000L));
        } catch (Exception e) {
            e.printStackTrace();
            totalHours = 0;
        }
        // A negative age, as after a clock change, also goes to the network branch; offline, any
        // age falls back to the cache.
        if (totalHours >= 0 && totalHours < 6) {
            showMoreApps();
        } else {
            if (isOnline()) {
                callApiForApplist();
            } else {
                showMoreApps();
            }
        }
    }

    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    private void showMoreApps() {
        // Same response shape as exit_json: ac_link and privacy_link, when non-empty, overwrite
        // Glob, and data holds the app entries.
        String exitApps = pref.getPrefString("splash1_json");
        if (!TextUtils.isEmpty(exitApps)) {
            try {
                JSONObject resObj = new JSONObject(exitApps);
                if (resObj.optString("ac_link") != null && !TextUtils.isEmpty(resObj.optString("ac_link"))) {
                    Glob.acc_link = resObj.optString("ac_link");
                }
                if (resObj.optString("privacy_link") != null && !TextUtils.isEmpty(resObj.optString("privacy_link"))) {
                    Glob.privacy_link = resObj.optString("privacy_link");
                }

                JSONArray arr = resObj.getJSONArray("data");
                Log.e("---AppSize", "" + arr.length());
                // An empty array triggers one fetch; after a successful fetch it just returns,
                // leaving the grid empty.
                if (arr.length() == 0) {
                    if (!isAlreadyCall) {
                        callApiForApplist();
                    }
                    return;
                }

                dataAvailable = true;
                listIcon.clear();
                listName.clear();
                listUrl.clear();

                for (int i = 0; i < arr.length(); i++) {
                    JSONObject jobj = arr.getJSONObject(i);
                    // A missing field throws JSONException, leaving the lists cleared and partly
                    // filled with no adapter set.
                    String tit = jobj.getString("application_name");
                    String url = jobj.getString("application_link");
                    String thumb = jobj.getString("icon");

                    listIcon.add("http://appstudio.example/images/" + thumb);
                    listName.add(tit);
                    listUrl.add(url);
                }

                final RecommandAppAdapter adapterApp = new RecommandAppAdapter(SeeMoreAppsActivity.this, listUrl, listIcon, listName);

                // This method also runs on the fetch thread after a successful call, so the
                // adapter is set on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        app_list.setAdapter(adapterApp);
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (!isAlreadyCall) {
            callApiForApplist();
        }

    }

    /**
     * Failure and cancellation are ignored, so the screen keeps what it showed and no retry is
     * made.
     */
    private void callApiForApplist() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CallAPI.callGet("", "splash_17/" + Glob.appID, false, new CallAPI.ResultCallBack() {
                    @Override
                    public void onSuccess(int code, String res) {
                        isAlreadyCall = true;
                        pref.setPrefString("splash1_json", res);
                        // The fresh stamp makes the next setAppInList see about 0 hours and read
                        // the response just stored.
                        setTimeForApp();
                        setAppInList();
                    }

                    @Override
                    public void onFailure(int code, String res) {

                    }

                    @Override
                    public void onCancelled() {

                    }
                });
            }
        }).start();
    }

    /**
     * Shares the timestamp key with BackActivity, so a fetch here also resets that screen's
     * six-hour window.
     */
    void setTimeForApp() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String formattedDate = df.format(c.getTime());
        pref.setPrefString("time_of_get_app_splash", formattedDate);
    }

}
