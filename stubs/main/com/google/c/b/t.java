/*
 * Stand-in: the iterator helpers of the shrunk Guava copy (com.google.c), with only the member
 * that ag and ah call.
 */
package com.google.c.b;

import java.util.NoSuchElementException;

public final class t {

    private t() {
    }

    /**
     * @return an iterator over the one element
     */
    public static <E> aj<E> a(final E element) {
        return new aj<E>() {
            private boolean mDone;

            @Override
            public boolean hasNext() {
                return !mDone;
            }

            @Override
            public E next() {
                if (mDone) {
                    throw new NoSuchElementException();
                }
                mDone = true;
                return element;
            }
        };
    }
}
