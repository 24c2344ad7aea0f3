/*
 * Shows the host games from LogicSport as a horizontal RecyclerView, keeping only games that have
 * both an Android package name and an Android URL. If none qualify, the section is hidden and
 * reports 0 height; if some do, it reports its measured height after layout. The list is rebuilt
 * whenever LogicSport reports a successful OnGetHostGameInfo. It also serves as a FragmentTrain
 * item, so setTopAlpha tints its header title.
 */
package com.ixtetec.ixtetec.view;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.IxtetecUiStateHostGameBinding;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.GameInfoData;
import com.ixtetec.ixtetec.service.DownloadService;
import com.ixtetec.ixtetec.view.recyclerview.adapter.StateHostGameAdapter;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.ArrayList;

public class UIStateHostGame extends IxtetecRelativeLayout implements FragmentTrain.TrainMainItem{

    private StateHostGameAdapter mAdapter;
    private FragmentTrain.TrainMainItemCallback mCallBack;

    private IxtetecUiStateHostGameBinding mBinding;

    public UIStateHostGame(FragmentActivity context, IxtetecFragment owner, FragmentTrain.TrainMainItemCallback callBack) {
        super(context, owner);
        // Data binding inflates the layout and attaches it to this view; mBinding gives access to
        // the RecyclerView and the header title.
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.ixtetec_ui_state_host_game, this, true);
        mView = mBinding.getRoot();
        mCallBack = callBack;
        init();
    }

    private void init() {
        LogicMgr.Get(LogicSport.class).AddListener(mSportListener, this.toString());
        setGameInfo();
    }

    public void setItemCallback(FragmentTrain.TrainMainItemCallback callback) {
        mCallBack = callback;
    }

    private void setGameInfo() {
        ArrayList<GameInfoData> list = LogicMgr.Get(LogicSport.class).getHostGameInfos();
        ArrayList<GameInfoData> dataGames = new ArrayList<>();
        for (GameInfoData gameInfoData : list) {
            // Empty strings are excluded, so a game without an Android package or download URL is
            // never listed.
            if(!gameInfoData.packageNameAnd.equals("")
                    && !gameInfoData.urlAnd.equals("")) {
                dataGames.add(gameInfoData);
            }
        }

        if (dataGames.isEmpty()) {
            setVisibility(View.GONE);
            if(mCallBack != null){
                mCallBack.heightChange(this, 0);
            }
        } else {
            setVisibility(View.VISIBLE);
            // The height is read in a posted task because the root has no measured height until
            // the layout pass that follows the visibility change.
            mBinding.getRoot().post(() -> {
                if (mCallBack != null) {
                    mCallBack.heightChange(UIStateHostGame.this, mBinding.getRoot().getHeight());
                }
            });
            // A new adapter is created on each refresh, so the game list is replaced instead of
            // merged.
            mAdapter = new StateHostGameAdapter(mContext);
            mBinding.rv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
            mBinding.rv.setAdapter(mAdapter);
            mAdapter.setData(dataGames);
        }
    }

    private LogicSport.Listener mSportListener = new LogicSport.Listener() {
        @Override
        public void OnGetHostGameInfo(int nRet, String strInfo) {
            // Only a zero result rebuilds the list; other results leave the current games on
            // screen.
            if (nRet == 0) {
                setGameInfo();
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removed before being added so that attaching again after init() leaves the listener
        // registered once.
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
        LogicMgr.Get(LogicSport.class).AddListener(mSportListener, this.toString());
    }

    @Override
    protected void onDetachedFromWindow() {
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
        java.util.List<GameInfoData> list;
        if(mAdapter != null){
            // Each listed game's download callback is cleared, so progress updates stop reaching
            // the adapter's views once the section is detached.
            list = mAdapter.getList();
            for (GameInfoData gameInfoData : list) {
                DownloadService.setCallback(gameInfoData.urlAnd, null);
            }
        }
        super.onDetachedFromWindow();
    }


    @Override
    public void setTopAlpha(float alpha) {
        // Blends the red channel of ixtetec_text_dark toward white as alpha goes from 0 to 1,
        // producing a gray. For example, with n = 51 and alpha 0.5: 51 + 204*0.5 = 153. The int
        // cast truncates any fraction.
        int n = Color.red(mContext.getResources().getColor(R.color.ixtetec_text_dark));
        n = (int)(n + (255-n)*alpha);
        mBinding.tvHeadTitle.setTextColor(Color.rgb(n, n, n));
    }
}
