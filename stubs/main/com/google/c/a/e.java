/*
 * Stand-in: the argument checks of the shrunk Guava copy (com.google.c), with only the members
 * that com.google.c.b.ag and ah call.
 */
package com.google.c.a;

public final class e {

    private e() {
    }

    /**
     * @return the reference, if it is not null
     */
    public static <T> T a(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    /**
     * Checks that index is an element index of a list of that size.
     */
    public static int a(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index " + index + " not in a list of size " + size);
        }
        return index;
    }

    /**
     * Checks that start and end are a range of a list of that size.
     */
    public static void a(int start, int end, int size) {
        if (start < 0 || end < start || end > size) {
            throw new IndexOutOfBoundsException("range " + start + ".." + end + " not in a list of size " + size);
        }
    }
}
