/*
 * Shows a grid of sixteen font asset names (font29 to font44) and, when a cell is tapped, passes
 * that name to the static ImageViewPagerAdapter.invokeListenerCall. One shared list feeds both the
 * AssetsGrid adapter and the click handler, so grid positions line up with list entries.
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

public class ImageThreeFragment extends Fragment {
    OnFontSelection fontListener;
    GridView grid;

    ArrayList<String> list = new ArrayList<String>();

    public void setFontListener(OnFontSelection listener) {
        fontListener = listener;
    }

    public ImageThreeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_image_three, container, false);

        // Clearing the field first keeps a recreated view from doubling the list to 32 entries.
        list.clear();
        list.add("font29.ttf");
        list.add("font30.ttf");
        list.add("font31.ttf");
        list.add("font32.ttf");
        // Extensions differ between entries (.otf here, .TTF below), so each name must match its
        // asset file's spelling exactly.
        list.add("font33.otf");
        list.add("font34.TTF");
        list.add("font35.TTF");
        list.add("font36.ttf");
        list.add("font37.ttf");
        list.add("font38.TTF");
        list.add("font39.ttf");
        list.add("font40.ttf");
        list.add("font41.ttf");
        list.add("font42.ttf");
        list.add("font43.ttf");
        list.add("font44.ttf");


        AssetsGrid adapter = new AssetsGrid(getActivity(),list);
        grid = (GridView) rootView.findViewById(R.id.grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
                // The grid position indexes the same list the adapter shows, so the tapped cell's
                // font name is forwarded.
                ImageViewPagerAdapter.invokeListenerCall(list.get(index));
            }
        });
        return rootView;
    }
}
