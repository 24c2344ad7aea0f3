/*
 * Shows a bottom dialog where the user enters a target body weight in kilograms and returns it in
 * grams through a Callback. The current weight from LogicMine's user data is shown beside an edit
 * field prefilled from the passed target, which is in grams. A focus listener puts a "KG"
 * placeholder into an empty field and takes it out again, and confirm strips "KG", parses the
 * number and accepts only 30 to 300 kg. Confirm and cancel both report to the callback, when it is
 * set, and dismiss the dialog.
 */
package com.ixtetec.ixtetec.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.Locale;

public class DialogPlanWeight extends IxtetecRelativeLayout {
    private AlertDialog mDialog = null;

    /**
     * Target weight in grams; only values from 30000 to 300000 are shown in the field.
     */
    private int mTargetWeight;
    private Callback mCallback;

    public interface Callback {
        void OnConfirm(int weight);

        void OnCancel();
    }

    public DialogPlanWeight(FragmentActivity context, IxtetecFragment fragment, int targetWeight, Callback callback) {
        super(context, fragment);
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_dialog_plan_weight, null);
        addView(mView);
        mTargetWeight = targetWeight;
        mCallback = callback;
        findView();
        init();
    }

    public static void ShowDialog(final FragmentActivity context, IxtetecFragment fragment, int targetWeight, Callback callback) {
        if (context.isFinishing()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        DialogPlanWeight view = new DialogPlanWeight(context, fragment, targetWeight, callback);
        builder.setView(view);
        builder.setCancelable(false);
        final AlertDialog dlg = builder.create();
        view.mDialog = dlg;

        dlg.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dlg.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg_transparent);
        view.SetCallback(callback);
        dlg.show();
    }

    private void findView() {
        mViewCancel = mView.findViewById(R.id.dialog_plan_weight_target_cancel);
        mViewWeightNow = mView.findViewById(R.id.dialog_plan_weight_now_num);
        mViewWeightTarget = mView.findViewById(R.id.dialog_plan_weight_target_edit);
        mViewConfirm = mView.findViewById(R.id.dialog_plan_weight_target_confirm);
    }

    private void init() {
        mViewConfirm.setOnClickListener(OnConfirm);
        mViewCancel.setOnClickListener(OnCancle);
        mViewWeightTarget.setOnFocusChangeListener(OnFocus);

        // user weight
        UserData userData = LogicMgr.Get(LogicMine.class).GetUserData();
        if (userData != null) {
            // User weight is held in grams, e.g. 72300 is shown as "72.3KG".
            mViewWeightNow.setText(String.format(Locale.getDefault(), "%.1fKG", userData.weight / 1000f));
        }

        // target weight, stored in grams
        if (mTargetWeight >= 30000 && mTargetWeight <= 300000) {
            // Locale.US keeps a dot decimal separator so the text parses with Float.parseFloat on
            // confirm, e.g. 65500 gives "65.5".
            mViewWeightTarget.setText(String.format(Locale.US, "%.1f", mTargetWeight / 1000f));
        }
    }

    public void SetCallback(Callback c) {
        mCallback = c;
    }

    private android.view.View.OnFocusChangeListener OnFocus = new android.view.View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                String kgText = mViewWeightTarget.getText().toString();
                // An empty field gets the "KG" placeholder, and the caret is put two characters
                // before the end, ahead of a trailing "KG"; Math.max keeps it at 0 for shorter
                // text.
                if (kgText.equals("")) {
                    mViewWeightTarget.setText("KG");
                    kgText = "KG";
                }
                final String finalKgText = kgText;
                // Posting runs the selection on a later pass of the view's message queue instead
                // of inside this focus callback.
                mViewWeightTarget.post(new Runnable() {
                    @Override
                    public void run() {
                        mViewWeightTarget.setSelection(Math.max(finalKgText.length() - 2, 0));
                    }
                });
            } else {
                // On losing focus a bare "KG" placeholder is cleared so the field is empty again.
                if (mViewWeightTarget.getText().toString().equals("KG")) {
                    mViewWeightTarget.setText("");
                }
            }
        }
    };

    private IxtetecOnMultiClickListener OnConfirm = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            String kgText = mViewWeightTarget.getText().toString();
            // "KG" is removed anywhere in the text, so "65.5KG" parses as 65.5.
            kgText = kgText.replace("KG", "");
            float fWeight = 0;
            try {
                fWeight = Float.parseFloat(kgText);
            } catch (NumberFormatException e) {

            }

            if (fWeight < 30 || fWeight > 300) {
                Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_weight_tips));
            } else {
                if (mCallback != null) {
                    // Kilograms are turned into whole grams by truncation, e.g. 65.5 gives 65500.
                    mCallback.OnConfirm((int) (fWeight * 1000));
                }
                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog = null;
                }
            }
        }
    };

    private IxtetecOnMultiClickListener OnCancle = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            if (mCallback != null) {
                // Cancel notifies the callback before dismissing; a null mCallback is skipped.
                mCallback.OnCancel();
            }
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
        }
    };

    private ImageView mViewCancel;
    private TextView mViewWeightNow;
    private EditText mViewWeightTarget;
    private TextView mViewConfirm;
}
