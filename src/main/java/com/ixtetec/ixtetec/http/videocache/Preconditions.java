/*
 * Returns its argument unchanged, or throws NullPointerException when it is null.
 */
package com.ixtetec.ixtetec.http.videocache;

final class Preconditions {

    static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
