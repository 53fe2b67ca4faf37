/*
 * Stand-in: the immutable set of the shrunk Guava copy (com.google.c), the supertype of ah.
 */
package com.google.c.b;

import java.util.AbstractSet;

public abstract class s<E> extends AbstractSet<E> {

    s() {
    }
}
