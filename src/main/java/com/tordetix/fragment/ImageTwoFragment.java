/*
 * Shows a grid of fourteen font asset names (font15 to font28) and, when a cell is tapped,
 * forwards that name to the static ImageViewPagerAdapter.invokeListenerCall. A single list backs
 * both the AssetsGrid adapter and the click handler, keeping positions and names aligned.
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

public class ImageTwoFragment extends Fragment {
    OnFontSelection fontListener;
    GridView grid;

    ArrayList<String> list = new ArrayList<String>();

    public void setFontListener(OnFontSelection listener) {
        fontListener = listener;
    }

    public ImageTwoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_image_two, container, false);

        // The list field survives view recreation, so it is emptied before refilling to avoid
        // duplicate cells.
        list.clear();
        list.add("font15.ttf");
        list.add("font16.ttf");
        list.add("font17.ttf");
        list.add("font18.ttf");
        list.add("font19.ttf");
        list.add("font20.TTF");
        list.add("font21.ttf");
        // Mixed extensions (.otf, .TTF) are kept as written so each name matches its asset file.
        list.add("font22.otf");
        list.add("font23.TTF");
        list.add("font24.ttf");
        list.add("font25.ttf");
        list.add("font26.ttf");
        list.add("font27.ttf");
        list.add("font28.ttf");


        AssetsGrid adapter = new AssetsGrid(getActivity(),list);
        grid = (GridView) rootView.findViewById(R.id.grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
                // The tapped position indexes this same list, giving the font name shown in that
                // cell.
                ImageViewPagerAdapter.invokeListenerCall(list.get(index));
            }
        });

        return rootView;
    }
}
