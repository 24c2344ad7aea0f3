/*
 * Shows a dismissible device-binding prompt whose text and tap action depend on one flag. When the
 * flag is true, the text asks the user to bind and a tap opens FragmentDeviceType. Otherwise the
 * text reports Bluetooth as off and a tap asks PermissionUtils to turn Bluetooth on. The close
 * button asks the owning FragmentState to remove this prompt.
 */
package com.ixtetec.ixtetec.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.utils.PermissionUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

public class UIDeviceBind extends IxtetecRelativeLayout
{
    /**
     * Read at tap time by OnClick, so SetIsBind changes both the text and what the next tap does.
     */
    private boolean mIsBindDevice;

    private TextView mViewText;
    private ImageView mViewClose;


    private IxtetecOnMultiClickListener OnClick = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View v)
        {
            if (mIsBindDevice)
            {
                mOwner.AddFragment(R.id.actmain_fragments, new FragmentDeviceType());
            }
            else
            {
                PermissionUtils.OpenBlueTooth(mContext);
            }
        }
    };
    /**
     * Closing removes this prompt through the owner, which must be a FragmentState, or the cast
     * throws ClassCastException on tap.
     */
    private IxtetecOnMultiClickListener OnCloseDeviceBind = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v)
        {
            ((FragmentState)mOwner).RemoveItem(UIDeviceBind.this);
        }
    };

    public UIDeviceBind(FragmentActivity context,
                        IxtetecFragment owner,
                        boolean isBind)
    {
        super(context, owner);

        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_device_bind, null);
        addView(mView);
        // Set before init, which chooses the text from it.
        mIsBindDevice = isBind;

        findView();
        init();
    }

    private void findView()
    {
        mViewText = (TextView)mView.findViewById(R.id.device_bind_text);
        mViewClose = (ImageView)mView.findViewById(R.id.device_bind_close);
    }

    private void init()
    {
        mViewText.setOnClickListener(OnClick);
        mViewClose.setOnClickListener(OnCloseDeviceBind);

        if (mIsBindDevice)
        {
            mViewText.setText(R.string.ixtetec_click_bind1);
        }
        else
        {
            mViewText.setText(R.string.ixtetec_bluetooth_close1);
        }
    }

    /**
     * Applies the same text choice as init to an existing prompt without recreating it.
     */
    public void SetIsBind(boolean isBind)
    {
        mIsBindDevice = isBind;
        if (mIsBindDevice)
        {
            mViewText.setText(R.string.ixtetec_click_bind1);
        }
        else
        {
            mViewText.setText(R.string.ixtetec_bluetooth_close1);
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
    }
}
