/*
 * Lists location choices of three kinds: a "don't show position" row, a city-only row and a
 * point-of-interest row backed by an AMap PoiItem. The row that matches the selected-location
 * string gets a visible check mark. Each Data's type field drives both getItemViewType and the
 * layout choice. setItemView builds a key for the row in a way that depends on its kind and
 * compares it with mSelectedLocation, so setData must run before any row binds. Tapping a row
 * hands its Data to the listener.
 */
package com.ixtetec.ixtetec.view.recyclerview.adapter;

import android.content.Context;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.amap.api.services.core.PoiItem;
import com.alnevex.me.adapter.BaseRecycleAdapter;
import com.alnevex.me.adapter.RecycleHolder;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.ItemSurroundingLocationBinding;
import com.ixtetec.ixtetec.databinding.ItemSurroundingLocationNoBinding;
import com.ixtetec.ixtetec.other.listener.AdapterListener;
import com.ixtetec.ixtetec.proxy.OnStandardClick;

import java.util.List;

public class SurroundingLocationAdapter extends BaseRecycleAdapter<SurroundingLocationAdapter.Data>{

    private Context mContext;
    /**
     * Selection key. It is compared with the localized no-location text, with a city name, or with
     * a "city,title" string, depending on the row kind.
     */
    private String mSelectedLocation;
    private AdapterListener<Data> listener;

    public void setListener(AdapterListener<Data> listener) {
        this.listener = listener;
    }

    /**
     * The selection is stored before the list goes to the base addData, so rows bound afterwards
     * use the new key.
     */
    public void setData(List<Data> list, String selectedLocation){
        mSelectedLocation = selectedLocation;
        addData(list);
    }
    public SurroundingLocationAdapter(Context context){
        this.mContext = context;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        // Types 2 and 3 share one layout; any other value throws.
        switch (viewType){
            case Data.DATA_TYPE_NO_LOCATION: return R.layout.item_surrounding_location_no;
            case Data.DATA_TYPE_CITY_ONLY:
            case Data.DATA_TYPE_NORMAL: return R.layout.item_surrounding_location;
            default: throw new RuntimeException("没有找到对应的布局.");
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type is read straight from the Data, so it must be one of the three constants, or
        // getItemLayoutId throws.
        return list.get(position).type;
    }

    @Override
    protected void setItemView(final RecycleHolder holder, final Data model, int position, int viewType) {
        switch (viewType){
            case Data.DATA_TYPE_NO_LOCATION:
                ItemSurroundingLocationNoBinding noLocationBinding = DataBindingUtil.bind(holder.itemView);
                if (null == noLocationBinding) return;

                // The no-location row counts as selected when the key equals the localized "don't
                // show position" string.
                if (mSelectedLocation.equals(mContext.getString(R.string.ixtetec_surrounding_location_dont_show_position))) {
                    noLocationBinding.ivSelected.setVisibility(View.VISIBLE);
                } else {
                    noLocationBinding.ivSelected.setVisibility(View.INVISIBLE);
                }
                break;

            case Data.DATA_TYPE_CITY_ONLY:
                ItemSurroundingLocationBinding cityOnlyBinding = DataBindingUtil.bind(holder.itemView);
                if (null == cityOnlyBinding) return;

                cityOnlyBinding.tvTitle.setText(model.city);
                cityOnlyBinding.tvSubtitle.setText(mContext.getResources().getString(R.string.ixtetec_surrounding_location_current_position));
                // The city-only row counts as selected when the key equals its city name.
                if (mSelectedLocation.equals(model.city)) {
                    cityOnlyBinding.ivSelected.setVisibility(View.VISIBLE);
                } else {
                    cityOnlyBinding.ivSelected.setVisibility(View.INVISIBLE);
                }
                break;

            case Data.DATA_TYPE_NORMAL:
                ItemSurroundingLocationBinding normalBinding = DataBindingUtil.bind(holder.itemView);
                if (null == normalBinding) return;

                PoiItem mPoiItem = model.poiItem;
                normalBinding.tvTitle.setText(mPoiItem.getTitle());

                // A positive distance is formatted together with the snippet through the
                // description string. A distance of zero or less shows the snippet alone.
                if (mPoiItem.getDistance() > 0) {
                    normalBinding.tvSubtitle.setText(String.format(
                            mContext.getString(R.string.ixtetec_surrounding_location_description),
                            mPoiItem.getDistance(),
                            mPoiItem.getSnippet()));
                } else {
                    normalBinding.tvSubtitle.setText(mPoiItem.getSnippet());
                }
                // The key is built as city name and title joined by a comma; for example, city "A"
                // and title "B" give "A,B".
                if (mSelectedLocation.equals(String.format("%s,%s", mPoiItem.getCityName(), mPoiItem.getTitle()))) {
                    normalBinding.ivSelected.setVisibility(View.VISIBLE);
                } else {
                    normalBinding.ivSelected.setVisibility(View.INVISIBLE);
                }
                break;

            default: throw new RuntimeException("没有找到对应的布局.");
        }
        // Reached only after a successful bind, because a null binding returns early and leaves
        // the row without this listener.
        holder.itemView.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                if (null == listener)
                    return;
                listener.itemOnClick(model);
            }
        });
    }


    /**
     * The type field chooses which other fields are read: city for city-only rows, poiItem for
     * normal rows, and neither for the no-location row.
     */
    public static class Data{
        public PoiItem poiItem;
        public boolean isSelected;
        public int type;
        public String city;

        public static final int DATA_TYPE_NO_LOCATION = 1;
        public static final int DATA_TYPE_CITY_ONLY = 2;
        public static final int DATA_TYPE_NORMAL = 3;
    }

}
