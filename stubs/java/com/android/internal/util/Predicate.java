/*
 * Stand-in for Android's hidden com.android.internal.util.Predicate, which SDK 35 no longer has:
 * Fresco's image pipeline names it when Fresco.initialize runs (SylalinApplication.onCreate).
 */
package com.android.internal.util;

/** A yes/no test of a value. */
public interface Predicate<T> {
    boolean apply(T t);
}
