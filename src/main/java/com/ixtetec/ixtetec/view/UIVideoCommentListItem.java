/*
 * A comment row that shows one video comment's avatar, user name, date and text, and sets its
 * divider lines from its place in the list. setVideoComment stores the comment and fills the
 * views. A non-empty avatar path is loaded through VolleyHttp in a posted task, with
 * icon_avatar_img as the placeholder. setFirstItem and setLastItem let the caller choose which of
 * the three divider lines are visible.
 */
package com.ixtetec.ixtetec.view;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.data.VideoComment;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.io.File;

public class UIVideoCommentListItem extends IxtetecRelativeLayout {

    /**
     * Read again by the posted image task, so that task uses whichever comment is set when it
     * runs.
     */
    private VideoComment mVideoComment = null;

    private IxtetecCircleImageView mViewUserImg;
    private TextView mViewUserName;
    private TextView mViewDate;
    private TextView mViewComment;

    private View mViewLine1, mViewLine2, mViewLine3;

    public UIVideoCommentListItem(FragmentActivity context, IxtetecFragment owner) {
        super(context, owner);
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_video_comment_list_item, null);
        addView(mView);
        findView();
        init();
    }

    private void findView() {
        mViewUserImg = (IxtetecCircleImageView) mView.findViewById(R.id.video_comment_list_item_icon);
        mViewUserName = (TextView) mView.findViewById(R.id.video_comment_list_item_name);
        mViewDate = (TextView) mView.findViewById(R.id.video_comment_list_item_date);
        mViewComment = (TextView) mView.findViewById(R.id.video_comment_list_item_content);
        mViewLine1 = mView.findViewById(R.id.video_comment_list_item_line1);
        mViewLine2 = mView.findViewById(R.id.video_comment_list_item_line2);
        mViewLine3 = mView.findViewById(R.id.video_comment_list_item_line3);
    }

    private void init() {

    }

    public void setVideoComment(VideoComment videoComment) {
        this.mVideoComment = videoComment;
        // A null comment is stored and the method returns, leaving the previous content on screen.
        if (videoComment == null) {
            return;
        }
        if (!videoComment.userImg.isEmpty()) {
            // The image load is deferred to the view's queue. If setVideoComment is called again
            // before the task runs, the task loads the newer comment's avatar.
            mViewUserImg.post(new Runnable() {
                @Override
                public void run() {
                    if (mVideoComment == null) {
                        return;
                    }
                    VolleyHttp.loadImageNoClip(mViewUserImg, mVideoComment.userImg, R.drawable.icon_avatar_img);
                }
            });
        } else {
            // Otherwise the path is tried as a local file, and the default avatar is shown when no
            // such file exists.
            File file = new File(mVideoComment.userImg);
            if (file.exists()) {
                mViewUserImg.setImageURI(Uri.fromFile(file));
            } else {
                mViewUserImg.setImageResource(R.drawable.icon_avatar_img);
            }
        }
        mViewUserName.setText(mVideoComment.userName);
        mViewDate.setText(mVideoComment.created_at);
        mViewComment.setText(mVideoComment.comment);
    }

    public void setFirstItem(boolean isFirst) {
        // line1 is shown only above the first item.
        mViewLine1.setVisibility(isFirst ? VISIBLE : GONE);
    }

    public void setLastItem(boolean isLast) {
        // The last item swaps line2 for line3, so exactly one of the two is visible on every row.
        mViewLine2.setVisibility(isLast ? GONE : VISIBLE);
        mViewLine3.setVisibility(isLast ? VISIBLE : GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
