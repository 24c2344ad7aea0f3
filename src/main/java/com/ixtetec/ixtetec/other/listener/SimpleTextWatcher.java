/*
 * Gives each of TextWatcher's three callbacks an empty body, so a subclass overrides only the
 * change it reacts to and the others do nothing.
 */
package com.ixtetec.ixtetec.other.listener;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Empty TextWatcher: override only the callbacks needed.
 */
public class SimpleTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
