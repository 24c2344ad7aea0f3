/*
 * Restyles a TextView's current text with a stored list of UnitSpannable settings and writes the
 * result back. icon applies the settings in order and returns this for chaining. A null view or
 * unset settings leave the view as it is. The static helpers build a size setting of ICON_SIZE.
 */
package com.alnevex.me.util;

import android.widget.TextView;

public class UnitIcon {
    public static final int ICON_SIZE = 50;
    private UnitSpannable.Setting[] settings;

    public void setSetting(UnitSpannable.Setting... settings) {
        this.settings = settings;
    }

    public UnitIcon icon(TextView textView) {
        if (textView == null || settings == null) {
            return this;
        }
        CharSequence text = textView.getText();
        UnitSpannable spannableString = new UnitSpannable(text);
        for (int i = 0; i < settings.length; i++) {
            spannableString.setSetting(settings[i]);
        }
        textView.setText(spannableString.get());
        return this;
    }

    public static UnitSpannable.Setting getSizeSetting() {
        return new UnitSpannable.Setting().size(ICON_SIZE);
    }

    public static UnitIcon getSizeIcon() {
        UnitIcon unitIcon = new UnitIcon();
        unitIcon.setSetting(new UnitSpannable.Setting().size(ICON_SIZE));
        return unitIcon;
    }
}
