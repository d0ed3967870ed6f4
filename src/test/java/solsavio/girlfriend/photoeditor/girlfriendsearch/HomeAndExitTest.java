/*
 * Covers the home, more-apps, exit and album screens and CallAPI.callGet. Tests that fetch app
 * lists start a server with StandInServer.start on the port of BuildConfig.AppListUrl, passing the
 * build's key and secret, and compare what the screens show and cache with the lists in
 * stubs/standin/apps.json. setUp turns Glob.dialog off so the exit screen offers no rating unless
 * a test turns it back on; tearDown stops any started server, freeing the fixed port for the next
 * test, and resets Glide.
 */
package solsavio.girlfriend.photoeditor.girlfriendsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.activity.ImageCropActivity;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.activity.MainActivity;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.activity.MyAlbumActivity;
import solsavio.girlfriend.photoeditor.girlfriendsearch.splashexit.activity.BackActivity;
import solsavio.girlfriend.photoeditor.girlfriendsearch.splashexit.activity.SeeMoreAppsActivity;
import solsavio.girlfriend.photoeditor.girlfriendsearch.splashexit.tokandata.CallAPI;
import solsavio.girlfriend.photoeditor.girlfriendsearch.splashexit.tokandata.Glob;
import solsavio.girlfriend.photoeditor.girlfriendsearch.splashexit.tokandata.PreferencesUtils;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HomeAndExitTest {
    /**
     * Set only by startServer and null in tests that fetch nothing, which tearDown checks before
     * stopping it.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        Glob.dialog = false;
        TestSupport.splashAd();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        Glide.tearDown();
    }

    private void startServer() throws Exception {
        // The port comes from the configured list URL, so the screens' own requests reach this
        // server.
        server = StandInServer.start(URI.create(BuildConfig.AppListUrl).getPort(), BuildConfig.ApiKey, BuildConfig.ApiSecret);
    }

    /**
     * Reads the JSON file whose top-level keys are list names such as splash_17 and exit_17, and
     * returns that list's array for size and field checks.
     */
    private static JSONArray served(String list) throws Exception {
        String json = new String(Files.readAllBytes(Paths.get("stubs/standin/apps.json")), StandardCharsets.UTF_8);
        return new JSONObject(json).getJSONArray(list);
    }

    /**
     * Pops the next queued started activity, so successive calls see successive starts in order;
     * it throws if nothing was started.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void pickedPhotoOpensCropWithMyUri() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // The same start is also recorded in the plain started queue; popping it here leaves that
        // queue empty for the cancelled check below.
        shadowOf(home).getNextStartedActivity();

        // A cancelled pick starts nothing.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(home).getNextStartedActivity());

        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(ImageCropActivity.class.getName(), started(home));
        // The picked URI is passed on through the static MainActivity.myURI.
        assertEquals(photo, MainActivity.myURI);
    }

    @Test
    public void homeButtonsAndBackOpenTheirScreens() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_album).performClick();
        assertEquals(MyAlbumActivity.class.getName(), started(home));
        home.findViewById(R.id.btn_more_apps).performClick();
        assertEquals(SeeMoreAppsActivity.class.getName(), started(home));
        // Back on the home screen opens the exit screen.
        home.onBackPressed();
        assertEquals(BackActivity.class.getName(), started(home));
    }

    @Test
    public void moreAppsFetchesCachesAndFillsTheGrid() throws Exception {
        startServer();
        // A list fetched 7 hours ago is stale: the screen fetches the served one instead.
        PreferencesUtils pref = PreferencesUtils.getInstance(RuntimeEnvironment.getApplication());
        // The cached list holds a single entry, so a grid as long as the served list proves the
        // fetch replaced it.
        pref.setPrefString("splash1_json", "{\"data\":[{\"application_name\":\"Old\",\"application_link\":\"o\",\"icon\":\"o\"}]}");
        // Stored as text in the dd-MM-yyyy HH:mm:ss format; 7 * 3600_000 ms is seven hours.
        pref.setPrefString("time_of_get_app_splash", new SimpleDateFormat("dd-MM-yyyy HH:mm:ss")
                .format(new Date(System.currentTimeMillis() - 7 * 3600_000L)));
        SeeMoreAppsActivity more = Robolectric.buildActivity(SeeMoreAppsActivity.class).setup().get();
        RecyclerView grid = more.findViewById(R.id.grid_Popular_App);
        // Polls because the list arrives asynchronously; until the grid has an adapter the list
        // has not been shown.
        TestSupport.pumpUntil(() -> grid.getAdapter() != null);

        JSONArray apps = served("splash_17");
        assertEquals(apps.length(), grid.getAdapter().getItemCount());
        // The fetched list is also written back under splash1_json with all its entries.
        assertEquals(apps.length(), new JSONObject(pref.getPrefString("splash1_json")).getJSONArray("data").length());

        TestSupport.idle(100);
        View cell = grid.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(apps.getJSONObject(0).getString("application_name"),
                ((TextView) cell.findViewById(R.id.txt_app_name)).getText().toString());
        ImageView icon = cell.findViewById(R.id.iv_app_icon);
        // Waits for the icon to load so the cell is fully bound before the tap.
        TestSupport.pumpUntil(() -> icon.getDrawable() != null);
        cell.performClick();
        Intent open = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // A cell opens its application_link with ACTION_VIEW.
        assertEquals(apps.getJSONObject(0).getString("application_link"), open.getDataString());
    }

    @Test
    public void exitScreenFetchesItsListAndOffersTheRatingOnce() throws Exception {
        startServer();
        // Turned back on so this exit screen shows the rating dialog.
        Glob.dialog = true;
        BackActivity exit = Robolectric.buildActivity(BackActivity.class).setup().get();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        rate.findViewById(R.id.rate).performClick();
        assertFalse(rate.isShowing());
        // After the rate button the flag stays false for any later exit screen in this process.
        assertFalse(Glob.dialog);

        RecyclerView grid = exit.findViewById(R.id.grid_Popular_App);
        TestSupport.pumpUntil(() -> grid.getAdapter() != null);
        assertEquals(served("exit_17").length(), grid.getAdapter().getItemCount());
        String cached = PreferencesUtils.getInstance(exit).getPrefString("exit_json");
        assertEquals(served("exit_17").length(), new JSONObject(cached).getJSONArray("data").length());
        TestSupport.idle(100);
        ImageView icon = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_app_icon);
        TestSupport.pumpUntil(() -> icon.getDrawable() != null);

        // A second exit screen shows no new dialog: the latest dialog is still the first one.
        Robolectric.buildActivity(BackActivity.class).setup();
        assertSame(rate, ShadowDialog.getLatestDialog());
    }

    @Test
    public void emptyAnswerIsFetchedOnceNotOverAndOver() throws Exception {
        // Counts every request reaching the port, on any path.
        AtomicInteger asked = new AtomicInteger();
        HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                URI.create(BuildConfig.AppListUrl).getPort()), 0);
        empty.createContext("/", exchange -> {
            asked.incrementAndGet();
            // Status 200 with length -1 sends a response with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        empty.start();
        try {
            Robolectric.buildActivity(BackActivity.class).setup();
            Robolectric.buildActivity(SeeMoreAppsActivity.class).setup();
            // One exit screen and one more-apps screen each fetch once; the further 500 ms wait
            // gives any repeat fetch time to show up as a third request.
            TestSupport.pumpUntil(() -> asked.get() >= 2);
            Thread.sleep(500);
            assertEquals(2, asked.get());
        } finally {
            // Stopped in finally so the port is freed even if the assertion fails.
            empty.stop(0);
        }
    }

    @Test
    public void backShowsExitDialogWhoseNoGoesHomeAndYesFinishes() {
        BackActivity exit = Robolectric.buildActivity(BackActivity.class).setup().get();
        exit.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        // The dialog's root layout is visible, so the whole prompt shows.
        assertEquals(View.VISIBLE, ask.findViewById(R.id.root).getVisibility());
        // The cancle button closes the dialog and opens the home screen without finishing the exit
        // screen.
        ask.findViewById(R.id.cancle).performClick();
        assertFalse(ask.isShowing());
        assertEquals(MainActivity.class.getName(), started(exit));
        assertFalse(exit.isFinishing());

        exit.onBackPressed();
        // The exit button finishes the exit screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.exit).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void albumListsSavedJpegsNewestFirstOrSaysItIsEmpty() throws Exception {
        MyAlbumActivity none = Robolectric.buildActivity(MyAlbumActivity.class).setup().get();
        // With no saved files the album shows its empty text.
        assertEquals(View.VISIBLE, none.findViewById(R.id.txt_empty).getVisibility());

        File dir = new File(Environment.getExternalStorageDirectory(), Glob.app_name);
        dir.mkdirs();
        File older = TestSupport.writePng(TestSupport.picture(40, 40, 0xFFFF0000, 0xFF0000FF, 10), new File(dir, "20240101_100000.jpeg"));
        File newer = TestSupport.writePng(TestSupport.picture(40, 40, 0xFF00FF00, 0xFF0000FF, 10), new File(dir, "20240102_100000.jpeg"));
        // Two .jpeg names and one .txt file; only the .jpeg files are listed, so the count is 2.
        assertTrue(new File(dir, "notes.txt").createNewFile());
        older.setLastModified(1_700_000_000_000L);
        // The newer file gets the later last-modified time and must come first in the grid.
        newer.setLastModified(1_700_100_000_000L);

        MyAlbumActivity album = Robolectric.buildActivity(MyAlbumActivity.class).setup().get();
        GridView grid = album.findViewById(R.id.album_grid);
        assertEquals(Arrays.asList(newer, older),
                Arrays.asList(grid.getAdapter().getItem(0), grid.getAdapter().getItem(1)));
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(View.GONE, album.findViewById(R.id.txt_empty).getVisibility());
    }

    @Test
    public void callGetReportsUnreachableServerAndHttpErrorsAsFailures() throws Exception {
        final List<String> got = new ArrayList<>();
        CallAPI.ResultCallBack record = new CallAPI.ResultCallBack() {
            @Override
            public void onSuccess(int code, String res) {
                got.add("success " + code);
            }

            @Override
            public void onFailure(int code, String res) {
                got.add("failure " + code);
            }

            @Override
            public void onCancelled() {
                got.add("cancelled");
            }
        };
        // Before the server starts nothing listens, and callGet reports failure with code -1.
        CallAPI.callGet("", "splash_17/" + Glob.appID, false, record);
        startServer();
        // With the server up, an unknown list path reports its 404 as a failure.
        CallAPI.callGet("", "no_such_list/" + Glob.appID, false, record);
        // Both results are already recorded when the calls return, so with false as third argument
        // callGet runs the callback before returning.
        assertEquals(Arrays.asList("failure -1", "failure 404"), got);
    }
}
