package com.greedygame.android.commons.utilities;

import java.util.ArrayList;

/**
 * A list that keeps only the last {@link #MAX_SIZE} values added; older ones are dropped.
 */
public class SizeBoundArrayList<E> extends ArrayList<E> {

    private static final int MAX_SIZE = 3;

    @Override
    public boolean add(E e) {
        super.add(e);
        // The oldest values go first. Adding a fourth value drops the one at index 0.
        while (size() > MAX_SIZE) {
            remove(0);
        }
        return true;
    }
}
