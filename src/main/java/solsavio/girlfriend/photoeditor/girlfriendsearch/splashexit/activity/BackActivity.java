/*
 * Exit screen shown on back navigation: it fills a three-column grid of recommended apps from JSON
 * cached under exit_json, and opens a rate prompt when Glob.dialog is set. The cache is refetched
 * only when the shared time_of_get_app_splash stamp is six or more hours old. A fetch runs on its
 * own thread, stores the response and stamp, then re-enters setAppInList, which now takes the
 * cached path and attaches the adapter through runOnUiThread. Pressing back opens an exit dialog
 * whose root is shown at once, or, when SplashActivity's interstitial is shown, only in onResume
 * once AppConst.isadsclose1 has gone 1→2.
 */
package solsavio.girlfriend.photoeditor.girlfriendsearch.splashexit.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import solsavio.girlfriend.photoeditor.girlfriendsearch.R;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.activity.MainActivity;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.utility.AppConst;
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

public class BackActivity extends AppCompatActivity {
    public static ArrayList<String> mResults = new ArrayList<String>();
    public static ArrayList<String> mResults1 = new ArrayList<String>();
    /**
     * Static lists handed to RecommandAppAdapter by reference; showMoreApps clears and refills
     * them in place, so every instance of this activity shares one set.
     */
    public static ArrayList<String> listIcon = new ArrayList<>();
    public static ArrayList<String> listName = new ArrayList<>();
    public static ArrayList<String> listUrl = new ArrayList<>();
    public static ArrayList<String> listIcon1 = new ArrayList<>();
    public static ArrayList<String> listName1 = new ArrayList<>();
    public static ArrayList<String> listUrl1 = new ArrayList<>();
    Dialog rateDialog, exitdialg;
    RecyclerView grid_Popular_App;
    private PreferencesUtils pref;
    /**
     * Whole hours since the last fetch, truncated toward zero; 0 when parsing fails.
     */
    private int totalHours;
    /**
     * Set only by a successful fetch, on the fetch thread; it stops showMoreApps from fetching
     * again when the fresh response is empty, which would otherwise cycle fetch → setAppInList →
     * showMoreApps.
     */
    private boolean isAlreadyCall = false;
    private long diffMills = 0L;
    /**
     * Root view of the current exit dialog; reassigned by each exitAppDialg call and read by
     * onBackPressed and onResume.
     */
    LinearLayout root;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_back);

        mResults.clear();
        mResults1.clear();
        // Resets the ad handshake so a 2 left by an earlier instance does not reveal the exit
        // dialog in onResume.
        AppConst.isadsclose1 = 0;
        pref = PreferencesUtils.getInstance(this);
        bind();
        setAppInList();
        // Glob.dialog is cleared only by rating or by the decline text, so backing out of the
        // prompt leaves it set for the next onCreate.
        if (Glob.dialog) {
            showRateDialog();
        }
    }

    private void bind() {
        grid_Popular_App = findViewById(R.id.grid_Popular_App);
        RecyclerView.LayoutManager l = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        grid_Popular_App.setLayoutManager(l);

    }

    private void setAppInList() {
        Calendar c = Calendar.getInstance();
        // Times are stored and compared at second precision in the default time zone; formatting
        // then parsing "now" drops its milliseconds.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String formattedDate = df.format(c.getTime());

        String old_time = pref.getPrefString("time_of_get_app_splash");
        try {
            Date d1 = df.parse(formattedDate);
            // An unparseable stored value throws here and the catch sets the age to 0, which keeps
            // the cached path.
            Date d2 = df.parse(old_time);
            //in milliseconds
            diffMills = d1.getTime() - d2.getTime();

            // Integer division truncates: 5 h 59 min gives 5 and keeps the cache, 6 h 0 min gives
            // 6 and refetches.
            totalHours = (int) (diffMills / (60 * 60 * 1000L));
        } catch (Exception e) {
            e.printStackTrace();
            totalHours = 0;
        }
        // Only ages 0–5 use the cache directly; a negative age, as after the clock is set back,
        // goes to the fetch branch like a stale one. Offline, the cache is used whatever its age.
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

    /**
     * Builds the grid from the cached JSON. An empty cache triggers a fetch, unless one already
     * succeeded. ac_link and privacy_link overwrite Glob only when non-empty, so earlier values
     * survive a response that lacks them.
     */
    private void showMoreApps() {
        String exitApps = pref.getPrefString("exit_json");
        if (!TextUtils.isEmpty(exitApps)) {
            try {
                JSONObject resObj = new JSONObject(exitApps);
                if (resObj.optString("ac_link") != null && !TextUtils.isEmpty(resObj.optString("ac_link"))) {
                    Glob.acc_link = resObj.optString("ac_link");
                }
                if (resObj.optString("privacy_link") != null && !TextUtils.isEmpty(resObj.optString("privacy_link"))) {
                    Glob.privacy_link = resObj.optString("privacy_link");
                }

                // getJSONArray throws when "data" is absent, so the catch leaves the grid without
                // an adapter.
                JSONArray arr = resObj.getJSONArray("data");
                Log.e("---array", "" + arr.toString());

                if (arr.length() == 0) {
                    if (!isAlreadyCall) {
                        callApiForApplist();
                    }
                    return;
                }

                listIcon.clear();
                listName.clear();
                listUrl.clear();

                listIcon1.clear();
                listName1.clear();
                listUrl1.clear();

                for (int i = 0; i < arr.length(); i++) {
                    JSONObject jobj = arr.getJSONObject(i);
                    // getString throws on a missing key; by then the lists are cleared and partly
                    // filled, and no adapter is set.
                    String tit = jobj.getString("application_name");
                    String url = jobj.getString("application_link");
                    String thumb = jobj.getString("icon");

                    // Icon file names from the response are joined to a fixed image base path.
                    listIcon.add("http://appstudio.example/images/" + thumb);
                    listName.add(tit);
                    listUrl.add(url);
                }

                final RecommandAppAdapter adapterApp = new RecommandAppAdapter(BackActivity.this, listUrl, listIcon, listName);
                // showMoreApps also runs on the fetch thread after a successful call, so the
                // adapter is attached on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        grid_Popular_App.setAdapter(adapterApp);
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
     * Runs the GET for exit_17/ plus Glob.appID on a new thread; failure and cancellation do
     * nothing, so the grid keeps what it showed and no retry is made.
     */
    private void callApiForApplist() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CallAPI.callGet("", "exit_17/" + Glob.appID, false, new CallAPI.ResultCallBack() {
                    @Override
                    public void onSuccess(int code, String res) {
                        // Marked before re-entering setAppInList so an empty data array cannot
                        // start another fetch.
                        isAlreadyCall = true;
                        System.out.println("Response-" + res);
                        System.out.println("Code-" + code);
                        pref.setPrefString("exit_json", res);
                        // Stamping the time first makes the re-entered setAppInList see about 0
                        // hours and parse the response just stored.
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
     * Writes the key setAppInList reads; SeeMoreAppsActivity reads and writes the same key, so a
     * fetch in either screen resets the six-hour window for both even though each caches its own
     * JSON.
     */
    void setTimeForApp() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String formattedDate = df.format(c.getTime());
        pref.setPrefString("time_of_get_app_splash", formattedDate);
    }

    /**
     * Looks only at the active network; a network still connecting counts as online.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @SuppressLint("ResourceType")
    public void showRateDialog() {
        rateDialog = new Dialog(BackActivity.this, R.style.MyDialog);
        rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so outside touches do nothing; back is handled by the key listener
        // below.
        rateDialog.setCancelable(false);
        rateDialog.setContentView(R.layout.rate_dialog);

        SimpleRatingBar rate = rateDialog.findViewById(R.id.rate_bar);
        rate.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
                gotoStore();
                Glob.dialog = false;
                rateDialog.dismiss();
            }
        });

        // The view with id rate acts as the decline button: it clears Glob.dialog and records
        // isRated false and dialog_count 1 through Glob's preferences.
        TextView cancel = rateDialog.findViewById(R.id.rate);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Glob.dialog = false;
                Glob.setBoolPref(BackActivity.this, "isRated", false);
                Glob.setPref(BackActivity.this, "dialog_count", 1);
                rateDialog.cancel();
            }
        });

        rateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back cancels on key-up only, so one press closes it once; this path leaves
                // Glob.dialog set. Returning false leaves the event unconsumed.
                if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        rateDialog.cancel();
                    }
                }
                return false;
            }
        });

        rateDialog.show();
    }

    public void gotoStore() {
        // Only a store app handles the market URI; without one, startActivity throws
        // ActivityNotFoundException and a toast is shown.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent gotoStore = new Intent(Intent.ACTION_VIEW, uri);
        // With NEW_TASK, CLEAR_TASK clears any existing task the store activity would join.
        gotoStore.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try {
            startActivity(gotoStore);
        } catch (ActivityNotFoundException e1) {
            Toast.makeText(BackActivity.this,
                    "You don't have Google Play installed", Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    public void onBackPressed() {
        // Both branches build the same dialog; only when online with a loaded interstitial does
        // the root wait for the ad to close.
        if (isOnline()) {
            exitAppDialg();
            // The interstitial is the one SplashActivity created and reloads after each close.
            if (SplashActivity.interstitialAd.isLoaded()) {
                SplashActivity.interstitialAd.show();
                // 1 marks that this screen showed the ad; SplashActivity's onAdClosed turns it
                // into 2 for onResume.
                AppConst.isadsclose1 = 1;
            } else {
                root.setVisibility(View.VISIBLE);
            }
        } else {
            exitAppDialg();
            root.setVisibility(View.VISIBLE);
        }
    }

    private void exitAppDialg() {
        // A new dialog on each back press, replacing the field references to the previous one.
        exitdialg = new Dialog(BackActivity.this, R.style.MyDialog1);
        exitdialg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitdialg.setContentView(R.layout.exit_app_dialog);
        exitdialg.setCancelable(false);
        root = exitdialg.findViewById(R.id.root);
        Button no = exitdialg.findViewById(R.id.cancle);
        Button yes = exitdialg.findViewById(R.id.exit);

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                exitdialg.dismiss();
                // Returns to MainActivity without finishing this activity.
                startActivity(new Intent(BackActivity.this, MainActivity.class));
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                exitdialg.dismiss();
                BackActivity.this.finish();
                // finishAffinity closes every activity below this one in the task with the same
                // affinity; it needs API 16, hence the annotation.
                finishAffinity();
            }
        });
        exitdialg.show();
    }
    @Override
    protected void onResume() {
        // Reveals the exit dialog root once the ad has closed: the 2 comes from SplashActivity's
        // onAdClosed, and resetting to 0 stops a later resume from repeating it.
        if (AppConst.isadsclose1 == 2) {
            root.setVisibility(View.VISIBLE);
            AppConst.isadsclose1 = 0;
        }
        super.onResume();
    }

}
