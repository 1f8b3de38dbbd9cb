/*
 * Adapts a list of font asset names for an adapter view, each cell a white sample text in that
 * font; the item is the font name and the id is its position.
 */
package com.tordetix;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordetix.util.ExifUtils;

import java.util.ArrayList;

/**
 * One cell a font: a sample text drawn in that asset font.
 */
public class AssetsGrid extends BaseAdapter {

    private final Context context;
    private final ArrayList<String> fonts;

    public AssetsGrid(Context context, ArrayList<String> fonts) {
        this.context = context;
        this.fonts = fonts;
    }

    @Override
    public int getCount() {
        return fonts.size();
    }

    @Override
    public Object getItem(int position) {
        return fonts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused when one is given, and every property is set again, so nothing
        // from the earlier font carries over.
        TextView cell = convertView == null ? new TextView(context) : (TextView) convertView;
        cell.setText("Abc");
        cell.setTextSize(20);
        cell.setTextColor(Color.WHITE);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, 16, 0, 16);
        cell.setTypeface(ExifUtils.typeface(context, fonts.get(position)));
        return cell;
    }
}
