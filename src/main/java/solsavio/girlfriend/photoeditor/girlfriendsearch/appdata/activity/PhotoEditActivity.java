/*
 * Builds an editing screen that stacks a background image, the user's cut-out photo and a chosen
 * overlay ("suit") inside one frame, then snapshots that frame as a bitmap for the next screen.
 * onCreate binds the views and handlers, fills the background strip and the suit grid, and starts
 * on background 0 and suit 3, recording each chosen index in AppConst. The radio buttons decide
 * which of the two movable layers takes drag gestures, opacity changes and flips, through the
 * shared isradiosuit flag. The cut-out photo arrives through the static AppConst.effect_bitmap,
 * both at start and when the eraser screen returns OK. The finished composite leaves through the
 * static finalbitmap.
 */
package solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import solsavio.girlfriend.photoeditor.girlfriendsearch.R;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.adapter.BGAdapter;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.adapter.GirlsAdapter;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.adapter.SuitAdapter;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.interfaceclick.BgClick;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.interfaceclick.FrameClick;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.model.ImageItem;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.mytouch.MultiTouchListener;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.utility.AppConst;
import solsavio.girlfriend.photoeditor.girlfriendsearch.splashexit.activity.SplashActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Editing screen that also serves as the FrameClick and BgClick callback, so the overlay and
 * background adapters report picks through onFrameImageClick and onbgclick.
 */
public class PhotoEditActivity extends AppCompatActivity implements View.OnClickListener, FrameClick,BgClick {

    /**
     * Mirror state per layer. True means the next Flip press mirrors that layer; false means it
     * turns it back.
     */
    private boolean flagForPhotoFlip = true;
    private boolean flagForFrameFlip = true;
    ImageView iv_back, iv_done,frmimg,bgimg;
    FrameLayout mainFrame,lytbottom;
    ImageView photoimg,iv_suit,iv_background,iv_eraser,iv_opacity,iv_flip;
    TextView tv_suit,tv_background,tv_eraser,tv_opacity,tv_flip;
    /**
     * Static so the snapshot outlives this activity; it is assigned from getMainFrameBitmap just
     * before callNext starts the next screen.
     */
    public static Bitmap finalbitmap;
    Bitmap cuttedimage;
    /**
     * True when the overlay layer (frmimg) is the target of touch, opacity and flip; false when
     * the photo layer is. It starts false, which matches Bind giving the touch listener to
     * photoimg.
     */
    Boolean isradiosuit=false;
    List<ImageItem> suitlist,bglist;
    GirlsAdapter girlsAdapter;
    SuitAdapter suitAdapter;
    RecyclerView suitlistview;
    RecyclerView bglistview;
    BGAdapter bgAdapter;
    Animation animjump;
    LinearLayout btnSuit,btnBackground,btnEraser,btnOpacity,lytOpacity,btnFlip;
    FrameLayout lyt_girlsview;
    /**
     * Last seek bar value, on the 0 to 255 scale of ImageView.setAlpha(int), so the starting 80 is
     * roughly 31% opaque. One value serves both layers: switching layers does not reset it.
     */
    int opacity=80;
    GridView gridgirlsList;
    SeekBar seekOpacity;
    private RadioButton radioSuit, radioPhoto;
    /**
     * Remembers whether the suit grid is showing, so a second Suit press closes it instead of
     * reopening it.
     */
    private Boolean isStickeropen = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is requested before setContentView so the layout is inflated into the
        // fullscreen window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_photoedit);

        animjump = AnimationUtils.loadAnimation(this, R.anim.jump);

        // Bind must run first, because setbackground and setFrame use bglistview, gridgirlsList,
        // bgimg and frmimg, which it looks up.
        Bind();

        setbackground();
        setFrame();

        // The Background tab starts highlighted while the other tabs keep their layout colours
        // until setColor first runs.
        tv_background.setTextColor(getResources().getColor(R.color.colorPrimary));
        iv_background.setColorFilter(getResources().getColor(R.color.colorPrimary));

    }

    /**
     * Looks up every view, routes the tool buttons to onClick, makes only the photo layer
     * draggable at first, sets up the opacity bar, and shows the move tip unless the user has
     * turned it off.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void Bind() {
        iv_back = findViewById(R.id.iv_back);
        iv_done = findViewById(R.id.iv_done);
        mainFrame = findViewById(R.id.mainFrame);
        bgimg = findViewById(R.id.bgimg);
        photoimg = findViewById(R.id.photoimg);
        frmimg = findViewById(R.id.frmimg);
        btnSuit = findViewById(R.id.btnSuit);
        btnBackground = findViewById(R.id.btnBackground);
        btnEraser = findViewById(R.id.btnEraser);
        btnOpacity = findViewById(R.id.btnOpacity);
        lytbottom = findViewById(R.id.lytbottom);
        btnFlip = findViewById(R.id.btnFlip);
        radioSuit = findViewById(R.id.radioSuit);
        radioPhoto = findViewById(R.id.radioPhoto);
        lyt_girlsview = findViewById(R.id.lyt_girlsview);
        gridgirlsList = findViewById(R.id.gridgirlsList);

        iv_suit = findViewById(R.id.iv_suit);
        iv_background = findViewById(R.id.iv_background);
        iv_eraser = findViewById(R.id.iv_eraser);
        iv_opacity = findViewById(R.id.iv_opacity);
        iv_flip = findViewById(R.id.iv_flip);
        tv_suit = findViewById(R.id.tv_suit);
        tv_background = findViewById(R.id.tv_background);
        tv_eraser = findViewById(R.id.tv_eraser);
        tv_opacity = findViewById(R.id.tv_opacity);
        tv_flip = findViewById(R.id.tv_flip);

        suitlistview = findViewById(R.id.suitlistview);
        bglistview = findViewById(R.id.bglistview);

        lytOpacity = findViewById(R.id.lytOpacity);
        seekOpacity = findViewById(R.id.seekOpacity);

        iv_back.setOnClickListener(this);
        iv_done.setOnClickListener(this);
        mainFrame.setOnClickListener(this);
        btnSuit.setOnClickListener(this);
        btnBackground.setOnClickListener(this);
        btnEraser.setOnClickListener(this);
        btnOpacity.setOnClickListener(this);
        btnFlip.setOnClickListener(this);

        // The cut-out comes through the shared static AppConst.effect_bitmap rather than through
        // the intent, so it must be set before this screen opens.
        cuttedimage = AppConst.effect_bitmap;
        photoimg.setImageBitmap(cuttedimage);

        // Only one layer holds a MultiTouchListener at a time; the overlay has none here, so it
        // stays fixed until the Suit radio is chosen.
        photoimg.setOnTouchListener(new MultiTouchListener());
        frmimg.setOnTouchListener(null);

        // This listener replaces the one set to this activity above, so taps on the frame itself
        // do nothing.
        mainFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

            }
        });

        // Each radio listener handles both its checked and unchecked call, so whichever of the two
        // fires, isradiosuit and the touch listeners end up in agreement. Each switch attaches a
        // fresh MultiTouchListener, and setColor clears the tab highlight.
        radioSuit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isradiosuit = true;
                    photoimg.setOnTouchListener(null);
                    frmimg.setOnTouchListener(new MultiTouchListener());
                }
                else {
                    isradiosuit = false;
                    frmimg.setOnTouchListener(null);
                    photoimg.setOnTouchListener(new MultiTouchListener());
                }

                setColor();
            }
        });

        radioPhoto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isradiosuit = false;
                    frmimg.setOnTouchListener(null);
                    photoimg.setOnTouchListener(new MultiTouchListener());
                }
                else {
                    isradiosuit = true;
                    photoimg.setOnTouchListener(null);
                    frmimg.setOnTouchListener(new MultiTouchListener());
                }

                setColor();
            }
        });

        // A maximum of 255 matches the range that ImageView.setAlpha(int) accepts, so progress can
        // be passed on unchanged.
        seekOpacity.setMax(255);
        seekOpacity.setProgress(opacity);

        seekOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Only the layer selected at the moment of the change is updated. Example: photo at
            // 80, switch to Suit, drag to 200: the overlay becomes 200 while the photo stays at
            // 80.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                opacity = progress;
                if (isradiosuit) {
                    frmimg.setAlpha(opacity);
                } else {
                    photoimg.setAlpha(opacity);
                }
            }
        });

        // The tip shows on every creation while the stored "moveshow" value is "yes"; a missing
        // value also counts as "yes". The dialog writes "no" once its checkbox is ticked.
        DialogAppTip moveTip = new DialogAppTip(this);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String canShow = sharedPreferences.getString("moveshow", "yes");
        if (canShow.equals("yes")){
            moveTip.show();
        }

    }

    /**
     * Fills the overlay grid with a fixed list of 50 drawables, each ImageItem holding the same id
     * twice, then preselects index 3.
     */
    private void setFrame() {
        suitlist = new ArrayList<>();
        suitlist.clear();

        suitlist.add(new ImageItem(R.drawable.frame1, R.drawable.frame1));
        suitlist.add(new ImageItem(R.drawable.rage_4, R.drawable.rage_4));
        suitlist.add(new ImageItem(R.drawable.stick11, R.drawable.stick11));
        suitlist.add(new ImageItem(R.drawable.stick13, R.drawable.stick13));
        suitlist.add(new ImageItem(R.drawable.frame3, R.drawable.frame3));
        suitlist.add(new ImageItem(R.drawable.frame4, R.drawable.frame4));
        suitlist.add(new ImageItem(R.drawable.stick01, R.drawable.stick01));
        suitlist.add(new ImageItem(R.drawable.frame6, R.drawable.frame6));
        suitlist.add(new ImageItem(R.drawable.frame7, R.drawable.frame7));
        suitlist.add(new ImageItem(R.drawable.stick18, R.drawable.stick18));
        suitlist.add(new ImageItem(R.drawable.stick19, R.drawable.stick19));
        suitlist.add(new ImageItem(R.drawable.frame8, R.drawable.frame8));
        suitlist.add(new ImageItem(R.drawable.stick02, R.drawable.stick02));
        suitlist.add(new ImageItem(R.drawable.g_sticker13, R.drawable.g_sticker13));
        suitlist.add(new ImageItem(R.drawable.g_sticker15, R.drawable.g_sticker15));
        suitlist.add(new ImageItem(R.drawable.frame11, R.drawable.frame11));
        suitlist.add(new ImageItem(R.drawable.stick04, R.drawable.stick04));
        suitlist.add(new ImageItem(R.drawable.stick08, R.drawable.stick08));
        suitlist.add(new ImageItem(R.drawable.rage_16, R.drawable.rage_16));
        suitlist.add(new ImageItem(R.drawable.frame17, R.drawable.frame17));
        suitlist.add(new ImageItem(R.drawable.rage_23, R.drawable.rage_23));
        suitlist.add(new ImageItem(R.drawable.rage_46, R.drawable.rage_46));
        suitlist.add(new ImageItem(R.drawable.g_stiker3, R.drawable.g_stiker3));
        suitlist.add(new ImageItem(R.drawable.g_stiker4, R.drawable.g_stiker4));
        suitlist.add(new ImageItem(R.drawable.rage_48, R.drawable.rage_48));
        suitlist.add(new ImageItem(R.drawable.frame25, R.drawable.frame25));
        suitlist.add(new ImageItem(R.drawable.g_stiker8, R.drawable.g_stiker8));
        suitlist.add(new ImageItem(R.drawable.g_stiker10, R.drawable.g_stiker10));
        suitlist.add(new ImageItem(R.drawable.rage_49, R.drawable.rage_49));
        suitlist.add(new ImageItem(R.drawable.stick09, R.drawable.stick09));
        suitlist.add(new ImageItem(R.drawable.stick10, R.drawable.stick10));
        suitlist.add(new ImageItem(R.drawable.frame29, R.drawable.frame29));
        suitlist.add(new ImageItem(R.drawable.frame30, R.drawable.frame30));
        suitlist.add(new ImageItem(R.drawable.rage_50, R.drawable.rage_50));
        suitlist.add(new ImageItem(R.drawable.frame32, R.drawable.frame32));
        suitlist.add(new ImageItem(R.drawable.stick14, R.drawable.stick14));
        suitlist.add(new ImageItem(R.drawable.stick15, R.drawable.stick15));
        suitlist.add(new ImageItem(R.drawable.frame34, R.drawable.frame34));
        suitlist.add(new ImageItem(R.drawable.frame35, R.drawable.frame35));
        suitlist.add(new ImageItem(R.drawable.frame36, R.drawable.frame36));
        suitlist.add(new ImageItem(R.drawable.stick16, R.drawable.stick16));
        suitlist.add(new ImageItem(R.drawable.stick17, R.drawable.stick17));
        suitlist.add(new ImageItem(R.drawable.frame37, R.drawable.frame37));
        suitlist.add(new ImageItem(R.drawable.rage_58, R.drawable.rage_58));
        suitlist.add(new ImageItem(R.drawable.rage_65, R.drawable.rage_65));
        suitlist.add(new ImageItem(R.drawable.rage_68, R.drawable.rage_68));
        suitlist.add(new ImageItem(R.drawable.rage_69, R.drawable.rage_69));
        suitlist.add(new ImageItem(R.drawable.frame43, R.drawable.frame43));
        suitlist.add(new ImageItem(R.drawable.frame44, R.drawable.frame44));
        suitlist.add(new ImageItem(R.drawable.rage_70, R.drawable.rage_70));

        // The adapter receives the same suitlist that the click handler indexes, so grid positions
        // and list indexes line up.
        gridgirlsList.setAdapter(new GirlsAdapter(suitlist, this));

        gridgirlsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int framesuit, long id) {
                try {

                    // The grid position indexes suitlist directly. Choosing an item also closes
                    // the grid, so the next Suit press opens it again.
                    frmimg.setImageResource(suitlist.get(framesuit).getFrameID());
                    // The chosen index is stored in the shared AppConst.framesuit so the selection
                    // is recorded outside this activity.
                    AppConst.framesuit = framesuit;
                    lyt_girlsview.setVisibility(View.GONE);
                    isStickeropen = false;

                } catch (Exception e) {
                    // An out-of-range position is caught and printed, and the previous overlay
                    // stays.
                    e.printStackTrace();
                }

            }
        });

        try {

            // The default overlay is the fourth entry; with fewer than four items the exception is
            // caught and frmimg keeps whatever the layout gave it.
            frmimg.setImageResource(suitlist.get(3).getFrameID());
            AppConst.framesuit = 3;

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * FrameClick callback that applies the chosen overlay exactly like a grid tap, but leaves the
     * grid open and isStickeropen unchanged.
     */
    @Override
    public void onFrameImageClick(int framesuit) {
        try {

            frmimg.setImageResource(suitlist.get(framesuit).getFrameID());
            AppConst.framesuit = framesuit;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills a horizontal strip with a fixed list of 28 background drawables and applies entry 0 as
     * the starting background.
     */
    private void setbackground() {
        bglist = new ArrayList<>();
        bglist.clear();

        bglist.add(new ImageItem(R.drawable.bg1, R.drawable.bg1));
        bglist.add(new ImageItem(R.drawable.bg2, R.drawable.bg2));
        bglist.add(new ImageItem(R.drawable.v4, R.drawable.v4));
        bglist.add(new ImageItem(R.drawable.v6, R.drawable.v6));
        bglist.add(new ImageItem(R.drawable.bg3, R.drawable.bg3));
        bglist.add(new ImageItem(R.drawable.bg4, R.drawable.bg4));
        bglist.add(new ImageItem(R.drawable.bg5, R.drawable.bg5));
        bglist.add(new ImageItem(R.drawable.bg6, R.drawable.bg6));
        bglist.add(new ImageItem(R.drawable.v21, R.drawable.v21));
        bglist.add(new ImageItem(R.drawable.v22, R.drawable.v22));
        bglist.add(new ImageItem(R.drawable.bg7, R.drawable.bg7));
        bglist.add(new ImageItem(R.drawable.bg8, R.drawable.bg8));
        bglist.add(new ImageItem(R.drawable.bg9, R.drawable.bg9));
        bglist.add(new ImageItem(R.drawable.bg10, R.drawable.bg10));
        bglist.add(new ImageItem(R.drawable.w2, R.drawable.w2));
        bglist.add(new ImageItem(R.drawable.w3, R.drawable.w3));
        bglist.add(new ImageItem(R.drawable.bg11, R.drawable.bg11));
        bglist.add(new ImageItem(R.drawable.bg12, R.drawable.bg12));
        bglist.add(new ImageItem(R.drawable.bg13, R.drawable.bg13));
        bglist.add(new ImageItem(R.drawable.bg14, R.drawable.bg14));
        bglist.add(new ImageItem(R.drawable.w4, R.drawable.w4));
        bglist.add(new ImageItem(R.drawable.w5, R.drawable.w5));
        bglist.add(new ImageItem(R.drawable.bg15, R.drawable.bg15));
        bglist.add(new ImageItem(R.drawable.bg16, R.drawable.bg16));
        bglist.add(new ImageItem(R.drawable.w6, R.drawable.w6));
        bglist.add(new ImageItem(R.drawable.bg17, R.drawable.bg17));
        bglist.add(new ImageItem(R.drawable.bg18, R.drawable.bg18));
        bglist.add(new ImageItem(R.drawable.bg19, R.drawable.bg19));

        bglistview.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false));
        bglistview.setItemAnimator(new DefaultItemAnimator());

        // The activity is passed both as the Context and as the third argument, and BgClick picks
        // come back through onbgclick.
        bgAdapter=new BGAdapter(this,bglist,this);
        bglistview.setAdapter(bgAdapter);

        try {

            bgimg.setImageResource(bglist.get(0).getFrameID());
            // AppConst.framebg always holds the index of the background currently shown, starting
            // at 0.
            AppConst.framebg = 0;

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * BgClick callback: shows the picked background and records its index; a bad index is caught
     * and the old background stays.
     */
    @Override
    public void onbgclick(int framebg) {
        try {

            bgimg.setImageResource(bglist.get(framebg).getFrameID());
            AppConst.framebg = framebg;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the next screen first, then shows the interstitial held statically by SplashActivity,
     * only if it has already loaded, so navigation never waits on the ad.
     */
    public void callNext() {
        startActivity(new Intent(this, FunAndFilterActivity.class));
        if (SplashActivity.interstitialAd.isLoaded()) {
            SplashActivity.interstitialAd.show();
        }
    }

    /**
     * One handler serves the top bar and the tool tabs. A tool case clears all highlights with
     * setColor, highlights its own tab, shows only its own panel and clears isStickeropen; Suit
     * instead toggles the grid.
     */
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_back:
                setColor();
                onBackPressed();
                break;

            case R.id.iv_done:
                // The snapshot and navigation run in onAnimationEnd, so the jump animation
                // finishes before the frame is captured.
                iv_done.startAnimation(animjump);
                animjump.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        setColor();
                        // Draws mainFrame with every layer at its current position, mirror state
                        // and alpha.
                        finalbitmap = getMainFrameBitmap(mainFrame);
                        callNext();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                break;

            case R.id.mainFrame:
                setColor();
                break;

            case R.id.photoimg:
                setColor();
                break;

            case R.id.btnSuit:
                // A second Suit press hides all panels and leaves no tab highlighted.
                if (isStickeropen) {
                    setColor();
                    suitlistview.setVisibility(View.GONE);
                    lyt_girlsview.setVisibility(View.GONE);
                    bglistview.setVisibility(View.GONE);
                    lytOpacity.setVisibility(View.GONE);
                    isStickeropen = false;
                } else {
                    setColor();
                    tv_suit.setTextColor(getResources().getColor(R.color.colorPrimary));
                    iv_suit.setColorFilter(getResources().getColor(R.color.colorPrimary));
                    suitlistview.setVisibility(View.GONE);
                    lyt_girlsview.setVisibility(View.VISIBLE);
                    bglistview.setVisibility(View.GONE);
                    lytOpacity.setVisibility(View.GONE);
                    isStickeropen = true;
                    lyt_girlsview.scheduleLayoutAnimation();
                }
                break;

            case R.id.btnBackground:
                // Unlike Suit, Background always opens its strip; pressing it again does not close
                // it.
                bglistview.scheduleLayoutAnimation();
                setColor();
                tv_background.setTextColor(getResources().getColor(R.color.colorPrimary));
                iv_background.setColorFilter(getResources().getColor(R.color.colorPrimary));
                suitlistview.setVisibility(View.GONE);
                lyt_girlsview.setVisibility(View.GONE);
                bglistview.setVisibility(View.VISIBLE);
                lytOpacity.setVisibility(View.GONE);
                isStickeropen = false;
                break;

            case R.id.btnEraser:
                setColor();
                tv_eraser.setTextColor(getResources().getColor(R.color.colorPrimary));
                iv_eraser.setColorFilter(getResources().getColor(R.color.colorPrimary));
                suitlistview.setVisibility(View.GONE);
                lyt_girlsview.setVisibility(View.GONE);
                bglistview.setVisibility(View.GONE);
                lytOpacity.setVisibility(View.GONE);
                // Sets the shared AppConst.erasercnt to 2 before the eraser opens; back navigation
                // from here sets it to 1. Request code 2 is the one onActivityResult checks.
                AppConst.erasercnt = 2;
                isStickeropen = false;
                Intent intent = new Intent(this, EraserActivity.class);
                startActivityForResult(intent, 2);
                break;

            case R.id.btnFlip:
                setColor();
                tv_flip.setTextColor(getResources().getColor(R.color.colorPrimary));
                iv_flip.setColorFilter(getResources().getColor(R.color.colorPrimary));
                suitlistview.setVisibility(View.GONE);
                lyt_girlsview.setVisibility(View.GONE);
                bglistview.setVisibility(View.GONE);
                lytOpacity.setVisibility(View.GONE);
                // Flip acts on the selected layer, and each layer has its own flag. RotationY 180
                // mirrors it; 360 looks the same as 0, so the second press restores it. Example:
                // flip photo, switch to Suit, flip: the overlay mirrors and the photo stays
                // mirrored.
                if (isradiosuit) {
                    if (flagForFrameFlip) {
                        frmimg.setRotationY(180);
                        flagForFrameFlip = false;
                        isStickeropen = false;
                    } else {
                        frmimg.setRotationY(360);
                        flagForFrameFlip = true;
                        isStickeropen = false;
                    }
                } else {
                    if (flagForPhotoFlip) {
                        photoimg.setRotationY(180);
                        flagForPhotoFlip = false;
                        isStickeropen = false;
                    } else {
                        photoimg.setRotationY(360);
                        flagForPhotoFlip = true;
                        isStickeropen = false;
                    }
                }

                break;

            case R.id.btnOpacity:
                setColor();
                tv_opacity.setTextColor(getResources().getColor(R.color.colorPrimary));
                iv_opacity.setColorFilter(getResources().getColor(R.color.colorPrimary));
                suitlistview.setVisibility(View.GONE);
                lyt_girlsview.setVisibility(View.GONE);
                bglistview.setVisibility(View.GONE);
                lytOpacity.setVisibility(View.VISIBLE);
                isStickeropen = false;
                break;

            default:
                break;
        }
    }

    /**
     * Only an OK result for request 2 re-reads AppConst.effect_bitmap into the photo layer; a
     * cancelled eraser leaves the old photo on screen.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    try {

                        cuttedimage = AppConst.effect_bitmap;
                        photoimg.setImageBitmap(cuttedimage);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }
    }

    /**
     * Sizes the bitmap to the view's current width and height, so the view must already be laid
     * out; Bitmap.createBitmap throws on a zero size. ARGB_8888 keeps transparency wherever no
     * layer paints.
     */
    private Bitmap getMainFrameBitmap(View view) {
        Bitmap bm = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bm));

        return bm;
    }

    /**
     * Resets all five tab labels and icons to black; callers then recolour the one tab they
     * activate.
     */
    public void setColor() {
        tv_suit.setTextColor(getResources().getColor(R.color.black));
        tv_background.setTextColor(getResources().getColor(R.color.black));
        tv_eraser.setTextColor(getResources().getColor(R.color.black));
        tv_opacity.setTextColor(getResources().getColor(R.color.black));
        tv_flip.setTextColor(getResources().getColor(R.color.black));

        iv_suit.setColorFilter(getResources().getColor(R.color.black));
        iv_background.setColorFilter(getResources().getColor(R.color.black));
        iv_eraser.setColorFilter(getResources().getColor(R.color.black));
        iv_opacity.setColorFilter(getResources().getColor(R.color.black));
        iv_flip.setColorFilter(getResources().getColor(R.color.black));
    }

    /**
     * Resets AppConst.erasercnt to 1 and deletes sign.png from the root of external storage if it
     * exists. Any failure there is caught, so the normal back navigation still runs.
     */
    public void onBackPressed() {
        AppConst.erasercnt = 1;
        try {
            String path = Environment.getExternalStorageDirectory() + "/sign.png";
            File imgFile = new File(path);
            if (imgFile.exists()) {
                imgFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onBackPressed();
    }

    /**
     * Deletes the app's cache directory and its contents; any exception is swallowed without a
     * trace.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth first and stops at the first failure, returning false and leaving the
     * remaining entries in place. An empty directory skips the loop and is removed; null or a path
     * that does not exist returns false. Example: cache/a/b.txt removes b.txt, then a, then cache.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (String aChildren : children) {
                boolean success = deleteDir(new File(dir, aChildren));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Inner, non-static dialog so it can reach PhotoEditActivity.this for the shared preferences;
     * the one-argument constructor is the one used here.
     */
    private class DialogAppTip extends Dialog {

        Context ctx;

        public DialogAppTip(Context context) {
            super(context);
            this.ctx = context;
        }

        public DialogAppTip(final Context context, final int theme) {
            super(context, theme);
            this.ctx = context;
        }

        protected DialogAppTip(final Context context, final boolean cancelable, final DialogInterface.OnCancelListener cancelListener) {
            super(context, cancelable, cancelListener);
            this.ctx = context;
        }

        /**
         * requestWindowFeature has to come before the content is set, which is why it runs first.
         * Back presses and outside taps cannot dismiss the dialog, so the button is the only way
         * out. It writes "yes" or "no" every time, so leaving the box unticked keeps the tip on.
         */
        public void show() {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_tip_move, null);
            setCanceledOnTouchOutside(false);
            setCancelable(false);
            super.setContentView(view);
            final CheckBox dontShow = view.findViewById(R.id.dont_show);
            Button dismissBtn = view.findViewById(R.id.dismiss);

            dismissBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (dontShow.isChecked()) {
                        PreferenceManager.getDefaultSharedPreferences(PhotoEditActivity.this).edit().putString("moveshow", "no").apply();
                    } else {
                        PreferenceManager.getDefaultSharedPreferences(PhotoEditActivity.this).edit().putString("moveshow", "yes").apply();
                    }

                    dismiss();
                }
            });

            super.show();
        }
    }
}
