/*
 * A set that holds exactly one element. contains uses the element's equals, and a writes the
 * element into dst at offset and returns the next free index. The hash code is taken from the
 * element once and kept in hash.
 */
package com.google.c.b;

import java.util.Iterator;

final class ah<E> extends s<E> {
    private transient int hash;
    final transient E element;

    @Override
    public Iterator iterator() {
        return c();
    }

    ah(E element) {
        this.element = com.google.c.a.e.a(element);
    }

    public int size() {
        return 1;
    }

    public boolean contains(Object target) {
        return this.element.equals(target);
    }

    public aj<E> c() {
        return t.a(this.element);
    }

    m<E> f() {
        return m.a(this.element);
    }

    boolean b() {
        return false;
    }

    int a(Object[] dst, int offset) {
        dst[offset] = this.element;
        return offset + 1;
    }

    public final int hashCode() {
        // Zero also means "not yet computed", so an element whose hashCode is 0 is hashed again on
        // every call.
        int code = this.hash;
        if (code != 0) {
            return code;
        }
        code = this.element.hashCode();
        this.hash = code;
        return code;
    }

    boolean e() {
        // This is true only after hashCode has stored a non-zero value.
        return this.hash != 0;
    }

    public String toString() {
        String elementToString = this.element.toString();
        return new StringBuilder(elementToString.length() + 2).append('[').append(elementToString).append(']').toString();
    }
}
