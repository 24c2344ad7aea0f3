/*
 * Gives all three SeekBar.OnSeekBarChangeListener callbacks empty bodies, so a subclass overrides
 * only those it uses.
 */
package com.ixtetec.ixtetec.other.listener;

import android.widget.SeekBar;

/**
 * Empty SeekBar listener: override only the callbacks needed.
 */
public class SimpleSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
