/*
 * Builds and shows AlertDialogs and full-screen-anchored PopupWindows from inflated library
 * layouts, sizing them as fractions of the screen. The public dialog helpers all funnel into
 * showDialog(View, …), which shows the dialog first and then installs the caller's view as the
 * window content. Popup helpers go through showRecyclerPopup, then showPopupWindow, then
 * getPopupWindow, which create, position and dim around the popup. Button and item listeners close
 * over the returned dialog or popup to dismiss it. The activity window dim level is shared state
 * that is set on show and restored on dismiss.
 */
package com.alnevex.me.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnevex.me.R;
import com.alnevex.me.adapter.DialogCheckAdapter;
import com.alnevex.me.adapter.DialogRadioAdapter;
import com.alnevex.me.adapter.StringAdapter;
import com.alnevex.me.interfac.OnCheckResultListener;
import com.alnevex.me.interfac.OnClickPosition;
import com.alnevex.me.interfac.OnResultListener;
import com.alnevex.me.model.DialogEditParam;
import com.alnevex.me.model.DialogParam;
import com.alnevex.me.model.ListDialogModel;
import com.alnevex.me.model.PopupParam;
import com.alnevex.me.model.PopupRecyclerParam;
import com.alnevex.me.view.MeDialogFragment;

import java.util.LinkedList;
import java.util.List;

/**
 * @des 对话框封装类
 */

public class UtilDialog {


    /**
     * 比例为0，则原始宽高展示
     *
     * @param view              dialog显示的view
     * @param widthIsFullScale  dialog宽是否为屏幕的多少
     * @param heightIsFullScale dialog高是否为屏幕的多少
     * @param isOutsideCancel
     */
    public static AlertDialog showDialog(View view, float widthIsFullScale, float heightIsFullScale, boolean isOutsideCancel) {
        // The view's context is cast to Activity, so the view must be inflated from an Activity
        // context. A finishing activity gets back a dialog that was never shown.
        Context context = view.getContext();
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        boolean finishing = ((Activity) context).isFinishing();
        if (finishing) {
            return dialog;
        }
        // show() runs before the window is configured because setContentView below replaces
        // whatever the AlertDialog would have laid out, and the size attributes apply to the live
        // window.
        dialog.show();
        Window window = dialog.getWindow();
        if (window == null) {
            return dialog;
        }
        // A ColorDrawable with no color set is transparent, so only the supplied view's own
        // background is visible.
        window.setBackgroundDrawable(new ColorDrawable());
        // Clearing this flag lets an EditText inside the custom view receive the soft keyboard,
        // which AlertDialog otherwise blocks when it has no text-input content of its own.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        WindowManager.LayoutParams attributes = window.getAttributes();

        // A scale of 0 or below keeps the window's default width. For example, 0.75 on a
        // 1080-pixel-wide screen gives (int)(1080 * 0.75) = 810.
        if (widthIsFullScale > 0) {
            int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
            attributes.width = (int) (widthPixels * widthIsFullScale);
        }

        if (heightIsFullScale > 0) {
            int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
            attributes.height = (int) (heightPixels * heightIsFullScale);
        }

        window.setAttributes(attributes);
        // setCancelable governs both the back key and outside touches here, so false makes the
        // dialog closable only through its own buttons.
        dialog.setCancelable(isOutsideCancel);
        window.setContentView(view);
        return dialog;
    }


    public static AlertDialog showRadioDialog(Context context, DialogParam dialogParam, final OnClickPosition onDialogClick) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_lib, null, false);
        TextView tvTitle = dialogView.findViewById(R.id.tv_title);
        TextView tvContent = dialogView.findViewById(R.id.tv_content);
        TextView btnLeft = dialogView.findViewById(R.id.btn_left);
        TextView btnRight = dialogView.findViewById(R.id.btn_right);

        final AlertDialog dialog = showDialog(dialogView, dialogParam.widthScale, dialogParam.heightScale, dialogParam.isOutsideCancel);

        if (dialogParam.title == null || dialogParam.title.equals("")) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(dialogParam.title);
        }
        tvContent.setText(dialogParam.content);
        tvContent.setGravity(dialogParam.gravity);

        // A null btnTexts is replaced in the caller's DialogParam object itself, so the defaults
        // persist if that param is reused.
        if (dialogParam.btnTexts == null) {
            dialogParam.btnTexts = new String[]{"确定", "取消"};
        }
        // Index 0 goes to the left button and index 1 to the right, and that index is what
        // onDialogClick receives. An empty array leaves both buttons with layout defaults and no
        // listeners.
        if (dialogParam.btnTexts.length > 0) {
            btnLeft.setText(dialogParam.btnTexts[0]);
            btnLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the callback, so a callback that opens
                    // another dialog does not stack over this one.
                    dialog.dismiss();
                    if (onDialogClick != null)
                        onDialogClick.onClick(0);
                }
            });
            if (dialogParam.btnTexts.length > 1) {
                btnRight.setText(dialogParam.btnTexts[1]);
                btnRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (onDialogClick != null)
                            onDialogClick.onClick(1);
                    }
                });
            } else {
                // With a single label, the right button is hidden and the left one takes a
                // full-width background drawable in place of its split-button look.
                btnRight.setVisibility(View.GONE);
                btnLeft.setBackgroundResource(R.drawable.rect10_white_b_selector);
            }
        }
        return dialog;
    }

    public static AlertDialog showConfirmDialog(Context context, String content, final OnClickPosition onDialogClick) {
        return showRadioDialog(context, new DialogParam(content, new String[]{"确定", "取消"}), onDialogClick);
    }

    public static AlertDialog showDialog(View view) {
        return showDialog(view, 0, 0, true);
    }

    public static AlertDialog showRadioListDialog(Context context, String[] list, final OnClickPosition onDialogClick) {
        return showRadioListDialog(context, list, 0, onDialogClick);
    }

    /**
     * @param heightIsFullScale 0表示按照原始高度展示
     */
    public static AlertDialog showRadioListDialog(Context context, String[] list, float heightIsFullScale, final OnClickPosition onDialogClick) {
        StringAdapter adapter = new StringAdapter(context, list);
        View view = LayoutInflater.from(context).inflate(R.layout.lv_dialog, null, false);
        ListView listView = view.findViewById(R.id.lv);
        // The list dialog is fixed at 75% of screen width. Its height is native when
        // heightIsFullScale is 0.
        final AlertDialog alertDialog = showDialog(view, 0.75f, heightIsFullScale, true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Here the callback runs before dismissal, the reverse of the order in
                // showRadioDialog.
                if (onDialogClick != null)
                    onDialogClick.onClick(position);
                alertDialog.dismiss();
            }
        });
        return alertDialog;
    }

    /**
     * The left button is the submit action and the right one only cancels. The right button's
     * label comes from the layout, since only its color is set here.
     */
    public static void showEditDialog(Context context, final String title, String hint, DialogEditParam dialogEditParam, final OnCheckResultListener<String> onCheckResultListener) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_edit_lib, null, false);
        TextView tvTitle = dialogView.findViewById(R.id.tv_title);
        final EditText etContent = dialogView.findViewById(R.id.et_content);
        etContent.setBackgroundResource(dialogEditParam.editBackgroundResId);
        etContent.setInputType(dialogEditParam.inputType);
        etContent.setHint(hint);
        TextView btnLeft = dialogView.findViewById(R.id.btn_left);
        btnLeft.setTextColor(dialogEditParam.leftColor);
        btnLeft.setText(dialogEditParam.leftText);
        TextView btnRight = dialogView.findViewById(R.id.btn_right);
        btnRight.setTextColor(dialogEditParam.rightColor);
        tvTitle.setText(title);
        tvTitle.setTextColor(dialogEditParam.titleColor);
        final AlertDialog alertDialog = showDialog(dialogView, dialogEditParam.widthScale, dialogEditParam.heightScale, dialogEditParam.isOutsideCancel);
        // This repeats showDialog's flag clearing and also asks for the keyboard to open
        // immediately, panning the window instead of resizing it.
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener's return value decides whether the dialog stays open. True keeps it
                // open, for example to reject invalid input, while false or a null listener
                // dismisses it.
                if (onCheckResultListener == null || !onCheckResultListener.onResult(etContent.getText().toString())) {
                    alertDialog.dismiss();
                }
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * The result is delivered only through the top confirm button, because showRecyclerPopup wires
     * clickOk to that button alone. isShowSureTop must therefore be true for onResultListener to
     * ever fire.
     */
    public static PopupWindow showCheckPopup(Activity activity, String title, List<ListDialogModel> list, PopupParam popupParam, PopupRecyclerParam popupRecyclerParam, final OnResultListener<LinkedList<Integer>> onResultListener) {
        final DialogCheckAdapter dialogWeekAdapter = new DialogCheckAdapter();
        dialogWeekAdapter.setList(list);
        dialogWeekAdapter.setBackgroundResId(popupRecyclerParam.backgroundResId);
        return showRecyclerPopup(activity, title, dialogWeekAdapter, popupParam, popupRecyclerParam, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onResultListener != null)
                    onResultListener.onResult(dialogWeekAdapter.getCheckedPositions());
            }
        });
    }

    public static PopupWindow showRadioPopup(Activity activity, String title, List<ListDialogModel> list, PopupParam popupParam, PopupRecyclerParam popupRecyclerParam, final OnClickPosition onClickPosition) {
        final DialogRadioAdapter dialogRadioAdapter = new DialogRadioAdapter();
        dialogRadioAdapter.setList(list);
        dialogRadioAdapter.setTextColor(popupRecyclerParam.textColor);
        dialogRadioAdapter.setBackgroundResId(popupRecyclerParam.backgroundResId);
        // Only positive positions are passed to select, so a selectPosition of 0 or below leaves
        // the adapter's initial selection as it is.
        if (popupRecyclerParam.selectPosition > 0)
            dialogRadioAdapter.select(popupRecyclerParam.selectPosition);
        final PopupWindow popupWindow = showRecyclerPopup(activity, title, dialogRadioAdapter, popupParam, popupRecyclerParam, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickPosition != null)
                    onClickPosition.onClick(dialogRadioAdapter.getSelectPositions());
            }
        });
        // Without a top confirm button, choosing a different row reports the index and closes the
        // popup at once. Re-tapping the already selected row (preIndex == selectIndex) does
        // nothing.
        if (!popupRecyclerParam.isShowSureTop) {
            dialogRadioAdapter.setOnSelectListener(new UnitRadioView.OnSelectListener() {
                @Override
                public boolean onSelect(View preView, int preIndex, View selectView, int selectIndex) {
                    if (preIndex != selectIndex) {
                        if (onClickPosition != null)
                            onClickPosition.onClick(selectIndex);
                        popupWindow.dismiss();
                    }
                    return false;
                }
            });
        }
        return popupWindow;
    }

    public static PopupWindow showPopupWindow(Activity activity, View view, PopupParam popupParam) {
        PopupWindow popupWindow = getPopupWindow(activity, view, popupParam);
        showPopupWindow(activity, popupWindow, popupParam);
        return popupWindow;
    }

    /**
     * A nonzero widthScale overrides widthLayoutParams. For example, 0.8 on a 1080-pixel screen
     * gives 864. Height is always taken as given.
     */
    public static PopupWindow getPopupWindow(Activity activity, View view, PopupParam popupParam) {
        int screenWidth = UtilDensity.getScreenWidth(activity);
        int widthLayoutParams = popupParam.widthLayoutParams;
        if (popupParam.widthScale != 0) {
            widthLayoutParams = (int) (screenWidth * popupParam.widthScale);
        }
        // The final true makes the popup focusable, which it needs to take key events and keyboard
        // input.
        final PopupWindow popupWindow = new PopupWindow(view,
                widthLayoutParams, popupParam.heightLayoutParams, true);
        if (popupParam.isResize)
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        else
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        if (popupParam.needSoftInput)
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // The background drawable is set only when outside cancelling is requested. Leaving it
        // unset keeps the popup from reacting to outside touches.
        if (popupParam.isOutsideCancel)
            popupWindow.setBackgroundDrawable(popupParam.backgroundDrawable);
        if (popupParam.animalStyleId != 0)
            popupWindow.setAnimationStyle(popupParam.animalStyleId);
        return popupWindow;
    }

    public static void showPopupWindow(final Activity activity, PopupWindow popupWindow, PopupParam popupParam) {
        // The popup is anchored to the activity's content root, so gravity and offsets are
        // relative to the whole content area, not to a specific view.
        final View parent = activity.findViewById(android.R.id.content);
        popupWindow.showAtLocation(parent, popupParam.gravity, popupParam.leftOffset, popupParam.topOffset);
        final Window window = activity.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Lowering the activity window's alpha dims the screen behind the popup. For example, 0.5
        // makes the activity half transparent until dismissal.
        attributes.alpha = popupParam.backgroundAlpha;
        window.setAttributes(attributes);
        // This replaces any earlier dismiss listener on the popup. A caller that sets its own
        // listener afterwards disables the alpha restore and keyboard hiding.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 当popupwindow消失的时候恢复成原来的透明度
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.alpha = 1.0f;
                window.setAttributes(attributes);
                // The keyboard is hidden through a posted call, so an IME opened for the popup
                // does not linger after it closes.
                UtilView.postHideSoftInput(activity, parent);
            }
        });
    }

    public static PopupWindow showRecyclerPopup(Activity activity, String title, RecyclerView.Adapter adapter, PopupParam popupParam, PopupRecyclerParam popupRecyclerParam, final View.OnClickListener clickOk) {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_list_bottom_lib, null, false);
        final TextView btnCancelTop = inflate.findViewById(R.id.btn_cancel_top);
        final TextView btnCancelBottom = inflate.findViewById(R.id.btn_cancel_bottom);
        final TextView tvTitleTop = inflate.findViewById(R.id.tv_title_top);
        final TextView btnOkTop = inflate.findViewById(R.id.btn_ok_top);
        // Each header and footer control is shown or hidden independently by its
        // PopupRecyclerParam flag.
        btnCancelTop.setVisibility(popupRecyclerParam.isShowCancelTop ? View.VISIBLE : View.GONE);
        tvTitleTop.setVisibility(popupRecyclerParam.isShowTitleTop ? View.VISIBLE : View.GONE);
        btnOkTop.setVisibility(popupRecyclerParam.isShowSureTop ? View.VISIBLE : View.GONE);

        btnCancelBottom.setVisibility(popupRecyclerParam.isShowCancelBottom ? View.VISIBLE : View.GONE);

        tvTitleTop.setText(title);
        // A value of 0 for a color or resource means keep the layout's default, so a literal
        // transparent color (0) cannot be applied this way.
        if (popupRecyclerParam.titleColor != 0) {
            tvTitleTop.setTextColor(popupRecyclerParam.titleColor);
        }

        btnCancelTop.setText(popupRecyclerParam.cancelTopText);
        btnCancelBottom.setText(popupRecyclerParam.cancelBottomText);
        if (popupRecyclerParam.bottomCancelColor != 0) {
            btnCancelBottom.setTextColor(popupRecyclerParam.bottomCancelColor);
        }
        if (popupRecyclerParam.backgroundResId != 0) {
            btnCancelBottom.setBackgroundResource(popupRecyclerParam.backgroundResId);
        }
        btnOkTop.setText(popupRecyclerParam.SureTopText);
        // An empty or null title hides the title even when isShowTitleTop is true.
        if (title == null || "".equals(title))
            tvTitleTop.setVisibility(View.GONE);

        RecyclerView rvDialog = inflate.findViewById(R.id.rv_dialog_check_lib);


        rvDialog.setLayoutManager(new LinearLayoutManager(activity));
        rvDialog.setAdapter(adapter);

        // The popup is shown before the listeners are attached. The listeners need the popup
        // reference to dismiss it.
        final PopupWindow popupWindow = showPopupWindow(activity, inflate, popupParam);
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        };
        btnCancelTop.setOnClickListener(dismiss);
        btnCancelBottom.setOnClickListener(dismiss);

        btnOkTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clickOk is called without a null check, so callers must supply one. It runs
                // before dismissal, while the adapter still holds the selection.
                clickOk.onClick(v);
                popupWindow.dismiss();
            }
        });
        return popupWindow;
    }

    /**
     * Delegates entirely to MeDialogFragment, which receives the activity, the title, the item
     * labels and the click listener.
     */
    public static void showRadioFragment(Activity activity, String title, String[] items, DialogInterface.OnClickListener dialogClickListener) {
        MeDialogFragment dialogFragment = new MeDialogFragment();
        dialogFragment.show(activity, title, items, dialogClickListener);
    }
}
