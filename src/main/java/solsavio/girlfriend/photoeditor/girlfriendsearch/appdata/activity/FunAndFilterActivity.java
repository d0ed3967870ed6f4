/*
 * Builds the second editing screen, where the bitmap prepared by PhotoEditActivity is shown and
 * the user can lay a border frame over it, apply a filter from the photofilters library, place
 * drawable stickers and add text stickers. A bottom bar switches between a horizontal frame list,
 * a horizontal filter list and a sticker grid, highlighting one tab at a time. Choices are kept
 * partly in views and partly in static AppConst fields shared with other screens, such as the
 * chosen border index, the text sticker settings returned by TextActivity, and the saved file
 * path. Tapping Done plays a short animation, then draws the whole main frame into a bitmap,
 * writes it as a JPEG to external storage and, only if a path was recorded, opens ShareActivity
 * and finishes.
 */
package solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Layout;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.utils.ThumbnailItem;
import com.zomato.photofilters.utils.ThumbnailsManager;

import solsavio.girlfriend.photoeditor.girlfriendsearch.R;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.adapter.EffectAdapter;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.adapter.FrameAdapter;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.adapter.StickerAdapter;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.effects.FilterPack;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.interfaceclick.FilterClick;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.interfaceclick.FrameClick;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.model.ImageItem;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.sticker.DrawableSticker;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.sticker.Sticker;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.sticker.StickerView;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.sticker.TextSticker;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.utility.AppConst;
import solsavio.girlfriend.photoeditor.girlfriendsearch.splashexit.activity.SplashActivity;
import solsavio.girlfriend.photoeditor.girlfriendsearch.splashexit.tokandata.Glob;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Handles its own bar clicks and receives frame and filter picks from FrameAdapter and
 * EffectAdapter through the FrameClick and FilterClick callbacks passed to them.
 */
public class FunAndFilterActivity extends AppCompatActivity implements View.OnClickListener, FrameClick, FilterClick {

    FrameLayout mainFrame, lyt_stickerview, lytbottom;
    LinearLayout btnFrame, btnEffect, btnSticker, btnText;
    ImageView iv_back, iv_done, photoimg, frmimg, iv_frame, iv_effect, iv_sticker, iv_text;
    TextView tv_frame, tv_effect, tv_sticker, tv_text;
    RecyclerView framelistview, effectlistview;
    List<ImageItem> framelist, effectlist;
    FrameAdapter frameAdapter;
    EffectAdapter effectAdapter;
    Animation animjump;

    ProgressBar filterProgress;

    List<Filter> filters;
    /**
     * Filled by setInstaEffect with one unfiltered entry followed by one entry per filter in
     * FilterPack, so list position 0 is the "no filter" item.
     */
    List<ThumbnailItem> thumbnailItemList;

    // sticker view
    private StickerView stickerView;
    /**
     * Drawable resource IDs shown in the sticker grid, in grid order; the grid position chosen by
     * the user indexes straight into this list.
     */
    private ArrayList<Integer> stickerList = new ArrayList<>();
    StickerAdapter mStickerAdapter;
    /**
     * Resource ID of the most recently picked sticker, set just before its drawable is loaded.
     */
    private int stickerId;
    /**
     * Holds the composite made when Done is tapped. Being static, it outlives this activity and
     * keeps the last composite until the next save replaces it.
     */
    public static Bitmap finalbitmap;

    /**
     * Tracks whether the sticker grid is showing, so a second tap on the sticker tab closes it
     * instead of reopening it.
     */
    private Boolean isStickeropen = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs the full-screen flag, layout and view setup once; later callbacks read the fields
        // set here.
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_funandfilter);

        // Loads the native library used by the photofilters filters; it must be loaded before
        // setInstaEffect or onfilterclick run any filter.
        System.loadLibrary("NativeImageProcessor");

        animjump = AnimationUtils.loadAnimation(this, R.anim.jump);

        // Bind must come first because setFrame and setSticker use the list and grid views that
        // Bind looks up.
        Bind();
        setFrame();
        setSticker();

        // Looked up after Bind, which is fine because Bind's listeners only touch stickerView when
        // a tap happens, after onCreate returns.
        stickerView = findViewById(R.id.sticker_view);
        stickerView.configDefaultIcons();
        stickerView.setBackgroundColor(Color.WHITE);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        // A tap on the empty sticker canvas clears the locked state again, so stickers stay
        // movable after any other code locks them.
        stickerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stickerView.setLocked(false);
            }
        });


        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                // On every sticker tap, the sticker view's control icons are updated first, then
                // the shared flag records which kind of sticker was touched.
                stickerView.hideControlIcons(true);
                // Text stickers set AppConst.isSticker to false and are passed to replace followed
                // by a redraw; every other sticker type sets the flag to true.
                if (sticker instanceof TextSticker) {
                    AppConst.isSticker = false;
                    stickerView.replace(sticker);
                    stickerView.invalidate();
                } else {
                    AppConst.isSticker = true;
                }
            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerTouchedDown(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {

            }
        });

    }

    /**
     * Looks up every view in the layout, sends the bar buttons, back and done to onClick, and
     * shows the source bitmap taken from PhotoEditActivity.finalbitmap.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void Bind() {
        iv_back = findViewById(R.id.iv_back);
        iv_done = findViewById(R.id.iv_done);
        mainFrame = findViewById(R.id.mainFrame);
        photoimg = findViewById(R.id.photoimg);
        frmimg = findViewById(R.id.frmimg);
        lyt_stickerview = findViewById(R.id.lyt_stickerview);
        filterProgress = findViewById(R.id.filterProgress);

        btnFrame = findViewById(R.id.btnFrame);
        btnEffect = findViewById(R.id.btnEffect);
        btnSticker = findViewById(R.id.btnSticker);
        btnText = findViewById(R.id.btnText);
        lytbottom = findViewById(R.id.lytbottom);

        iv_frame = findViewById(R.id.iv_frame);
        iv_effect = findViewById(R.id.iv_effect);
        iv_sticker = findViewById(R.id.iv_sticker);
        iv_text = findViewById(R.id.iv_text);

        tv_frame = findViewById(R.id.tv_frame);
        tv_effect = findViewById(R.id.tv_effect);
        tv_sticker = findViewById(R.id.tv_sticker);
        tv_text = findViewById(R.id.tv_text);

        framelistview = findViewById(R.id.framelistview);
        effectlistview = findViewById(R.id.effectlistview);

        // click listeners
        iv_back.setOnClickListener(this);
        iv_done.setOnClickListener(this);
        mainFrame.setOnClickListener(this);
        btnFrame.setOnClickListener(this);
        btnEffect.setOnClickListener(this);
        btnSticker.setOnClickListener(this);
        btnText.setOnClickListener(this);
        // The preview starts as the unfiltered source; onfilterclick later swaps this image but
        // never changes the source bitmap itself.
        photoimg.setImageBitmap(PhotoEditActivity.finalbitmap);

        // This listener replaces the activity listener set a few lines above, so a tap on the main
        // frame only runs removeBorder.
        mainFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeBorder();
            }
        });
    }

    /**
     * Builds the border list and its horizontal adapter. Each ImageItem uses the same drawable ID
     * for its thumbnail and its full frame, and onFrameImageClick reads the frame ID back by list
     * position.
     */
    private void setFrame() {

        framelist = new ArrayList<>();
        framelist.clear();

        // Position 0 is the "no border" entry; onFrameImageClick clears the overlay for it instead
        // of drawing this drawable.
        framelist.add(new ImageItem(R.drawable.border_no, R.drawable.border_no));
        framelist.add(new ImageItem(R.drawable.border1, R.drawable.border1));
        framelist.add(new ImageItem(R.drawable.border2, R.drawable.border2));
        framelist.add(new ImageItem(R.drawable.border3, R.drawable.border3));
        framelist.add(new ImageItem(R.drawable.border4, R.drawable.border4));
        framelist.add(new ImageItem(R.drawable.border5, R.drawable.border5));
        framelist.add(new ImageItem(R.drawable.border6, R.drawable.border6));
        framelist.add(new ImageItem(R.drawable.border7, R.drawable.border7));
        framelist.add(new ImageItem(R.drawable.border8, R.drawable.border8));
        framelist.add(new ImageItem(R.drawable.border9, R.drawable.border9));
        framelist.add(new ImageItem(R.drawable.border10, R.drawable.border10));
        framelist.add(new ImageItem(R.drawable.border11, R.drawable.border11));
        framelist.add(new ImageItem(R.drawable.border12, R.drawable.border12));
        framelist.add(new ImageItem(R.drawable.border13, R.drawable.border13));
        framelist.add(new ImageItem(R.drawable.border14, R.drawable.border14));
        framelist.add(new ImageItem(R.drawable.border15, R.drawable.border15));
        framelist.add(new ImageItem(R.drawable.border16, R.drawable.border16));
        framelist.add(new ImageItem(R.drawable.border17, R.drawable.border17));
        framelist.add(new ImageItem(R.drawable.border18, R.drawable.border18));
        framelist.add(new ImageItem(R.drawable.border19, R.drawable.border19));
        framelist.add(new ImageItem(R.drawable.border20, R.drawable.border20));

        // Horizontal layout so the borders scroll sideways along the bottom bar.
        framelistview.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        framelistview.setItemAnimator(new DefaultItemAnimator());
        frameAdapter = new FrameAdapter(FunAndFilterActivity.this, framelist, this);
        framelistview.setAdapter(frameAdapter);
    }

    /**
     * Called by FrameAdapter with the tapped position. Position 0 empties the overlay image; any
     * other position loads that entry's frame drawable over the photo. In both cases the index is
     * stored in AppConst.frameborder, for example 3 after picking the fourth entry in the list.
     */
    @Override
    public void onFrameImageClick(int position) {
        try {
            // Setting a null bitmap removes the overlay entirely, so the photo shows with no
            // border at all.
            if (position == 0) {
                frmimg.setImageBitmap(null);
                AppConst.frameborder = position;
            } else {
                frmimg.setImageResource(framelist.get(position).getFrameID());
                AppConst.frameborder = position;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the filter strip each time the effect tab is opened. Sample thumbnails are scaled
     * to 200 by 200 pixels, each filter in FilterPack is applied to its own copy by the library,
     * and the results feed a new EffectAdapter.
     */
    private void setInstaEffect() {

        // A bundled sample image is used for the previews instead of the user's photo, so the
        // thumbnails look the same whatever photo is being edited.
        Bitmap thumbImg = BitmapFactory.decodeResource(getResources(), R.drawable.gallryimg);
        thumbImg = Bitmap.createScaledBitmap(thumbImg, 200, 200, false);
        if (thumbImg == null)
            return;

        // ThumbnailsManager keeps its queue in static state, so it is emptied first; without this,
        // every tap on the effect tab would add another full set of thumbnails.
        ThumbnailsManager.clearThumbs();
        thumbnailItemList = new ArrayList<>();
        thumbnailItemList.clear();

        // The "none" entry gets its own image and no filter, and it is queued first so it lands at
        // position 0, which onfilterclick treats as "restore the original".
        Bitmap none = BitmapFactory.decodeResource(getResources(), R.drawable.gallryimgnone);
        none = Bitmap.createScaledBitmap(none, 200, 200, false);
        // add normal bitmap first

        ThumbnailItem originalItem = new ThumbnailItem();
        originalItem.image = none;

        ThumbnailsManager.addThumb(originalItem);

        // Queues one thumbnail per filter, all sharing the same scaled sample; the library
        // produces the filtered previews when processThumbs runs.
        for (Filter filter : FilterPack.getFilterPack(FunAndFilterActivity.this)) {
            ThumbnailItem filterItem = new ThumbnailItem();
            filterItem.image = thumbImg;
            filterItem.filter = filter;
            ThumbnailsManager.addThumb(filterItem);
        }

        // processThumbs applies each queued filter to its thumbnail and returns them in queue
        // order, keeping positions aligned with the filter list.
        thumbnailItemList.addAll(ThumbnailsManager.processThumbs(this));

        effectlistview.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        effectlistview.setItemAnimator(new DefaultItemAnimator());
        // The adapter reports taps back through onfilterclick with the filter and its position.
        effectAdapter = new EffectAdapter(FunAndFilterActivity.this, thumbnailItemList, this);
        effectlistview.setAdapter(effectAdapter);
    }

    /**
     * Shows the progress bar, then a second later, on the thread that owns the Handler, either
     * restores the unfiltered source (position 0) or filters a copy and shows it. The delay gives
     * the progress bar time to appear before filtering takes up the thread.
     */
    @Override
    public void onfilterclick(Filter filter, int pos) {
        try {
            filterProgress.setVisibility(View.VISIBLE);
            // new Handler() binds to the current thread's looper; this callback comes from a click
            // on the main thread, so the runnable also runs there and may touch views.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Position 0 is the "none" thumbnail, so the source bitmap is shown again with
                    // no processing.
                    if (pos == 0) {
                        photoimg.setImageBitmap(PhotoEditActivity.finalbitmap);
                        filterProgress.setVisibility(View.GONE);
                    } else {
                        // A mutable ARGB_8888 copy is filtered so the shared source in
                        // PhotoEditActivity.finalbitmap keeps its original pixels; each filter
                        // choice therefore starts from the unfiltered image instead of stacking on
                        // the previous one.
                        Bitmap filteredPreview = PhotoEditActivity.finalbitmap.copy(Bitmap.Config.ARGB_8888, true);
                        photoimg.setImageBitmap(filter.processFilter(filteredPreview));
                        filterProgress.setVisibility(View.GONE);
                    }
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
            filterProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the sticker ID list and binds it to the grid. A tap loads the chosen drawable, adds it
     * to the canvas and closes the sticker panel.
     */
    private void setSticker() {

        setArraylistForSticker();
        GridView gridStickerList = findViewById(R.id.gridStickerList);

        mStickerAdapter = new StickerAdapter(FunAndFilterActivity.this, stickerList);
        gridStickerList.setAdapter(mStickerAdapter);

        gridStickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The grid position indexes stickerList directly, because StickerAdapter was given
                // this same list in the same order.
                stickerId = stickerList.get(position);

                Drawable drawable = ContextCompat.getDrawable(FunAndFilterActivity.this, stickerId);
                addDrawableSticker(drawable);
                // Hiding the panel here also clears isStickeropen, so the next tap on the sticker
                // tab opens the grid again rather than closing it.
                lyt_stickerview.setVisibility(View.GONE);
                isStickeropen = false;
            }
        });

    }

    /**
     * Appends every sticker drawable in display order. It appends without clearing, so it relies
     * on being called once, from setSticker during onCreate.
     */
    private void setArraylistForSticker() {

        stickerList.add(R.drawable.stick_1);
        stickerList.add(R.drawable.stick_2);
        stickerList.add(R.drawable.stick_3);
        stickerList.add(R.drawable.stick_4);
        stickerList.add(R.drawable.stick_5);
        stickerList.add(R.drawable.stick_6);
        stickerList.add(R.drawable.stick_7);
        stickerList.add(R.drawable.stick_8);
        stickerList.add(R.drawable.stick_9);
        stickerList.add(R.drawable.stick_10);

        stickerList.add(R.drawable.stick_11);
        stickerList.add(R.drawable.stick_12);
        stickerList.add(R.drawable.stick_13);
        stickerList.add(R.drawable.stick_14);
        stickerList.add(R.drawable.stick_15);
        stickerList.add(R.drawable.stick_16);
        stickerList.add(R.drawable.stick_17);
        stickerList.add(R.drawable.stick_18);
        stickerList.add(R.drawable.stick_19);
        stickerList.add(R.drawable.stick_20);
        stickerList.add(R.drawable.stick_21);
        stickerList.add(R.drawable.stick_22);

        stickerList.add(R.drawable.favsticker22);
        stickerList.add(R.drawable.favsticker23);
        stickerList.add(R.drawable.favsticker24);
        stickerList.add(R.drawable.favsticker25);
        stickerList.add(R.drawable.favsticker26);
        stickerList.add(R.drawable.favsticker27);
        stickerList.add(R.drawable.favsticker28);
        stickerList.add(R.drawable.favsticker29);
        stickerList.add(R.drawable.favsticker30);

        stickerList.add(R.drawable.favsticker31);
        stickerList.add(R.drawable.favsticker32);
        stickerList.add(R.drawable.favsticker34);
        stickerList.add(R.drawable.favsticker36);
        stickerList.add(R.drawable.favsticker40);
        stickerList.add(R.drawable.favsticker42);
        stickerList.add(R.drawable.favsticker46);
        stickerList.add(R.drawable.favsticker47);
        stickerList.add(R.drawable.favsticker48);
        stickerList.add(R.drawable.favsticker49);
        stickerList.add(R.drawable.favsticker50);
        stickerList.add(R.drawable.favsticker51);
        stickerList.add(R.drawable.favsticker52);
        stickerList.add(R.drawable.favsticker53);
        stickerList.add(R.drawable.favsticker54);
        stickerList.add(R.drawable.favsticker55);
        stickerList.add(R.drawable.favsticker56);
        stickerList.add(R.drawable.favsticker57);

        stickerList.add(R.drawable.sd1);
        stickerList.add(R.drawable.sd2);
        stickerList.add(R.drawable.sd3);
        stickerList.add(R.drawable.sd4);
        stickerList.add(R.drawable.sd5);
        stickerList.add(R.drawable.sd6);
        stickerList.add(R.drawable.sd7);
        stickerList.add(R.drawable.sd8);
        stickerList.add(R.drawable.sd9);
        stickerList.add(R.drawable.sd10);
        stickerList.add(R.drawable.sd11);
        stickerList.add(R.drawable.sd12);
        stickerList.add(R.drawable.sd13);
        stickerList.add(R.drawable.sd14);
        stickerList.add(R.drawable.sd15);
        stickerList.add(R.drawable.sd16);
        stickerList.add(R.drawable.sd17);
        stickerList.add(R.drawable.sd18);
        stickerList.add(R.drawable.sd19);
        stickerList.add(R.drawable.sd20);
        stickerList.add(R.drawable.sd21);
        stickerList.add(R.drawable.sd22);
        stickerList.add(R.drawable.sd23);
        stickerList.add(R.drawable.sd24);
        stickerList.add(R.drawable.sd25);
        stickerList.add(R.drawable.sd26);
        stickerList.add(R.drawable.sd27);
        stickerList.add(R.drawable.sd28);
        stickerList.add(R.drawable.sd29);
        stickerList.add(R.drawable.sd30);
        stickerList.add(R.drawable.sd31);
        stickerList.add(R.drawable.sd32);
        stickerList.add(R.drawable.sd33);
        stickerList.add(R.drawable.sd34);
        stickerList.add(R.drawable.sd35);
        stickerList.add(R.drawable.sd36);

        stickerList.add(R.drawable.g_stiker1);
        stickerList.add(R.drawable.g_stiker2);
        stickerList.add(R.drawable.g_stiker3);
        stickerList.add(R.drawable.g_stiker4);
        stickerList.add(R.drawable.g_stiker5);
        stickerList.add(R.drawable.g_stiker6);
        stickerList.add(R.drawable.g_stiker8);
        stickerList.add(R.drawable.g_stiker9);
        stickerList.add(R.drawable.g_stiker10);
        stickerList.add(R.drawable.g_stiker11);
        stickerList.add(R.drawable.g_stiker12);

        stickerList.add(R.drawable.sticker_00001);
        stickerList.add(R.drawable.sticker_00004);
        stickerList.add(R.drawable.sticker_00010);
        stickerList.add(R.drawable.sticker_00014);
        stickerList.add(R.drawable.sticker_00015);
        stickerList.add(R.drawable.sticker_00017);
        stickerList.add(R.drawable.sticker_00019);
        stickerList.add(R.drawable.sticker_00020);
        stickerList.add(R.drawable.sticker_00021);
        stickerList.add(R.drawable.sticker_00055);
        stickerList.add(R.drawable.sticker_00056);
        stickerList.add(R.drawable.sticker_00065);
        stickerList.add(R.drawable.sticker_00068);
        stickerList.add(R.drawable.sticker_00073);
        stickerList.add(R.drawable.sticker_00083);
        stickerList.add(R.drawable.sticker_00085);

        stickerList.add(R.drawable.emoji_fannt5);
        stickerList.add(R.drawable.emoji_fannt6);
        stickerList.add(R.drawable.emoji_fannt11);
        stickerList.add(R.drawable.emoji_fannt58);
        stickerList.add(R.drawable.emoji_fannt60);
        stickerList.add(R.drawable.emoji_fannt77);

        stickerList.add(R.drawable.love1);
        stickerList.add(R.drawable.love2);
        stickerList.add(R.drawable.love3);
        stickerList.add(R.drawable.love4);
        stickerList.add(R.drawable.love5);
        stickerList.add(R.drawable.love6);
        stickerList.add(R.drawable.love7);
        stickerList.add(R.drawable.love8);
        stickerList.add(R.drawable.love9);
        stickerList.add(R.drawable.love10);
        stickerList.add(R.drawable.love11);
        stickerList.add(R.drawable.love12);
        stickerList.add(R.drawable.love13);
        stickerList.add(R.drawable.love14);
        stickerList.add(R.drawable.love15);
        stickerList.add(R.drawable.love16);
        stickerList.add(R.drawable.love17);
        stickerList.add(R.drawable.love18);
        stickerList.add(R.drawable.love19);
        stickerList.add(R.drawable.love20);
        stickerList.add(R.drawable.love21);
        stickerList.add(R.drawable.love22);
        stickerList.add(R.drawable.love23);

        stickerList.add(R.drawable.romantic_1);
        stickerList.add(R.drawable.romantic_2);
        stickerList.add(R.drawable.romantic_3);
        stickerList.add(R.drawable.romantic_4);
        stickerList.add(R.drawable.romantic_5);
        stickerList.add(R.drawable.romantic_6);
        stickerList.add(R.drawable.romantic_7);
        stickerList.add(R.drawable.romantic_8);
        stickerList.add(R.drawable.romantic_9);
        stickerList.add(R.drawable.romantic_10);
        stickerList.add(R.drawable.romantic_11);
        stickerList.add(R.drawable.romantic_12);

        stickerList.add(R.drawable.g_sticker13);
        stickerList.add(R.drawable.g_sticker14);
        stickerList.add(R.drawable.g_sticker15);
        stickerList.add(R.drawable.g_sticker17);
        stickerList.add(R.drawable.g_sticker18);
        stickerList.add(R.drawable.g_sticker19);
        stickerList.add(R.drawable.g_sticker22);
        stickerList.add(R.drawable.g_sticker23);
        stickerList.add(R.drawable.g_sticker24);
        stickerList.add(R.drawable.g_sticker25);
        stickerList.add(R.drawable.g_sticker26);
        stickerList.add(R.drawable.g_sticker27);
        stickerList.add(R.drawable.g_sticker28);
        stickerList.add(R.drawable.g_sticker29);
        stickerList.add(R.drawable.g_sticker30);

    }

    /**
     * Wraps the drawable in a DrawableSticker and adds it to the canvas; the sticker view then
     * updates its control icons.
     */
    public void addDrawableSticker(Drawable drawable) {

        stickerView.addSticker(new DrawableSticker(drawable));
        stickerView.hideControlIcons(true);
    }

    /**
     * Every bar button first calls removeBorder and setColor to reset the previous tab, then
     * highlights its own icon and label with colorPrimary and shows only its own panel.
     */
    @Override
    public void onClick(View view) {
        // Switching on view IDs requires these R.id values to be compile-time constants, as they
        // are in an application module.
        switch (view.getId()) {
            case R.id.iv_back:
                removeBorder();
                setColor();
                onBackPressed();
                break;

            case R.id.iv_done:
                removeBorder();
                setColor();
                // The listener is attached right after startAnimation; it still gets the end event
                // because the animation only runs on later frames. Each Done tap sets a fresh
                // listener on the shared animation.
                iv_done.startAnimation(animjump);
                animjump.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The composite is captured only after the jump finishes, so saving and
                        // moving to the share screen wait for the animation.
                        createfinalbitmap();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                break;

            // Shows only the border list and closes the sticker grid, updating isStickeropen so
            // the sticker toggle stays consistent.
            case R.id.btnFrame:
                removeBorder();
                setColor();
                tv_frame.setTextColor(getResources().getColor(R.color.colorPrimary));
                iv_frame.setColorFilter(getResources().getColor(R.color.colorPrimary));

                framelistview.setVisibility(View.VISIBLE);
                effectlistview.setVisibility(View.GONE);
                lyt_stickerview.setVisibility(View.GONE);
                isStickeropen = false;
                framelistview.scheduleLayoutAnimation();
                break;

            // Unlike the frame tab, this rebuilds the whole filter strip each time through
            // setInstaEffect, which decodes and filters every thumbnail again.
            case R.id.btnEffect:
                removeBorder();
                setColor();
                tv_effect.setTextColor(getResources().getColor(R.color.colorPrimary));
                iv_effect.setColorFilter(getResources().getColor(R.color.colorPrimary));

                framelistview.setVisibility(View.GONE);
                effectlistview.setVisibility(View.VISIBLE);
                lyt_stickerview.setVisibility(View.GONE);
                isStickeropen = false;
                setInstaEffect();
                effectlistview.scheduleLayoutAnimation();
                break;

            // Acts as a toggle: when the grid is already open, the tab highlights are reset and
            // all panels are hidden, and the break leaves the switch early.
            case R.id.btnSticker:
                if (isStickeropen) {
                    removeBorder();
                    setColor();
                    framelistview.setVisibility(View.GONE);
                    effectlistview.setVisibility(View.GONE);
                    lyt_stickerview.setVisibility(View.GONE);
                    isStickeropen = false;

                    break;
                }
                removeBorder();
                setColor();
                tv_sticker.setTextColor(getResources().getColor(R.color.colorPrimary));
                iv_sticker.setColorFilter(getResources().getColor(R.color.colorPrimary));

                framelistview.setVisibility(View.GONE);
                effectlistview.setVisibility(View.GONE);
                lyt_stickerview.setVisibility(View.VISIBLE);
                isStickeropen = true;
                break;

            // Hides all panels and opens TextActivity with request code 102; the text sticker is
            // added later in onActivityResult.
            case R.id.btnText:
                removeBorder();
                setColor();
                tv_text.setTextColor(getResources().getColor(R.color.colorPrimary));
                iv_text.setColorFilter(getResources().getColor(R.color.colorPrimary));

                framelistview.setVisibility(View.GONE);
                effectlistview.setVisibility(View.GONE);
                lyt_stickerview.setVisibility(View.GONE);
                isStickeropen = false;

                Intent f = new Intent(this, TextActivity.class);
                startActivityForResult(f, 102);
                break;

            case R.id.photoimg:
                removeBorder();
                setColor();
                break;

            case R.id.mainFrame:
                removeBorder();
                setColor();
                break;
        }
    }

    /**
     * Handles only request code 102 from TextActivity with RESULT_OK; a cancelled result or any
     * other code leaves the canvas unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case 102:
                    // The text, color and typeface are read from the static AppConst fields rather
                    // than from the result Intent, and only when AppConst.addtext is true.
                    if (AppConst.addtext) {
                        TextSticker sticker = new TextSticker(this);
                        sticker.setText(AppConst.text);
                        sticker.setTextColor(AppConst.color);
                        sticker.setTypeface(AppConst.typeface);
                        // Caps the text size at 15 before resizeText fits the text to the sticker.
                        sticker.setMaxTextSize(15.0f);
                        sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                        sticker.resizeText();
                        stickerView.addSticker(sticker);
                        stickerView.hideControlIcons(true);
                        // Resets the shared text settings to false, an empty string, null and
                        // black, so a later result does not reuse the previous text sticker's
                        // values.
                        AppConst.addtext = false;
                        AppConst.text = "";
                        AppConst.typeface = null;
                        AppConst.color = Color.BLACK;
                    }
                    break;
            }
        }
    }

    /**
     * Resets every bar label and icon to black; the click branches call it before highlighting the
     * tab that was tapped.
     */
    public void setColor() {
        tv_frame.setTextColor(getResources().getColor(R.color.black));
        tv_effect.setTextColor(getResources().getColor(R.color.black));
        tv_sticker.setTextColor(getResources().getColor(R.color.black));
        tv_text.setTextColor(getResources().getColor(R.color.black));
        iv_frame.setColorFilter(getResources().getColor(R.color.black));
        iv_effect.setColorFilter(getResources().getColor(R.color.black));
        iv_sticker.setColorFilter(getResources().getColor(R.color.black));
        iv_text.setColorFilter(getResources().getColor(R.color.black));
    }

    /**
     * Calls hideControlIcons on the sticker view with false; it runs before every tab switch and
     * before Done.
     */
    public void removeBorder() {
        stickerView.hideControlIcons(false);
    }

    /**
     * Order matters: the composite must be saved before ShareActivity starts and this activity
     * finishes. A failed save leaves no path to share, and the screen stays.
     */
    private void createfinalbitmap() {
        // Capture and save run first; the check afterwards depends on saveImage clearing
        // AppConst._url1 when writing fails.
        showSaveImageProgress();
        if (AppConst._url1 != null) {
            CallNextActivity();
        }
    }

    /**
     * Captures the main frame with the photo, border overlay and stickers, keeps it in the static
     * finalbitmap, then writes it to storage.
     */
    public void showSaveImageProgress() {
        finalbitmap = getMainFrameBitmap(mainFrame);
        saveImage(finalbitmap);
    }

    /**
     * Draws the view and its children into a new ARGB_8888 bitmap the same size as the view. A
     * view that has not been laid out yet has zero width or height, and Bitmap.createBitmap throws
     * for zero sizes.
     */
    private Bitmap getMainFrameBitmap(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Writes the bitmap as a JPEG into a folder named after Glob.app_name at the root of external
     * storage. On an error AppConst._url1 is cleared and the user is told the image was not saved.
     */
    private void saveImage(Bitmap bitmap) {
        Log.v("TAG", "saveImageInCache is called");

        OutputStream fOut = null;
        // The folder is named after the app name held in Glob and is created under the external
        // storage root.
        String app_folder_name = Glob.app_name;

        // Save image to the SD card
        File myDir = Environment.getExternalStorageDirectory();
        File myDir2 = new File(myDir.getAbsolutePath() + "/" + app_folder_name);
        // The return value is ignored; if the folder cannot be created, opening the stream below
        // throws and the catch block reports the failure.
        myDir2.mkdirs();
        // The name comes from the current time to the second, so two saves within the same second
        // get the same name and the second overwrites the first.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String formattedDate = df.format(new Date());
        String fname = formattedDate + ".jpeg";
        File file = new File(myDir2, fname);
        file.renameTo(file);
        String _url = "file://" + myDir.getAbsolutePath() + "/" + Glob.app_name + "/" + fname;
        // The path is stored before writing so createfinalbitmap finds it on success; the catch
        // block sets it back to null on failure.
        AppConst._url1 = myDir.getAbsolutePath() + "/" + Glob.app_name + "/" + fname;

        Log.d("cache uri=", _url);

        try {
            // FileOutputStream creates the file, or truncates it if one with this name already
            // exists.
            fOut = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting; JPEG has no alpha, so any transparent
            // pixels in the ARGB_8888 capture are flattened.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
            // The media scanner broadcast makes the new file appear in gallery apps without
            // waiting for a full rescan.
            getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing the path is what keeps createfinalbitmap from opening the share screen
            // after a failed save.
            AppConst._url1 = null;
            Toast.makeText(this, "Image could not be saved", Toast.LENGTH_SHORT).show();
            // The stream is closed here only if it was opened; an error while closing is printed
            // and otherwise ignored.
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
        }
    }

    /**
     * Opens ShareActivity and finishes this screen, then shows the interstitial ad held by
     * SplashActivity, but only when it has finished loading.
     */
    public void CallNextActivity() {
        Intent intent = new Intent(FunAndFilterActivity.this, ShareActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing ShareActivity in the
        // task before it comes to the front.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // finish is called before the ad check, so the ad appears over the share screen and not
        // over this editor.
        finish();
        if (SplashActivity.interstitialAd.isLoaded()) {
            SplashActivity.interstitialAd.show();
        }
    }

}
