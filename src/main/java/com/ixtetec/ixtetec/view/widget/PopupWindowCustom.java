/*
 * Wraps a dark-backed popup window around one of three kinds of content: a clickable list of
 * strings, a caller-supplied view, or a layout inflated from a resource id with data binding. The
 * nested Builder collects the settings, and its build() passes them to the private constructor,
 * which picks the content and configures the window once. The show and dismiss methods, including
 * the pair that also opens or hides the soft keyboard, then act on that single window. Click
 * handlers are attached afterwards, either by view id or through the list adapter's listener.
 */
package com.ixtetec.ixtetec.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnevex.me.adapter.BaseRecycleAdapter;
import com.alnevex.me.adapter.RecycleHolder;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.ItemPopupwindowBinding;
import com.ixtetec.ixtetec.other.listener.AdapterListener;
import com.ixtetec.ixtetec.proxy.OnStandardClick;
import com.ixtetec.ixtetec.utils.KeyBoardUtils;

import java.util.List;

public class PopupWindowCustom {
    private final View mView;
    private final Builder mBuilder;
    private final BackgroundDarkPopupWindow mPopupWindow;
    private final Adapter mAdapter;
    private ViewDataBinding mBinding;
    private float mCurrentAlpha = 1f;

    /**
     * Content is chosen by precedence: strings win over view, and view wins over contentViewId, so
     * setting several only uses the first present. mBinding is assigned only in the last branch,
     * so getBinding() returns null for list or supplied-view popups, and mAdapter exists only for
     * the list case.
     */
    private PopupWindowCustom(Builder builder) {
        this.mBuilder = builder;
        if (builder.strings != null) {
            this.mView = LayoutInflater.from(builder.context).inflate(R.layout.popupwindow_list, null, true);
            mAdapter = new Adapter();
            mAdapter.setData(builder.strings);
            RecyclerView rv = mView.findViewById(R.id.rv);

            rv.setLayoutManager(new LinearLayoutManager(builder.context));
            rv.setAdapter(mAdapter);
        } else if (builder.view != null) {
            this.mView = builder.view;
            mAdapter = null;
        } else {
            this.mView = LayoutInflater.from(builder.context).inflate(builder.contentViewId, null, true);
            mBinding = DataBindingUtil.bind(mView);
            mAdapter = null;
        }


        // Width and height are passed exactly as set on the Builder, so leaving either unset gives
        // 0.
        mPopupWindow = new BackgroundDarkPopupWindow(mView, builder.width, builder.height);
        mPopupWindow.setOutsideTouchable(builder.isTouchOutSizeDismiss);
        mPopupWindow.setSoftInputMode(builder.softInputMode);
        // Focusable lets the popup take input focus, which views inside it need to receive
        // keyboard input.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setDarkStyle(-1);
        mPopupWindow.resetDarkPosition();
        mPopupWindow.darkFillScreen();
        mPopupWindow.setDarkColor(Color.parseColor("#a0000000"));
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setAnimationStyle(builder.animStyle);
    }


    public void showBottom(View view) {
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        mPopupWindow.update();
    }

    /**
     * Shows the popup at the bottom, then after 200 ms checks the keyboard and toggles it open
     * only if it is not already shown; the delay gives the window time to appear before the
     * keyboard is requested.
     */
    public void showViewOnTopOfSoftKeyBoard(View view) {
        showBottom(view);
        view.postDelayed(() -> {
            if (KeyBoardUtils.isSoftInputShown(view)) {
                return;
            }
            InputMethodManager imm1 = (InputMethodManager) view.getContext().getApplicationContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm1.toggleSoftInput(1000, InputMethodManager.HIDE_NOT_ALWAYS);
        }, 200);
    }

    /**
     * Dismisses first, then 200 ms later hides the keyboard using the window token of the passed
     * view, so that view must still be attached when the delayed task runs.
     */
    public void dismissAndHidSoftKeyBoard(View view) {
        dismiss();
        view.postDelayed(() -> {
            InputMethodManager imm1 = (InputMethodManager) view.getContext().getApplicationContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm1.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
        }, 200);
    }

    public void showAsDropDown(View view) {
        mPopupWindow.showAsDropDown(view);
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    public BackgroundDarkPopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    public View findViewById(int id) {
        return mView.findViewById(id);
    }

    public ViewDataBinding getBinding() {
        return mBinding;
    }

    /**
     * The id must name a view inside this popup's content; the plain listener is forwarded through
     * an OnStandardClick wrapper.
     */
    public void setOnClickListener(int id, View.OnClickListener listener) {
        findViewById(id).setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                listener.onClick(v);
            }
        });
    }

    /**
     * Has no effect unless the popup was built from a string list, since only then is an adapter
     * created.
     */
    public void setListItemOnClickListener(AdapterListener<String> listener) {
        if (mAdapter != null)
            mAdapter.setAdapterListener(listener);
    }

    private static class Adapter extends BaseRecycleAdapter<String> {
        private AdapterListener<String> adapterListener;

        public void setAdapterListener(AdapterListener<String> adapterListener) {
            this.adapterListener = adapterListener;
        }

        @Override
        protected void setItemView(RecycleHolder holder, String model, int position, int viewType) {
            // Binds the recycled item view on each call; if no binding is obtained, the row is
            // left without text or click handling.
            ItemPopupwindowBinding binding = DataBindingUtil.bind(holder.itemView);

            if (binding == null) {
                return;
            }

            binding.tvText.setText(model);

            // The listener field is read when the row is clicked, not when the row is bound, so a
            // listener set after build() still receives clicks.
            binding.getRoot().setOnClickListener(new OnStandardClick() {
                @Override
                public void click(View v) {
                    if (adapterListener != null) {
                        adapterListener.itemOnClick(model);
                    }
                }
            });
        }

        @Override
        protected int getItemLayoutId(int viewType) {
            return R.layout.item_popupwindow;
        }
    }

    /**
     * Only the context is required; softInputMode defaults to adjust-resize and has no setter, and
     * animStyle stays 0 unless set.
     */
    public static class Builder {
        private FragmentActivity context;
        private int contentViewId;
        private int width;
        private int height;
        private boolean isTouchOutSizeDismiss = false;
        private List<String> strings;
        private int animStyle;
        private int softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        private View view;

        public Builder(FragmentActivity context) {
            this.context = context;
        }

        public Builder setView(View view){
            this.view=view;
            return this;
        }

        public Builder setContentViewId(int contentViewId) {
            this.contentViewId = contentViewId;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setAnimStyle(int animStyle) {
            this.animStyle = animStyle;
            return this;
        }

        public Builder setStrings(List<String> strings) {
            this.strings = strings;
            return this;
        }

        public Builder setTouchOutSizeDismiss(boolean touchOutSizeDismiss) {
            this.isTouchOutSizeDismiss = touchOutSizeDismiss;
            return this;
        }

        /**
         * Each call creates a new popup from the Builder's current settings.
         */
        public PopupWindowCustom build() {
            return new PopupWindowCustom(this);
        }
    }
}
