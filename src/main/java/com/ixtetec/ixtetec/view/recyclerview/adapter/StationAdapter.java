/*
 * Lists music stations for one sport type and lets the user pick one as that sport's music. Each
 * bind reads the sport's setting from LogicSport to mark the station already in use. A row tap
 * opens the station's track list. The use button writes the station into the setting, sends the
 * update and closes the owner. A LogicSport listener rebinds all rows after a successful settings
 * update. Station images load asynchronously, trying each image path in turn, and are kept in a
 * per-position bitmap cache.
 */
package com.ixtetec.ixtetec.view.recyclerview.adapter;

import android.graphics.Bitmap;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.alnevex.me.adapter.BaseRecycleAdapter;
import com.alnevex.me.adapter.RecycleHolder;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.ItemStationBinding;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.AmeStation;
import com.ixtetec.ixtetec.logic.data.SportSetting;
import com.ixtetec.ixtetec.proxy.OnStandardClick;
import com.ixtetec.ixtetec.view.MusicListFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StationAdapter extends BaseRecycleAdapter<AmeStation> {
    /**
     * Key into the map returned by GetSportSetting; the constructor always overwrites this
     * default.
     */
    private int mStaType = 1;
    private IxtetecFragment mOwner;
    /**
     * Decoded station images keyed by row position, filled by loadImage and checked before any
     * network request.
     */
    private Map<Integer, Bitmap> mBitmaps = new HashMap<>();

    private LogicSport.Listener mSportListener = new LogicSport.Listener() {
        @Override
        public void OnSportSettingUpdate(int nRet, String strMsg) {
            if(nRet == 0){
                notifyDataChange();
            }
        }
    };



    public StationAdapter(IxtetecFragment owner, int staType) {
        this.mOwner = owner;
        this.mStaType = staType;
        // Stays registered until removeListener is called, which the owner does when it is destroyed.
        LogicMgr.Get(LogicSport.class).AddListener(mSportListener,this.toString());
    }

    public void removeListener() {
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
    }

    @Override
    protected void setItemView(RecycleHolder holder, final AmeStation model, int position, int viewType) {
        ItemStationBinding binding = DataBindingUtil.bind(holder.itemView);
        if (binding == null) return;

        SportSetting setting = LogicMgr.Get(LogicSport.class).GetSportSetting().get(mStaType);
        // A station counts as used only when it is the first entry of the setting's music list.
        if(setting != null && !setting.musics.isEmpty() && setting.musics.get(0).id.equals(model.CategoryID)){
            binding.btnUse.setText(R.string.ixtetec_music_item_used);
            binding.btnUse.setEnabled(false);
        }else {
            binding.btnUse.setText(R.string.ixtetec_music_item_use);
            binding.btnUse.setEnabled(true);
        }
        binding.tvTitle.setText(model.Name);
        // The count string resource is a format pattern that receives model.Total.
        binding.tvCount.setText(String.format(mOwner.getResources().getString(R.string.ixtetec_music_item_count), model.Total));
        initImage(binding, model,position);

        binding.lyRoot.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                mOwner.AddFragment(R.id.actmain_fragments, MusicListFragment.getInstance(mStaType, model.CategoryID));
            }
        });
        binding.btnUse.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                // The setting is looked up again at tap time, and the tap does nothing if the
                // sport has no setting.
                final SportSetting setting = LogicMgr.Get(LogicSport.class).GetSportSetting().get(mStaType);
                if (setting == null) return;
                SportSetting.MusicData musicData = new SportSetting.MusicData();
                // The new entry has type 0 and carries the station's category id and code; the
                // setting's music switch is turned on with it.
                musicData.type = 0;
                musicData.id = model.CategoryID;
                musicData.code = model.CategoryCode;
                setting.setMusic(musicData);
                setting.music = true;

                LogicMgr.Get(LogicSport.class).UpdateSportSetting(setting);
                mOwner.goBack(false);
            }
        });
    }

    private void initImage(final ItemStationBinding itemStationBinding, final AmeStation ameStation, final int position) {
        itemStationBinding.ivIcon.setDrawableRadius(10);
        // The position tag lets a late image result check that this view still shows the same row.
        itemStationBinding.ivIcon.setTag(position);
        Bitmap bitmap = mBitmaps.get(position);
        if (bitmap != null) {
            itemStationBinding.ivIcon.setImageBitmap(bitmap);
        } else {
            itemStationBinding.ivIcon.setImageResource(R.drawable.ixtetec_runoutdoor_music_icon);
            loadImage(itemStationBinding, ameStation.ImagePathMap, position, 0);
        }

    }

    private void loadImage(final ItemStationBinding itemStationBinding, final List<AmeStation.AmeImagePath> ameImagePaths, final int position, final int i) {
        // Once every path has failed, the placeholder set by initImage stays.
        if (i >= ameImagePaths.size()) return;
        AmeStation.AmeImagePath ameImagePath = ameImagePaths.get(i);
        VolleyHttp.loadImage(itemStationBinding.ivIcon, ameImagePath.Value, new VolleyHttp.XImgResultNet() {
            @Override
            public void onResult(Bitmap decodeByteArray) {
                if (decodeByteArray == null) {
                    // A null bitmap moves on to the next path, e.g. with three paths whose first
                    // two fail, the third is used.
                    loadImage(itemStationBinding, ameImagePaths, position, i + 1);
                } else {
                    // The bitmap is cached even if the view has since moved on, so the row shows
                    // it from the cache at its next bind.
                    mBitmaps.put(position, decodeByteArray);
                    if (position == (int)itemStationBinding.ivIcon.getTag()) {
                        itemStationBinding.ivIcon.setImageBitmap(decodeByteArray);
                    }
                }
            }
        });
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_station;
    }
}
