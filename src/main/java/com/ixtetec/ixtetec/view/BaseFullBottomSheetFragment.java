/*
 * Bottom sheet dialog fragment that opens fully expanded, with a transparent sheet background and
 * a height equal to the screen height minus a settable top offset. onCreateDialog supplies the
 * dialog with a transparent style, onStart resizes and expands the sheet and keeps its behavior,
 * and dismiss then hides the sheet through that behavior.
 */
package com.ixtetec.ixtetec.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ixtetec.ixtetec.R;

public class BaseFullBottomSheetFragment extends BottomSheetDialogFragment {
    /**
     * Pixels left uncovered above the sheet; it is read in onStart, so it must be set before then
     * to change the height.
     */
    private int                            mTopOffset;
    private BottomSheetBehavior<FrameLayout> mBehavior;

    public BaseFullBottomSheetFragment() {
        mTopOffset = 0;
    }

    @Override
    public Dialog onCreateDialog( @Nullable Bundle savedInstanceState ) {
        // Without a context, the default dialog from the superclass is used instead of the styled
        // one.
        if ( getContext() == null ) {
            return super.onCreateDialog( savedInstanceState );
        }
        return new BottomSheetDialog( getContext(), R.style.TransparentBottomSheetStyle );
    }

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState ) {
        return super.onCreateView( inflater, container, savedInstanceState );
    }

    @Override
    public void onStart() {
        super.onStart();

        final BottomSheetDialog dialog = ( BottomSheetDialog ) getDialog();
        dialog.getWindow().findViewById( R.id.design_bottom_sheet ).setBackground( new ColorDrawable( Color.TRANSPARENT ) );

        // 默认隐藏软键盘
        dialog.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN );

        // Example height: a display 2000 pixels tall with a top offset of 200 gives a sheet 1800
        // pixels tall. If the sheet view is not found, mBehavior stays null and dismiss closes the
        // dialog directly.
        final FrameLayout bottomSheet = ( FrameLayout ) dialog.getDelegate().findViewById( R.id.design_bottom_sheet );
        if ( bottomSheet != null ) {
            final CoordinatorLayout.LayoutParams layoutParams = ( CoordinatorLayout.LayoutParams ) bottomSheet.getLayoutParams();
            layoutParams.height = getHeight();

            mBehavior = BottomSheetBehavior.from(bottomSheet);
            mBehavior.setState( BottomSheetBehavior.STATE_EXPANDED );
        }
    }

    private int getHeight() {
        if ( getContext() == null ) {
            // 1920 is the fallback height whenever there is no context or no window manager.
            return 1920;
        }

        final WindowManager windowManager = ( ( WindowManager) getContext().getSystemService( Context.WINDOW_SERVICE ) );
        final Point        size = new Point();
        if ( windowManager != null ) {
            windowManager.getDefaultDisplay().getSize( size );

            return size.y - getTopOffset();
        }

        return 1920;
    }


    public int getTopOffset ()
    {
        return mTopOffset;
    }


    public void setTopOffset ( int topOffset )
    {
        this.mTopOffset = topOffset;
    }


    public BottomSheetBehavior<FrameLayout> getBehavior ()
    {
        return mBehavior;
    }

    @Override
    public void dismiss() {
        if ( mBehavior == null ) {
            super.dismiss();
            return;
        }
        // Once onStart has stored the behavior, dismissing sets the sheet to hidden instead of
        // calling the superclass dismiss.
        mBehavior.setState( BottomSheetBehavior.STATE_HIDDEN );
    }
}
