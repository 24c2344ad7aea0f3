/*
 * Shows the signed-in user's QR code screen. onCreateView inflates the layout and applies the
 * status-bar font setting, then findView binds the views and init wires the header and share
 * listeners and fills in the content. init reads the user data from LogicMine and, when it exists,
 * shows the qrCode value in a formatted label and encodes the same text into the bitmap field. The
 * share click depends on that field, so sharing works only after init has produced an image.
 * Otherwise the click shows a tip.
 */
package com.ixtetec.ixtetec.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.yzq.zxinglibrary.encode.CodeCreator;

public class FragmentQrCode extends IxtetecFragment
{
    /**
     * Generated QR image. It stays null when init found no user data, and the share click tests
     * for that.
     */
    private Bitmap bitmap;
    private UIHead mViewHead;
    private TextView mViewUserId;
    private TextView mViewShare;
    private ImageView mViewQrCodeImg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mContext = getActivity();
        mView = inflater.inflate(R.layout.ixtetec_fragment_qrcode, null);
        StatusUtils.setStatusFontColor(getActivity(), true);

        findView();
        init();

        return mView;
    }

    private void findView()
    {
        mViewHead = (UIHead) mView.findViewById(R.id.head);
        mViewQrCodeImg = (ImageView)mView.findViewById(R.id.view_qrcode_img);
        mViewUserId = (TextView)mView.findViewById(R.id.view_qrcode_tv);
        mViewShare = (TextView)mView.findViewById(R.id.view_share_qrCode);
    }

    private void init()
    {
        mViewHead.setOnClickButtonListener(OnHead);
        mViewShare.setOnClickListener(OnShare);

        mViewHead.setTitle(mContext.getResources().getString(R.string.ixtetec_mine_QRcode));
        UserData data = LogicMgr.Get(LogicMine.class).GetUserData();
        // With no user data, the label and image keep their layout defaults and bitmap stays null.
        if (data == null)
            return;
        mViewUserId.setText(String.format(mContext.getResources().getString(R.string.ixtetec_mine_userid), String.valueOf(data.qrCode)));
        // The label and the image both use String.valueOf(data.qrCode), so the code encodes
        // exactly the text shown. The image is 256 by 256.
        bitmap = CodeCreator.createQRCode(String.valueOf(data.qrCode), 256, 256, null);
        mViewQrCodeImg.setImageBitmap(bitmap);
    }

    private UIHead.OnClickButtonListener OnHead = new UIHead.OnClickButtonListener()
    {
        @Override
        public void onBack()
        {
            goBack(false);
        }

        @Override
        public void onClickItem(View v)
        {
        }
    };
    private IxtetecOnMultiClickListener OnShare = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View v)
        {
            if (bitmap == null)
            {
                Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_mine_QRcode_invaild));
                return;
            }

            // The bitmap travels as a Parcelable argument under "qrCodeImg", with "type" set to 5.
            // The share fragment is added to the main fragment container.
            FragmentStateShare fragmentStateShare = new FragmentStateShare();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 5);
            bundle.putParcelable("qrCodeImg", bitmap);
            fragmentStateShare.setArguments(bundle);
            AddFragment(R.id.actmain_fragments, fragmentStateShare);
        }
    };
    /**
     * onCreateView does not run again when the fragment is only unhidden, so the status-bar font
     * setting is re-applied here.
     */
    @Override
    public void onHiddenChanged(final boolean hidden)
    {
        super.onHiddenChanged(hidden);
        if (!hidden)
            StatusUtils.setStatusFontColor(getActivity(), true);
    }
}
