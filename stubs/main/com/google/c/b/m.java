/*
 * Stand-in: the immutable list of the shrunk Guava copy (com.google.c), with only the members
 * that ag and ah call.
 */
package com.google.c.b;

import java.util.AbstractList;

public abstract class m<E> extends AbstractList<E> {

    private static final m<Object> EMPTY = new m<Object>() {
        @Override
        public Object get(int index) {
            throw new IndexOutOfBoundsException("index " + index + " in an empty list");
        }

        @Override
        public int size() {
            return 0;
        }
    };

    m() {
    }

    /**
     * @return the empty list
     */
    @SuppressWarnings("unchecked")
    public static <E> m<E> e() {
        return (m<E>) EMPTY;
    }

    /**
     * @return the list of the one element
     */
    public static <E> m<E> a(E element) {
        return new ag<E>(element);
    }
}
