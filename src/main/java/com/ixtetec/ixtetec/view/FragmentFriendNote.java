/*
 * Lets the user edit the note of one friend, passed in the arguments under "FriendData", and sends
 * a changed note through LogicMine before going back. onCreateView inflates the layout and reads
 * the argument, and findView must run before init because init uses the views it looks up. A
 * stored note equal to the string "null" stands for no note. Such a note is not shown in the
 * field, and an empty entry is sent as null and kept locally as "null". The static
 * FriendData.ISUPDATE flag is raised after each change is sent.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.FriendData;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;

public class FragmentFriendNote extends IxtetecFragment{

    private UIHead mViewHead;
    private EditText mViewEditText;
    private TextView mViewBtn;

    /**
     * Friend whose note is edited; null when no arguments were passed, in which case the field
     * stays empty and confirm only goes back.
     */
    private FriendData mFriendData;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContext = getActivity();

        mView = inflater.inflate(R.layout.ixtetec_fragment_friend_note, null);
        StatusUtils.setStatusFontColor(getActivity(), true);
        if (getArguments() != null) {
            mFriendData = (FriendData) getArguments().getSerializable("FriendData");
        }

        findView();

        init();

        return mView;
    }

    private void findView() {
        mViewHead = (UIHead)mView.findViewById(R.id.view_head);
        mViewEditText = (EditText)mView.findViewById(R.id.friend_note_edit);
        mViewBtn = (TextView)mView.findViewById(R.id.confirm_btn);
    }

    private void init() {
        mViewHead.setOnClickButtonListener(OnHead);
        mViewBtn.setOnClickListener(OnSend);
        mViewHead.setTitle(mContext.getResources().getString(R.string.ixtetec_mine_add_friend_note));
        mViewEditText.setFocusable(true);
        mViewEditText.setFocusableInTouchMode(true);
        mViewEditText.requestFocus();
        // A note of "null" is not put in the field; setting the selection to the text length puts
        // the cursor after the existing note.
        if (mFriendData != null && !mFriendData.note.equals("null")) {
            mViewEditText.setText(mFriendData.note);
            mViewEditText.setSelection(mViewEditText.getText().length());
        }
    }

    private IxtetecOnMultiClickListener OnSend = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            String note = String.valueOf(mViewEditText.getText());
            // An update is sent only when the text differs from the stored note and is not the
            // empty-versus-"null" pair, which both mean no note. Example: stored "null" with empty
            // text skips the update, while stored "Bob" with empty text sends null and stores
            // "null".
            if (mFriendData != null && !mFriendData.note.contentEquals(note)
                    && !(note.equals("") && mFriendData.note.equals("null"))) {
                LogicMgr.Get(LogicMine.class).UpdataFriendNote(mFriendData.qrCode, note.equals("") ? null : note);
                mFriendData.note = note.equals("") ? "null" : note;
                FriendData.ISUPDATE = true;
                goBack(false);
            } else {
                goBack(false);
            }
        }
    };

    private UIHead.OnClickButtonListener OnHead = new UIHead.OnClickButtonListener() {
        @Override
        public void onClickItem(View view) {

        }

        @Override
        public void onBack() {
            goBack(false);
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The status bar font color is reapplied each time the fragment is shown again, not only
        // when it is created.
        if (!hidden)
            StatusUtils.setStatusFontColor(getActivity(), true);
    }
}
