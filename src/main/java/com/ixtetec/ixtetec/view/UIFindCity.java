/*
 * Declares a layout that only hands its context and owner to IxtetecRelativeLayout and inflates no
 * view of its own.
 */
package com.ixtetec.ixtetec.view;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

public class UIFindCity extends IxtetecRelativeLayout {

    public UIFindCity(FragmentActivity context, IxtetecFragment owner) {
        super(context, owner);

    }

}
