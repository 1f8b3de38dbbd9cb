/*
 * Shows a grid of fourteen font asset names (font1 to font14) and, when a cell is tapped, passes
 * that cell's name to the static ImageViewPagerAdapter.invokeListenerCall. The same list feeds
 * both the AssetsGrid adapter and the click handler, so a grid position maps directly to a list
 * entry.
 */
package com.tordetix.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.Photoblur20202.name.R;
import com.tordetix.AssetsGrid;
import com.tordetix.ImageViewPagerAdapter;
import com.tordetix.OnFontSelection;

import java.util.ArrayList;

public class ImageOneFragment extends Fragment {
    OnFontSelection fontListener;
    GridView grid;

    ArrayList<String> list = new ArrayList<String>();

    public void setFontListener(OnFontSelection listener) {
        fontListener = listener;
    }

    public ImageOneFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_image_one, container, false);

        // The list is a field that outlives the fragment's view, so clearing it first stops a
        // recreated view from appending a second copy and showing 28 cells instead of 14.
        list.clear();
        list.add("font1.ttf");
        list.add("font2.ttf");
        list.add("font3.ttf");
        list.add("font4.ttf");
        list.add("font5.ttf");
        list.add("font6.ttf");
        list.add("font7.ttf");
        list.add("font8.ttf");
        // Names are kept exactly as spelled, including the upper-case .TTF extension here.
        list.add("font9.TTF");
        list.add("font10.ttf");
        list.add("font11.ttf");
        list.add("font12.ttf");
        list.add("font13.ttf");
        list.add("font14.ttf");


        AssetsGrid adapter = new AssetsGrid(getActivity(),list);
        grid = (GridView) rootView.findViewById(R.id.grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
                // The index is the tapped grid position, which equals the list index because the
                // adapter was built from this same list.
                ImageViewPagerAdapter.invokeListenerCall(list.get(index));
            }
        });
        return rootView;
    }
}
