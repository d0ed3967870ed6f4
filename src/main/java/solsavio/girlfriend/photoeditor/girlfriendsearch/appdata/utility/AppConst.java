package solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.utility;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;

/**
 * State handed from one screen to the next: the photo at each step, the chosen layers, the text
 * style coming back from TextActivity, the ad flags and the path of the saved image.
 */
public class AppConst {
    public static Bitmap cropphoto;
    public static Bitmap effect_bitmap;
    /**
     * 1 when the eraser opens from the crop screen, 2 when it opens from PhotoEditActivity.
     */
    public static int erasercnt = 1;
    public static int eraser_bg = 1;
    public static int framebg;
    public static int framesuit;
    public static int frameborder;
    public static int isadsclose;
    public static int isadsclose1;

    public static boolean addtext;
    public static String text = "";
    public static int color = Color.BLACK;
    public static int alpha = 255;
    public static Typeface typeface;
    public static float shadowRadius;
    public static float shadowDx;
    public static float shadowDy;
    public static boolean isSticker;

    public static String _url1;
}
