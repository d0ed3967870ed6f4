/*
 * Owns the one interstitial ad that the splash and exit screens share: loadAd creates it in a
 * static field, and its listener reloads it after every close. The close callback also advances
 * AppConst.isadsclose and isadsclose1 from 1 to 2, which lets a screen that showed the ad, such as
 * BackActivity, react in onResume.
 */
package solsavio.girlfriend.photoeditor.girlfriendsearch.splashexit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import solsavio.girlfriend.photoeditor.girlfriendsearch.R;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.activity.MainActivity;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.utility.AppConst;

/**
 * Splash screen. It starts loading the shared interstitial, and 6000 ms later opens MainActivity,
 * finishes, and shows the ad only if it has loaded by then. A splash closed before then opens
 * nothing.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Replaced on each splash creation; BackActivity reads it in onBackPressed.
     */
    public static InterstitialAd interstitialAd;
    // Holds the delayed start of MainActivity, so a splash destroyed before it runs cancels it.
    private final Handler handler = new Handler();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        loadAd();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
                // Checked once, when the delay ends; an ad still loading then is not shown here
                // but stays in the field for later screens.
                if(interstitialAd.isLoaded())
                {
                    interstitialAd.show();
                }
            }
        }, 6000);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void loadAd() {
        interstitialAd = new InterstitialAd( this );
        interstitialAd.setAdUnitId(getResources().getString(R.string.ads_interstitial));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Log.e("---", "Ads Close");
                // A loaded interstitial can be shown only once, so a new request starts right
                // after each close.
                interstitialAd.loadAd(new AdRequest.Builder().build());

                // Only a flag already at 1 advances, so a close does not mark a screen that did
                // not set it.
                if (AppConst.isadsclose == 1) {
                    AppConst.isadsclose = 2;
                }

                if (AppConst.isadsclose1 == 1) {
                    AppConst.isadsclose1 = 2;
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                Log.e("---", "Ads Loaded");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }
}
