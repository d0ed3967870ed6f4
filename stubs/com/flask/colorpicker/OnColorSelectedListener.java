package com.flask.colorpicker;

/**
 * Stand-in for the QuadFlask colour picker's listener: told each colour the user touches.
 */
public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
