package solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.simpleloader;

import android.content.Context;

import androidx.core.content.ContextCompat;

import solsavio.girlfriend.photoeditor.girlfriendsearch.R;

/** What a SimpleArcDialog shows: its text and the colour of its arc (the app's primary colour). */
public class ArcConfiguration {
    String text = "";
    final int color;

    public ArcConfiguration(Context context) {
        color = ContextCompat.getColor(context, R.color.colorPrimary);
    }

    public void setText(String text) {
        this.text = text;
    }
}
