package com.greedygame.android.commons;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Small helpers for adding and removing the SDK's views.
 */
public class ViewHelper {

    /**
     * Gives the view a fresh id, unique among generated ids.
     */
    public static void generateViewId(View view) {
        // The id is unique only among ids from generateViewId, not among ids from XML.
        view.setId(View.generateViewId());
    }

    /**
     * Adds the view to the parent, taking it out of any other parent first.
     */
    public static void addViewSafe(View view, ViewGroup parent) {
        // Returns early so a view already in this parent is not removed and re-added at the end.
        if (view.getParent() == parent) {
            return;
        }
        removeFromParent(view);
        parent.addView(view);
    }

    /**
     * Removes the view from its parent, if it has one.
     */
    public static void removeFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        // A parent that is not a ViewGroup is left alone.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
