/*
 * Shows one action of a course in a panel: a 16:9 area that loops a video or shows a still image,
 * a page counter, and scrolling lists of description text and images. Refresh takes a course, a
 * step key and an index into that step's action list, works out the position across all steps, and
 * calls LoadAction. LoadAction looks the action up through LogicSport, fetches its media with
 * VolleyHttp and rebuilds the text through LoadDesc. The previous and next buttons move the step
 * and index across step boundaries and call LoadAction again. A shared load counter drops media
 * that arrives late, and a LogicMine listener reloads the action after a description image failed.
 */
package com.ixtetec.ixtetec.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.ActionData;
import com.ixtetec.ixtetec.logic.data.CourseActionData;
import com.ixtetec.ixtetec.logic.data.CourseData;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;
import com.ixtetec.ixtetec.view.ui.IxtetecRoundRelativeLayout;
import com.ixtetec.ixtetec.view.ui.IxtetecVideoPlay;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

/**
 * Panel owned by a fragment; the back button casts the owner to FragmentCourse, so it must be
 * hosted by one.
 */
public class UICourseActionOne extends IxtetecRelativeLayout
{
    private IxtetecRoundRelativeLayout mViewRoot;
    private TextView mViewTitle;
    private ImageView mViewBack;

    private RelativeLayout mViewVideoRoot;
    private SurfaceView mViewSurface;
    private IxtetecVideoPlay mVideoPlay;
    private ImageView mViewPrevious;
    private ImageView mViewNext;
    private TextView mViewPage;

    private ScrollView mViewScroll;
    //词条名
    private LinearLayout mViewDescStep;
    private LinearLayout mViewDescBreathing;
    private LinearLayout mViewDescFeel;
    private LinearLayout mViewDescMistakes;
    private LinearLayout mViewDescDetails;

    /**
     * Course being shown; its actions map goes from a step key to the list of course-action ids
     * for that step.
     */
    private CourseData mCourse;
    /**
     * Key of the current step in mCourse.actions.
     */
    private int mStepNum;
    /**
     * Index into the current step's list, kept together with mStepNum by the navigation listeners.
     */
    private int mActionIdx;

    /**
     * One-based position of the current action counted over all steps, shown as the left number of
     * the page text.
     */
    private int mCurAction;
    /**
     * Total number of actions over all steps, recounted by each Refresh.
     */
    private int mAllAction;

    private boolean mIsImageErr = false;//是否有图片加载失败
    /** Counts the loads, so a clip or image that arrives after the user moved on is dropped. */
    private int mLoadNum = 0;

    public UICourseActionOne(FragmentActivity context, IxtetecFragment owner)
    {
        super(context, owner);

        LayoutInflater inf = LayoutInflater.from(mContext);
        mView = inf.inflate(R.layout.ixtetec_ui_course_action_one, null);
        addView(mView);

        findView();
        init();
    }

    private void findView()
    {
        mViewRoot = (IxtetecRoundRelativeLayout) (mView.findViewById(R.id.course_actionone_root));
        mViewTitle = (TextView) (mView.findViewById(R.id.course_actionone_title));
        mViewBack = (ImageView) (mView.findViewById(R.id.course_actionone_back));

        mViewVideoRoot = (RelativeLayout) (mView.findViewById(R.id.course_actionone_video_root));
        mViewSurface = (SurfaceView) (mView.findViewById(R.id.course_actionone_video));
        mViewPrevious = (ImageView) (mView.findViewById(R.id.course_actionone_previous));
        mViewNext = (ImageView) (mView.findViewById(R.id.course_actionone_next));
        mViewPage = (TextView) (mView.findViewById(R.id.course_actionone_page));

        mViewScroll = (ScrollView) (mView.findViewById(R.id.course_actionone_scroll));
        mViewDescStep = (LinearLayout) (mView.findViewById(R.id.course_actionone_step));
        mViewDescBreathing = (LinearLayout) (mView.findViewById(R.id.course_actionone_breathing));
        mViewDescFeel = (LinearLayout) (mView.findViewById(R.id.course_actionone_feel));
        mViewDescMistakes = (LinearLayout) (mView.findViewById(R.id.course_actionone_mistakes));
        mViewDescDetails = (LinearLayout) (mView.findViewById(R.id.course_actionone_details));

        // Gives the video area a 16:9 shape from the screen width with integer division, e.g.
        // width 1080 gives 9720 / 16 = 607 pixels.
        mViewVideoRoot.getLayoutParams().height = DisplayUtils.screenWidth * 9 / 16;
        mViewSurface.getLayoutParams().height = DisplayUtils.screenWidth * 9 / 16;
    }

    private void init()
    {
        mViewBack.setOnClickListener(OnBack);
        mViewPrevious.setOnClickListener(OnParevious);
        mViewNext.setOnClickListener(OnNext);

        // Rounds only the first two corners.
        mViewRoot.setRadius(60, 60, 0, 0);

        //视频相关
        mVideoPlay = new IxtetecVideoPlay(mContext, mViewSurface, true);
        mVideoPlay.SetListener(new IxtetecVideoPlay.Listener()
        {
            @Override
            public void onLoadProgress(int pro)
            {
            }

            @Override
            public void onPlayProgress(int pro)
            {
            }

            @Override
            public void onPrepared(int duration)
            {
            }

            @Override
            public void onCompletion()
            {
                // Restarting on completion makes the clip loop for as long as the panel shows it.
                mVideoPlay.Replay();
            }

            @Override
            public void onFail(String info)
            {
            }

            @Override
            public void onStateChange(int newState)
            {
            }
        });

        // Registered under this object's toString() key and removed again in onDetachedFromWindow.
        LogicMgr.Get(LogicMine.class).AddListener(mMineListener, toString());
    }

    /**
     * The parameter shadows the field of the same name, so the field is set through this.
     */
    public void Refresh(CourseData mCourse, int stepNum, int actionIdx)
    {
        mActionIdx = actionIdx;
        mStepNum = stepNum;
        mAllAction = 0;
        this.mCourse = mCourse;

        // Walks the steps in the map's iteration order, summing list sizes. For steps {1:[a,b],
        // 2:[c,d,e]} with stepNum 2 and actionIdx 1, the count is 2 when key 2 is reached, so
        // mCurAction = 2 + 1 + 1 = 4 and mAllAction ends at 5, shown as "4/5".
        for (Map.Entry<Integer, ArrayList<Integer>> entry : mCourse.actions.entrySet())
        {
            if (entry.getKey() == mStepNum)
            {
                mCurAction = mAllAction + mActionIdx + 1;
            }

            mAllAction += entry.getValue().size();
        }

        LoadAction();
    }

    public void ScrollTop()
    {
        //镜头复位
        mViewScroll.scrollTo(0, 0);
    }

    /**
     * Resolves the course-action id at mStepNum/mActionIdx to a CourseActionData, then to its
     * ActionData. It returns early, with nothing changed, if either lookup gives null.
     */
    private void LoadAction()
    {
        CourseActionData courseAction = LogicMgr.Get(LogicSport.class).GetCourseAction(mCourse.actions.get(mStepNum).get(mActionIdx));
        ActionData action = null;

        if (courseAction != null)
        {
            action = LogicMgr.Get(LogicSport.class).GetAction(courseAction.actionId);
        }

        if (action == null)
        {
            return;
        }

        mViewPage.setText(String.format(Locale.getDefault(), "%d/%d", mCurAction, mAllAction));
        // Each load takes a new number before any fetch starts; the callbacks below compare it
        // with mLoadNum so that only the newest load updates the surface.
        final int loadNum = ++mLoadNum;
        mViewTitle.setText(action.title);

        if (mVideoPlay != null)
        {
            // Stops the previous clip before the new media is fetched, so it does not keep playing
            // while the download runs.
            mVideoPlay.Stop();
        }

        // With no video URL, the action's still image is downloaded to a file and drawn on the
        // surface instead.
        if (action.videoUrl == null || action.videoUrl.equals(""))
        {
            VolleyHttp.loadFile(action.img, new VolleyHttp.FileCallBack()
            {
                @Override
                public void back(String path)
                {
                    if (path == null)
                    {
                        return;
                    }

                    // A file that does not decode to a bitmap is ignored, leaving the surface as
                    // it was.
                    final Bitmap bitmap = BitmapFactory.decodeFile(path);

                    if (bitmap == null)
                    {
                        return;
                    }

                    // The 300 ms delay runs the drawing on the surface's thread after the fetch.
                    // The load-number check inside then drops the image if a newer load started in
                    // the meantime.
                    mViewSurface.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (loadNum != mLoadNum)
                            {
                                return;
                            }
                            mViewSurface.setVisibility(VISIBLE);
                            mVideoPlay.SetBitmap(bitmap);
                        }
                    }, 300);
                }

                @Override
                public void progress(float rate)
                {}
            });
        }
        else
        {
            VolleyHttp.loadFile(action.videoUrl, new VolleyHttp.FileCallBack()
            {
                @Override
                public void back(String path)
                {
                    if (path == null)
                    {
                        return;
                    }

                    // Copied into a final local so the Runnable below can use it.
                    final String tmpPath = path;

                    mViewSurface.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (loadNum != mLoadNum)
                            {
                                return;
                            }
                            // Opens the downloaded file and starts it from position 0. Looping is
                            // handled by the onCompletion listener set in init.
                            mVideoPlay.Play(tmpPath);
                            mVideoPlay.Start(0);
                        }
                    }, 300);
                }

                @Override
                public void progress(float rate)
                {
                }
            });
        }

        LoadDesc(action);

        // Shows the arrows again one second after a load. The navigation listeners hide them, so
        // rapid taps cannot start many loads at once.
        mView.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                mViewPrevious.setVisibility(VISIBLE);
                mViewNext.setVisibility(VISIBLE);
            }
        }, 1000);
    }

    /**
     * Clears all five lists and refills them from the action. Each of step, breathing, feel and
     * mistakes is split into lines, using "\r\n" when present and "\n" otherwise, and each line
     * becomes one inflated item. An empty text still splits into one empty item.
     */
    private void LoadDesc(ActionData action)
    {
        if (action == null)
        {
            return;
        }

        // Reset for this load; any image callback below that gets a null bitmap sets it again, and
        // the LogicMine listener uses it to reload.
        mIsImageErr = false;

        mViewDescStep.removeAllViews();
        mViewDescBreathing.removeAllViews();
        mViewDescFeel.removeAllViews();
        mViewDescMistakes.removeAllViews();
        mViewDescDetails.removeAllViews();

        View viewItem;
        TextView desc;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        //步骤
        String[] strs;

        // Checks for "\r\n" first because splitting such text on "\n" alone would leave a trailing
        // "\r" on each line.
        if (action.step.contains("\r\n"))
        {
            strs = action.step.split("\r\n");
        }
        else
        {
            strs = action.step.split("\n");
        }

        for (String str : strs)
        {
            viewItem = inflater.inflate(R.layout.ixtetec_ui_action_desc_item, null);
            desc = viewItem.findViewById(R.id.action_desc_item_contect);
            desc.setText(str);
            mViewDescStep.addView(viewItem);
        }
        //呼吸
        if (action.breathing.contains("\r\n"))
        {
            strs = action.breathing.split("\r\n");
        }
        else
        {
            strs = action.breathing.split("\n");
        }

        for (String str : strs)
        {
            viewItem = inflater.inflate(R.layout.ixtetec_ui_action_desc_item, null);
            desc = viewItem.findViewById(R.id.action_desc_item_contect);
            desc.setText(str);
            mViewDescBreathing.addView(viewItem);
        }
        //感觉
        if (action.feel.contains("\r\n"))
        {
            strs = action.feel.split("\r\n");
        }
        else
        {
            strs = action.feel.split("\n");
        }

        for (String str : strs)
        {
            viewItem = inflater.inflate(R.layout.ixtetec_ui_action_desc_item, null);
            desc = viewItem.findViewById(R.id.action_desc_item_contect);
            desc.setText(str);
            mViewDescFeel.addView(viewItem);
        }

        // The feel images are added as a single block after the feel text lines, and only when the
        // list has entries.
        if (action.feelImg != null && !action.feelImg.isEmpty())
        {
            viewItem = inflater.inflate(R.layout.ixtetec_ui_action_desc_feelimg, null);
            LinearLayout layLayout = viewItem.findViewById(R.id.action_desc_feelimg_content);

            for (final String imgUrl : action.feelImg)
            {
                View itemView = inflater.inflate(R.layout.ixtetec_ui_action_desc_feelimg_item, null);
                final IxtetecImageView img = itemView.findViewById(R.id.action_desc_feelimg_item_img);
                layLayout.addView(itemView);
                img.setImageBitmap(null);

                // Each image load is posted to run after the views have been added, rather than
                // inside the loop.
                mView.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        VolleyHttp.loadImage(img, imgUrl, new VolleyHttp.ImageCallBack()
                        {
                            @Override
                            public void back(Bitmap bitmap)
                            {
                                if (bitmap == null)
                                {
                                    // Records the failure only; the item stays blank until a
                                    // reload.
                                    mIsImageErr = true;
                                }
                            }
                        });
                    }
                });
            }

            mViewDescFeel.addView(viewItem);
        }
        //易错
        if (action.mistakes.contains("\r\n"))
        {
            strs = action.mistakes.split("\r\n");
        }
        else
        {
            strs = action.mistakes.split("\n");
        }

        for (String str : strs)
        {
            viewItem = inflater.inflate(R.layout.ixtetec_ui_action_desc_item, null);
            desc = viewItem.findViewById(R.id.action_desc_item_contect);
            desc.setText(str);
            mViewDescMistakes.addView(viewItem);
        }

        // Each detail becomes a card with a rounded image and its text lines numbered from 1, e.g.
        // texts "x" and "y" show as "1.x" and "2.y".
        if (action.details != null && !action.details.isEmpty())
        {
            viewItem = inflater.inflate(R.layout.ixtetec_ui_action_desc_detailed, null);
            LinearLayout layLayout = viewItem.findViewById(R.id.action_desc_detailed_content);

            for (ActionData.Detail detail : action.details)
            {
                View itemView = inflater.inflate(R.layout.ixtetec_ui_action_desc_detailed_item, null);
                final IxtetecRoundRelativeLayout laybg = itemView.findViewById(R.id.action_desc_detailed_item_img_bg);
                final IxtetecImageView img = itemView.findViewById(R.id.action_desc_detailed_item_img);
                LinearLayout layText = itemView.findViewById(R.id.action_desc_detailed_item_text_root);
                // Numbering restarts at 1 for each detail.
                int index = 1;

                for (String text : detail.desc)
                {
                    View textView = inflater.inflate(R.layout.ixtetec_ui_action_desc_detailed_item_text, null);
                    TextView tv = textView.findViewById(R.id.action_desc_detailed_item_text);
                    tv.setText(String.format(Locale.getDefault(), "%d.%s", index++, text));
                    layText.addView(textView);
                }

                laybg.setRadius(10, 10, 10, 10);
                final String imgUrl = detail.img;
                img.setImageBitmap(null);

                mView.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        VolleyHttp.loadImage(img, imgUrl, new VolleyHttp.ImageCallBack()
                        {
                            @Override
                            public void back(Bitmap bitmap)
                            {
                                if (bitmap == null)
                                {
                                    mIsImageErr = true;
                                }
                            }
                        });
                    }
                });
                layLayout.addView(itemView);
            }

            mViewDescDetails.addView(viewItem);
        }
    }

    /**
     * Stops playback and unregisters the listener added in init, so the panel is not called back
     * after it leaves the window.
     */
    @Override
    protected void onDetachedFromWindow()
    {
        if (mVideoPlay != null)
        {
            mVideoPlay.Stop();
        }

        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);
        super.onDetachedFromWindow();
    }

    /**
     * Unlike the other calls here, Stop and Start use mVideoPlay without a null check, so they
     * rely on init having run.
     */
    public void Stop()
    {
        mVideoPlay.Stop();
    }

    public void Start()
    {
        mVideoPlay.Start(0);
    }

    /**
     * Reloads the whole action, including media and text, when a description image failed and a
     * status callback reports code 200.
     */
    private LogicMine.Listener mMineListener = new LogicMine.Listener()
    {
        @Override
        public void OnGetAliyunSts(int code)
        {
            // The flag check means a 200 status causes no reload when every image loaded.
            if (mIsImageErr && code == 200)
            {
                LoadAction();
            }
        }
    };

    /**
     * Stops the clip before asking the owning FragmentCourse to hide this panel.
     */
    private IxtetecOnMultiClickListener OnBack = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View v)
        {
            if (mVideoPlay != null)
            {
                mVideoPlay.Stop();
            }

            ((FragmentCourse) mOwner).HideAction();
        }
    };

    private IxtetecOnMultiClickListener OnParevious = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View v)
        {
            // Position 1 is the first action, so there is nothing before it.
            if (mCurAction <= 1)
            {
                return;
            }

            mCurAction--;
            mActionIdx--;

            // When the index goes below zero, it moves to the last index of the step that comes
            // before the current one in iteration order. For steps {1:[a,b], 2:[c]} at step 2
            // index 0, it goes to step 1 index 1.
            if (mActionIdx < 0)
            {
                Map.Entry<Integer, ArrayList<Integer>> last = null;

                for (Map.Entry<Integer, ArrayList<Integer>> entry : mCourse.actions.entrySet())
                {
                    if (entry.getKey() == mStepNum)
                    {
                        // If the current step is the first entry, last stays null and the step and
                        // index are not changed.
                        if (last != null)
                        {
                            mActionIdx = last.getValue().size() - 1;
                            mStepNum = last.getKey();
                        }

                        break;
                    }

                    last = entry;
                }
            }

            // Hidden until LoadAction's one-second timer shows them again.
            mViewPrevious.setVisibility(GONE);
            mViewNext.setVisibility(GONE);

            LoadAction();
        }
    };

    private IxtetecOnMultiClickListener OnNext = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View v)
        {
            // Stops at the last position counted by Refresh.
            if (mCurAction >= mAllAction)
            {
                return;
            }

            mCurAction++;
            mActionIdx++;

            // Past the end of the current step's list, it moves to index 0 of the next step in
            // iteration order. For steps {1:[a,b], 2:[c]} at step 1 index 1, the index becomes 2,
            // which is equal to the size, so it goes to step 2 index 0.
            if (mActionIdx >= mCourse.actions.get(mStepNum).size())
            {
                boolean isHit = false;

                for (Map.Entry<Integer, ArrayList<Integer>> entry : mCourse.actions.entrySet())
                {
                    // isHit is set on the current step's entry, so the entry after it is the one
                    // taken here.
                    if (isHit)
                    {
                        mActionIdx = 0;
                        mStepNum = entry.getKey();
                        break;
                    }

                    if (entry.getKey() == mStepNum)
                    {
                        isHit = true;
                    }
                }
            }

            mViewPrevious.setVisibility(GONE);
            mViewNext.setVisibility(GONE);

            LoadAction();
        }
    };
}
