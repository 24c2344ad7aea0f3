/*
 * A DialogFragment that shows either a given view or a child fragment inside the fl container of a
 * data-bound layout. onCreateDialog inflates the binding and fills the container. onCreateView
 * then returns the binding's root, and onViewCreated makes the window transparent, wrap-content
 * and centered. The overridden show adds the fragment with commitAllowingStateLoss.
 */
package com.ixtetec.ixtetec.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.IxtetecDialogCustomBinding;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

/**
 * 自定义内容弹出框
 */
public class DialogCustom extends DialogFragment {
    /**
     * The constructors set at most one of the view and the fragment; the no-argument constructor
     * leaves both null and shows an empty container.
     */
    private View mCustomView;
    private IxtetecDialogCustomBinding mBinding;
    private IxtetecFragment mFragment;

    public DialogCustom() {

    }

    public DialogCustom(View customView) {
        mCustomView = customView;
    }

    public DialogCustom(IxtetecFragment fragment) {
        mFragment = fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Depends on onCreateDialog having run first, because mBinding is created there. The
        // fragment library calls onCreateDialog before onCreateView.
        return mBinding.getRoot();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.ixtetec_dialog_custom, null, false);
        if (mCustomView != null) {
            // A view can have only one parent, and addView throws IllegalStateException otherwise,
            // so the view is first detached from any earlier container.
            if (mCustomView.getParent() != null) {
                ((ViewGroup) mCustomView.getParent()).removeView(mCustomView);
            }
            mBinding.fl.addView(mCustomView);
        }
        if (mFragment != null) {
            // The child fragment manager ties mFragment's lifecycle to this dialog fragment and
            // places it in R.id.fl.
            FragmentManager childManager = getChildFragmentManager();
            FragmentTransaction transaction = childManager.beginTransaction();
            transaction.add(R.id.fl, mFragment);
            transaction.commit();
        }
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setView(mBinding.getRoot())
                .create();
        // The fragment library sets the view as the dialog's content before onViewCreated, and a
        // window takes no feature once it has content.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //获取对话框对象
        Window window = getDialog().getWindow();
        //设置整个窗口背景色为透明(这样圆角部分的多余窗口颜色就没有了，肉眼也看不到效果了)
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The transparent background and wrap-content size let the layout's own shape and size
        // show, centered on screen.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (layoutParams != null) {
            //设置窗口的宽度和高度
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;

            //设置窗口显示的位置,Gravity.CENTER表示居中
            layoutParams.gravity = Gravity.CENTER;
        }
        //重新设置属性
        window.setAttributes(layoutParams);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Committing with state loss allowed means a call made after the activity saved its state
        // does not throw. The add may then be lost if the state is restored.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
