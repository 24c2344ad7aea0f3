package com.alnevex.me.interfac;

/**
 * Returns true to keep the item.
 */
public interface MeFilter<T> {
    boolean filter(T t);
}
