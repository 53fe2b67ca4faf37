/*
 * A list that holds exactly one element, fixed at construction: size is always 1, and get returns
 * that element for any index accepted by the check. Iteration and sub-lists go through c and a,
 * and toString wraps the element's text in brackets.
 */
package com.google.c.b;

import java.util.Iterator;
import java.util.List;

final class ag<E> extends m<E> {
    final transient E element;

    @Override
    public Iterator iterator() {
        return c();
    }

    public List subList(int fromIndex, int toIndex) {
        return a(fromIndex, toIndex);
    }

    ag(E element) {
        this.element = com.google.c.a.e.a(element);
    }

    public E get(int index) {
        com.google.c.a.e.a(index, 1);
        return this.element;
    }

    public aj<E> c() {
        return t.a(this.element);
    }

    public int size() {
        return 1;
    }

    public m<E> a(int fromIndex, int toIndex) {
        com.google.c.a.e.a(fromIndex, toIndex, 1);
        // Equal bounds return m.e(); any other accepted range returns this same list.
        return fromIndex == toIndex ? m.e() : this;
    }

    public String toString() {
        String elementToString = this.element.toString();
        // The capacity is the element's text length plus two brackets, so "ab" gives 4 for "[ab]".
        return new StringBuilder(elementToString.length() + 2).append('[').append(elementToString).append(']').toString();
    }

    boolean b() {
        return false;
    }
}
