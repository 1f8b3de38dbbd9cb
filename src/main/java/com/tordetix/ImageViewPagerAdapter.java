/*
 * Supplies three font-page fragments to a ViewPager, batching attach, add and detach calls into
 * one FragmentTransaction that finishUpdate commits. Pages are found again by a tag built from the
 * container id and position, so a detached page is reattached rather than created anew. The
 * listener is kept statically, so invokeListenerCall can forward a font tap without an adapter
 * instance.
 */
package com.tordetix;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.tordetix.fragment.ImageOneFragment;
import com.tordetix.fragment.ImageThreeFragment;
import com.tordetix.fragment.ImageTwoFragment;

/**
 * The three pages of fonts, added to the pager and detached from it through the FragmentManager.
 * A tap on a font reaches the OnFontSelection through invokeListenerCall.
 */
public class ImageViewPagerAdapter extends PagerAdapter {

    /**
     * Static, so each new adapter replaces the listener used by all pages and by
     * invokeListenerCall.
     */
    private static OnFontSelection fontListener;
    private final FragmentManager fragmentManager;
    private FragmentTransaction transaction;

    public ImageViewPagerAdapter(FragmentManager fragmentManager, OnFontSelection listener) {
        this.fragmentManager = fragmentManager;
        fontListener = listener;
    }

    public static void invokeListenerCall(String fontName) {
        fontListener.onFontSelected(fontName);
    }

    @Override
    public int getCount() {
        return 3;
    }

    /**
     * Positions 0 and 1 choose the first two pages, and any other position, including 2, gives the
     * third.
     */
    private Fragment getItem(int position) {
        if (position == 0) {
            ImageOneFragment fragment = new ImageOneFragment();
            fragment.setFontListener(fontListener);
            return fragment;
        } else if (position == 1) {
            ImageTwoFragment fragment = new ImageTwoFragment();
            fragment.setFontListener(fontListener);
            return fragment;
        }
        ImageThreeFragment fragment = new ImageThreeFragment();
        fragment.setFontListener(fontListener);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The transaction is opened on first need and shared by every instantiateItem and
        // destroyItem call until finishUpdate.
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        // For example, a pager with id 42 tags its second page fonts:42:1, so the container id
        // must stay the same for pages to be found again.
        String tag = "fonts:" + container.getId() + ":" + position;
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            transaction.attach(fragment);
        } else {
            fragment = getItem(position);
            transaction.add(container.getId(), fragment, tag);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        // Detaching keeps the fragment in the manager under its tag but tears down its view.
        transaction.detach((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // Allowing state loss lets the commit run even after the activity's state is saved;
            // executing pending transactions at once creates the page views before
            // isViewFromObject is asked.
            transaction.commitAllowingStateLoss();
            transaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page is matched by its fragment's root view, which exists only after the transaction
        // has run.
        return ((Fragment) object).getView() == view;
    }
}
