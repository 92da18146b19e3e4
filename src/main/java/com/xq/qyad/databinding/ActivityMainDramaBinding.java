/*
 * Looks up the main screen's views once, right after inflation, and keeps them in final fields so
 * callers never repeat findViewById. inflate parses the layout with no parent, so the root
 * LinearLayout is what the activity must pass to setContentView.
 */
package com.xq.qyad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.xq.qyad.R;

import h.a.a.TabBarView;

/** Generated form of the view binding of activity_main_drama.xml, written by hand. */
public final class ActivityMainDramaBinding {
    private final LinearLayout rootView;
    public final View topAdLayout;
    public final FrameLayout frameLayout;
    public final View bottomAdLayout;
    public final FrameLayout nativeAdView;
    public final View hideView;
    public final View closeView;
    public final TabBarView navigationView;

    private ActivityMainDramaBinding(LinearLayout rootView) {
        this.rootView = rootView;
        topAdLayout = rootView.findViewById(R.id.topAdLayout);
        frameLayout = rootView.findViewById(R.id.frameLayout);
        bottomAdLayout = rootView.findViewById(R.id.bottomAdLayout);
        nativeAdView = rootView.findViewById(R.id.nativeAdView);
        hideView = rootView.findViewById(R.id.hideView);
        closeView = rootView.findViewById(R.id.closeView);
        navigationView = rootView.findViewById(R.id.navigationView);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityMainDramaBinding inflate(LayoutInflater inflater) {
        // This cast holds only while the layout's root element is a LinearLayout.
        return new ActivityMainDramaBinding((LinearLayout) inflater.inflate(R.layout.activity_main_drama, null, false));
    }
}
