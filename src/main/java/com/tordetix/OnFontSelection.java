package com.tordetix;

/**
 * Told which font a page of fonts was tapped on, by the font's asset name.
 */
public interface OnFontSelection {
    void onFontSelected(String fontName);
}
