/*
 * Lets the user type text and style it with a font, text color, background color, opacity and
 * shadow, then passes the text and most of its styling back to the caller. onCreate binds the
 * views and fills the shared color arrays from resources before the font and color grids are
 * wired, since the color loaders skip their grid when an array is still null. Grid clicks and
 * picker callbacks restyle the EditText and record the choice in instance fields. onClick switches
 * between five option panels, and the done button copies the recorded fields into AppConst
 * statics, sets RESULT_OK and finishes.
 */
package solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import solsavio.girlfriend.photoeditor.girlfriendsearch.R;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.adapter.BgColorAdapter;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.adapter.ColorAdapter;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.adapter.FontAdapter;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.utility.AppConst;

import java.io.IOException;

public class TextActivity
        extends AppCompatActivity
        implements View.OnClickListener {
    public static Bitmap bmap_text_new;
    /**
     * Static, so it is shared by every instance of this activity; loadFilterColors fills it from
     * the textcolorbgarray resource, and positions in the background grid index straight into it.
     */
    public static int[] fontBgColorArray;
    /**
     * Filled by loadFilterColors from the textcolorarray resource; the color grid adapter and its
     * click listener both use the same index, so grid position n applies fontColorArray[n].
     */
    public static int[] fontColorArray;
    EditText edText;
    GridView gridFont;
    GridView gridTextBg;
    GridView gridTextColor;
    ImageView iv_bg;
    ImageView iv_color;
    ImageView iv_font;
    ImageView iv_opacity;
    ImageView iv_shadow;
    /**
     * Holds full asset paths such as "fonts/a.ttf" after loadTextFonts prefixes each listed name,
     * so an entry can be passed directly to Typeface.createFromAsset.
     */
    String[] listfont;
    LinearLayout lytFonts;
    LinearLayout lytShadow;
    LinearLayout lytText;
    LinearLayout lytTextBg;
    LinearLayout lytTextColor;
    LinearLayout lytTextOpacity;
    LinearLayout lyt_screenshort;
    SeekBar seekBarOpacity;
    TextView tv_bg;
    TextView tv_color;
    TextView tv_font;
    TextView tv_morecolor;
    TextView tv_opacity;
    TextView tv_shadow;
    /**
     * Stays null until a font is tapped, and done copies it to AppConst.typeface as it is, so a
     * null here means no font was picked.
     */
    Typeface typeface;
    /**
     * Last seek bar progress; it starts at 255 to match the seek bar's initial setProgress(255),
     * i.e. fully opaque.
     */
    int alpha_bg = 255;
    /**
     * Last text color chosen from either the color grid or the color picker; done copies it to
     * AppConst.color.
     */
    private int textcolor = Color.WHITE;
    private int pickerColor = Color.WHITE;
    /**
     * Passed to setShadowLayer as radius, dx and dy, so all zero means no shadow.
     */
    float shadowRadius = 0.0F;
    float shadowDx = 0.0F;
    float shadowDy = 0.0F;

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_text);
        Bind();
        loadTextFonts();
        loadFilterColors();
        loadTextColors();
        loadTextBgColors();
        // Focus is requested first because showSoftInput only acts on the focused view.
        this.edText.requestFocus();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.edText, InputMethodManager.SHOW_IMPLICIT);
        // Set before the listener is attached, so this starting value never reaches
        // onProgressChanged; alpha_bg already defaults to the same 255.
        this.seekBarOpacity.setProgress(255);
        this.seekBarOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Maps progress 0..255 onto view alpha 0.0..1.0, e.g. 128 / 255 gives about 0.50;
                // setAlpha fades the whole EditText, its background included.
                TextActivity.this.edText.setAlpha(progress / 255.0F);
                TextActivity.this.alpha_bg = progress;
            }

            public void onStartTrackingTouch(SeekBar seekBar) {}

            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
    }

    /**
     * Caches every view by id; it must run after setContentView, because findViewById looks in the
     * inflated layout.
     */
    public void Bind()
    {
        this.lytText = findViewById(R.id.lytText);
        this.lyt_screenshort = findViewById(R.id.lyt_screenshort);
        this.lytFonts = findViewById(R.id.lytFonts);
        this.lytTextColor = findViewById(R.id.lytTextColor);
        this.lytTextBg = findViewById(R.id.lytTextBg);
        this.lytTextOpacity = findViewById(R.id.lytTextOpacity);
        this.lytShadow = findViewById(R.id.lytShadow);
        this.tv_morecolor = findViewById(R.id.tv_morecolor);
        this.tv_font = findViewById(R.id.tv_font);
        this.tv_color = findViewById(R.id.tv_color);
        this.tv_bg = findViewById(R.id.tv_bg);
        this.tv_shadow = findViewById(R.id.tv_shadow);
        this.tv_opacity = findViewById(R.id.tv_opacity);
        this.iv_font = findViewById(R.id.iv_font);
        this.iv_color = findViewById(R.id.iv_color);
        this.iv_bg = findViewById(R.id.iv_bg);
        this.iv_shadow = findViewById(R.id.iv_shadow);
        this.iv_opacity = findViewById(R.id.iv_opacity);
        this.gridFont = findViewById(R.id.gridFont);
        this.gridTextColor = findViewById(R.id.gridTextColor);
        this.gridTextBg = findViewById(R.id.gridTextBg);
        this.edText = findViewById(R.id.edText);
        this.seekBarOpacity = findViewById(R.id.seekBarOpacity);
    }

    /**
     * Lists the "fonts" asset folder, turns each name into a full asset path, and wires the font
     * grid so a tap loads that file as the EditText typeface and stores it in the typeface field.
     * When listing throws IOException, the stack trace is printed and the grid gets no adapter.
     */
    private void loadTextFonts()
    {
        try
        {
            this.listfont = getAssets().list("fonts");
            if (this.listfont != null)
            {
                int i = 0;
                while (i < this.listfont.length)
                {
                    this.listfont[i] = ("fonts/" + this.listfont[i]);
                    i += 1;
                }
                this.gridFont.setAdapter(
                        new FontAdapter(this.listfont, this));
                this.gridFont.setOnItemClickListener(
                        new AdapterView.OnItemClickListener()
                {
                    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
                    {
                        // Both lines build a Typeface from the same path chosen by grid position:
                        // one is shown in the EditText and the other is kept for the done handler.
                        TextActivity.this.edText.setTypeface(Typeface.createFromAsset(TextActivity.this.getAssets(), TextActivity.this.listfont[position]));
                        TextActivity.this.typeface = Typeface.createFromAsset(TextActivity.this.getAssets(), TextActivity.this.listfont[position]);
                    }
                });
            }
            return;
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Wires the background grid only when fontBgColorArray has been loaded; a tap sets the
     * EditText background to the color at that position and changes nothing else.
     */
    private void loadTextBgColors()
    {
        if (fontBgColorArray != null)
        {
            this.gridTextBg.setAdapter(new BgColorAdapter(fontBgColorArray, this));
            this.gridTextBg.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
                {
                    TextActivity.this.edText.setBackgroundColor(TextActivity.fontBgColorArray[position]);
                }
            });
        }
    }

    /**
     * Wires the text color grid only when fontColorArray has been loaded; a tap applies the color
     * to both the text and the hint and records it in textcolor.
     */
    private void loadTextColors()
    {
        if (fontColorArray != null)
        {
            this.gridTextColor.setAdapter(new ColorAdapter(fontColorArray, this));
            this.gridTextColor.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
                {
                    TextActivity.this.edText.setTextColor(TextActivity.fontColorArray[position]);
                    // The hint gets the same color so the empty field shows its placeholder in the
                    // chosen color.
                    TextActivity.this.edText.setHintTextColor(TextActivity.fontColorArray[position]);
                    TextActivity.this.textcolor = TextActivity.fontColorArray[position];
                }
            });
        }
    }

    /**
     * Every click hides the keyboard first. The five tab buttons share one pattern: setcolor
     * resets all tab labels and icons to black and hideAndShowLayout hides every panel, and only
     * then is the chosen tab tinted colorPrimary and its panel shown. Doing the reset first keeps
     * exactly one tab highlighted and one panel visible.
     */
    public void onClick(View view) {
        this.closeKeyboard();
        switch (view.getId()) {
            case R.id.btnBg: {
                this.setcolor();
                this.hideAndShowLayout();
                this.tv_bg.setTextColor(this.getResources().getColor(R.color.colorPrimary));
                this.iv_bg.setColorFilter(this.getResources().getColor(R.color.colorPrimary));
                this.lytTextBg.setVisibility(View.VISIBLE);
                return;
            }
            case R.id.btnColor: {
                this.setcolor();
                this.hideAndShowLayout();
                this.tv_color.setTextColor(this.getResources().getColor(R.color.colorPrimary));
                this.iv_color.setColorFilter(this.getResources().getColor(R.color.colorPrimary));
                this.lytTextColor.setVisibility(View.VISIBLE);
                return;
            }
            case R.id.btnFont: {
                this.setcolor();
                this.hideAndShowLayout();
                this.tv_font.setTextColor(this.getResources().getColor(R.color.colorPrimary));
                this.iv_font.setColorFilter(this.getResources().getColor(R.color.colorPrimary));
                this.lytFonts.setVisibility(View.VISIBLE);
                return;
            }
            case R.id.btnOpacity: {
                this.setcolor();
                this.hideAndShowLayout();
                this.tv_opacity.setTextColor(this.getResources().getColor(R.color.colorPrimary));
                this.iv_opacity.setColorFilter(this.getResources().getColor(R.color.colorPrimary));
                this.lytTextOpacity.setVisibility(View.VISIBLE);
                return;
            }
            case R.id.btnShadow: {
                this.setcolor();
                this.hideAndShowLayout();
                this.tv_shadow.setTextColor(this.getResources().getColor(R.color.colorPrimary));
                this.iv_shadow.setColorFilter(this.getResources().getColor(R.color.colorPrimary));
                this.lytShadow.setVisibility(View.VISIBLE);
                return;
            }
            case R.id.iv_back: {
                this.onBackPressed();
                return;
            }
            case R.id.iv_done: {
                // Unlike closeKeyboard, this falls back to a new View when nothing has focus, so
                // there is always a view to take a window token from.
                InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                View tokenView = this.getCurrentFocus();
                if (tokenView == null) {
                    tokenView = new View(this);
                }
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(tokenView.getWindowToken(), 0);
                }
                // Text of only spaces counts as empty; the stored text is trimmed.
                if (this.edText.getText().toString().trim().length() == 0) {
                    Toast.makeText(this, "Please Enter Some Text", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Hides the cursor and drops focus on the EditText before the activity closes.
                this.edText.setCursorVisible(false);
                this.edText.clearFocus();
                // The caller reads these fields after getting RESULT_OK; a back press leaves the
                // default RESULT_CANCELED and does not set addtext.
                AppConst.addtext = true;
                AppConst.text = this.edText.getText().toString().trim();
                AppConst.color = this.textcolor;
                AppConst.alpha = this.alpha_bg;
                AppConst.typeface = this.typeface;
                AppConst.shadowRadius = this.shadowRadius;
                AppConst.shadowDx = this.shadowDx;
                AppConst.shadowDy = this.shadowDy;
                // The result is set before finish so that the caller receives RESULT_OK.
                this.setResult(RESULT_OK);
                this.finish();
                return;
            }
            // Puts all three shadow fields back to zero, and setShadowLayer with radius 0 removes
            // the shadow from the preview, so the color argument has no visible effect.
            case R.id.noShadowBtn: {
                this.shadowRadius = 0.0f;
                this.shadowDx = 0.0f;
                this.shadowDy = 0.0f;
                this.edText.setShadowLayer(0.0f, 0.0f, 0.0f, Color.WHITE);
                return;
            }
            case R.id.tv_morecolor: {
                // The picker opens at pickerColor, which stays white, not at the current text color.
                ColorPickerDialogBuilder.with(this).setTitle("Choose Color").initialColor(this.pickerColor).wheelType(ColorPickerView.WHEEL_TYPE.FLOWER).density(12).setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                        TextActivity.this.edText.setTextColor(selectedColor);
                        TextActivity.this.edText.setHintTextColor(selectedColor);
                        TextActivity.this.textcolor = selectedColor;
                    }
                }).setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int selectedColor, Integer[] allColors) {
                        TextActivity.this.edText.setTextColor(selectedColor);
                        TextActivity.this.edText.setHintTextColor(selectedColor);
                        TextActivity.this.textcolor = selectedColor;
                    }
                }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                    }
                }).build().show();
                return;
            }
            case R.id.yesShadowBtn: {
                // A fixed shadow: blur radius 3, offset 1 pixel left (dx -1) and 1 pixel down (dy
                // 1), in black. The values are kept in the fields so that done passes on the same
                // shadow the preview shows.
                this.shadowRadius = 3.0f;
                this.shadowDx = -1.0f;
                this.shadowDy = 1.0f;
                this.edText.setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, this.getResources().getColor(R.color.black));
                return;
            }
            default:
                return;
        }
    }

    /**
     * Hides the keyboard, then renders the view into a new ARGB_8888 bitmap of the view's current
     * size. The view must already be laid out, because a width or height of 0 makes
     * Bitmap.createBitmap throw IllegalArgumentException.
     */
    public Bitmap createBitmapFromLayout(View view)
    {
        InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        View tokenView = getCurrentFocus();
        if (tokenView == null) {
            tokenView = new View(this);
        }
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(tokenView.getWindowToken(), 0);
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Reads the two color resource arrays into the static int arrays. getColor returns the default
     * 0, which is fully transparent, for an entry it cannot resolve. Each TypedArray is recycled
     * once it has been read, and the loop counter i is reused for the second array.
     */
    private void loadFilterColors()
    {
        TypedArray typedArray = getApplication().getResources().obtainTypedArray(R.array.textcolorarray);
        fontColorArray = new int[typedArray.length()];
        int i = 0;
        while (i < typedArray.length())
        {
            fontColorArray[i] = typedArray.getColor(i, 0);
            i += 1;
        }
        typedArray.recycle();
        typedArray = getApplication().getResources().obtainTypedArray(R.array.textcolorbgarray);
        fontBgColorArray = new int[typedArray.length()];
        for (i = 0; i < typedArray.length(); i += 1) {
            fontBgColorArray[i] = typedArray.getColor(i, 0);
        }
        typedArray.recycle();
    }

    /**
     * Hides all five option panels so that the caller can then show exactly one.
     */
    private void hideAndShowLayout()
    {
        // Hidden panels are GONE, so they also give up their layout space.
        this.lytFonts.setVisibility(View.GONE);
        this.lytTextColor.setVisibility(View.GONE);
        this.lytTextBg.setVisibility(View.GONE);
        this.lytTextOpacity.setVisibility(View.GONE);
        this.lytShadow.setVisibility(View.GONE);
    }

    /**
     * Only acts when a view has focus; with no focused view the keyboard request is skipped.
     */
    private void closeKeyboard() {
        View view = TextActivity.this.getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Resets the labels and icons of all five tabs to black so that onClick can then highlight a
     * single tab.
     */
    private void setcolor() {
        this.tv_font.setTextColor(this.getResources().getColor(R.color.black));
        this.tv_color.setTextColor(this.getResources().getColor(R.color.black));
        this.tv_bg.setTextColor(this.getResources().getColor(R.color.black));
        this.tv_shadow.setTextColor(this.getResources().getColor(R.color.black));
        this.tv_opacity.setTextColor(this.getResources().getColor(R.color.black));
        this.iv_font.setColorFilter(this.getResources().getColor(R.color.black));
        this.iv_color.setColorFilter(this.getResources().getColor(R.color.black));
        this.iv_bg.setColorFilter(this.getResources().getColor(R.color.black));
        this.iv_shadow.setColorFilter(this.getResources().getColor(R.color.black));
        this.iv_opacity.setColorFilter(this.getResources().getColor(R.color.black));
    }

    /**
     * Only defers to the default behaviour, which finishes the activity without setting a result
     * and leaves the AppConst fields unchanged.
     */
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Adds nothing to the default resume behaviour.
     */
    protected void onResume() {
        super.onResume();
    }

}
