/*
 * Implemented by objects that can supply their own text as a String.
 */
package com.alnevex.me.interfac;

public interface TextObject {
    String getText();
}
