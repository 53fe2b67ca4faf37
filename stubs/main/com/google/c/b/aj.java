/*
 * Stand-in: the unmodifiable iterator of the shrunk Guava copy (com.google.c).
 */
package com.google.c.b;

import java.util.Iterator;

public abstract class aj<E> implements Iterator<E> {

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
