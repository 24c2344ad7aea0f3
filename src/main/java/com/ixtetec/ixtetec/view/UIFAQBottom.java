/*
 * Shows the FAQ footer with two rows. The customer-service row opens a centred confirmation dialog
 * whose message is the service telephone string. Confirming builds a "tel:" URI from that same
 * string and starts ACTION_DIAL through the owning fragment. The feedback row opens the feedback
 * page in the main fragment container.
 */
package com.ixtetec.ixtetec.view;

import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

public class UIFAQBottom extends IxtetecRelativeLayout {

    private LinearLayout mViewCustomer, mViewFeedBack;

    public UIFAQBottom(FragmentActivity context, IxtetecFragment owner) {
        super(context, owner);

        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_faq_bottom, null);
        addView(mView);

        findView();
        init();
    }

    private void findView() {
        mViewCustomer = (LinearLayout) mView.findViewById(R.id.view_customer_service);
        mViewFeedBack = (LinearLayout) mView.findViewById(R.id.view_feed_back);
    }

    /**
     * The listeners must be attached after findView, since both view fields are null until then.
     */
    private void init() {
        mViewCustomer.setOnClickListener(OnCustomer);
        mViewFeedBack.setOnClickListener(OnFeedBack);
    }

    /**
     * The phone number comes from a single string resource that serves both as the dialog text and
     * as the dial URI, so changing that resource changes both together.
     */
    private void ShowCallDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        DialogConfirm dialogConfirm = new DialogConfirm(mContext, mOwner, mContext.getResources().getString(R.string.ixtetec_customer_service_call), mContext.getResources().getString(R.string.ixtetec_customer_service_tel), null);
        builder.setView(dialogConfirm);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        dialogConfirm.SetCallback(new DialogConfirm.Callback() {
            @Override
            public void OnConfirm() {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call, so no call permission is involved.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + getResources().getString(R.string.ixtetec_customer_service_tel)));
                // The activity is started through the owning fragment rather than through this
                // view's context.
                mOwner.startActivity(intent);
                dialog.dismiss();
            }

            @Override
            public void OnCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private IxtetecOnMultiClickListener OnCustomer = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            ShowCallDialog();
        }
    };

    /**
     * Each tap creates a new feedback fragment and adds it over the main container through the
     * owner.
     */
    private IxtetecOnMultiClickListener OnFeedBack = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            FragmentSettingFeedBack fragmentSettingFeedBack = new FragmentSettingFeedBack();
            mOwner.AddFragment(R.id.actmain_fragments, fragmentSettingFeedBack);
        }
    };
}
