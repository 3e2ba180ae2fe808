// Stands in for the platform interface that Android removed after API 25; Fresco 0.9.0 calls it.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
