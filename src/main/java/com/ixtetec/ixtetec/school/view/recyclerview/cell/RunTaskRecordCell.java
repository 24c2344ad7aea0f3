/*
 * Binds one scoring-run record: title, update time, duration, distance in km, calories, and a
 * pass, fail or invalid status. Invalid records also get a gray heart icon. A tap opens the
 * record's detail fragment inside the owner fragment. A long press on an unverified record asks
 * for confirmation before handing the record to the delete listener set through setOnDelete. Each
 * bind also asks LogicSport for the sport data linked to the record's data id.
 */
package com.ixtetec.ixtetec.school.view.recyclerview.cell;

import android.content.Context;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.ItemScoringRunTaskRecordBinding;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.RunTaskRecordData;
import com.ixtetec.ixtetec.other.listener.AdapterListener;
import com.ixtetec.ixtetec.proxy.OnStandardClick;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.view.DialogConfirm;
import com.ixtetec.ixtetec.view.FragmentRunoutdoorRecord2;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseCell;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseViewHolder;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

import java.util.Locale;

public class RunTaskRecordCell extends RVBaseCell<RunTaskRecordData> {
    private IxtetecFragment mOwner;
    /**
     * Null until setOnDelete is called. While it is null, no long-press delete is offered.
     */
    AdapterListener<RunTaskRecordData> mOnDeleteListener;

    public RunTaskRecordCell(IxtetecFragment owner,RunTaskRecordData runTaskRecordData) {
        super(runTaskRecordData);
        mOwner = owner;
    }

    public void setOnDelete(AdapterListener<RunTaskRecordData> onDelete) {
        mOnDeleteListener = onDelete;
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        final ItemScoringRunTaskRecordBinding binding = DataBindingUtil.bind(holder.itemView);
        if(binding == null)
            return;
        final Context context = holder.itemView.getContext();
        binding.tvTitle.setText(R.string.ixtetec_sport_scoring_run);
        binding.tvTime.setText(mData.getUpdated_at());
        // Record length is multiplied by 1000 before being split into hours, minutes and seconds.
        // The three parts are printed with %d and no padding, so 1, 5 and 3 show as 1:5:3.
        int[] durationArr = DateUtils.time2HHmmss(mData.getTimeLen() * 1000);
        binding.tvDuration.setText(String.format(Locale.getDefault(), "%d:%d:%d", durationArr[0],
                durationArr[1],
                durationArr[2]));
        // Distance is divided by 1000.0f before the km format, so 2500 shows as 2.5.
        binding.tvDistance.setText(String.format(context.getString(R.string.ixtetec_dir_unit_km_format),
                mData.getDistance()/1000.0f));
        binding.tvBurning.setText(String.format(context.getString(R.string.ixtetec_calorie_format),
                mData.getBurning()));
        binding.ivImage.setImageResource(R.drawable.ic_scoring_run_heart);
        // A verified, standard record shows the pass text and score in orange. A verified but
        // non-standard record shows the fail text in red. Any unverified record counts as invalid
        // whatever its standard flag.
        if (mData.isStandard() && mData.isVerify()) {
            StringBuilder builder = new StringBuilder();
            builder.append(context.getString(R.string.scoring_run_record_pass)).append(" ").append(mData.getScore());
            binding.tvRecordStatus.setText(builder);
            binding.tvRecordStatus.setTextColor(context.getResources().getColor(R.color.orange_lib));
        } else if(!mData.isStandard() && mData.isVerify()){
            binding.tvRecordStatus.setText(R.string.scoring_run_record_flunk);
            binding.tvRecordStatus.setTextColor(context.getResources().getColor(R.color.red_lib));
        } else {
            binding.tvRecordStatus.setText(R.string.scoring_run_record_invalid);
            binding.ivImage.setImageResource(R.drawable.ic_scoring_run_heart_gray);
            binding.tvRecordStatus.setTextColor(context.getResources().getColor(R.color.red_lib));
        }

        // The tap handler is reattached on every bind, so a recycled view always opens the record
        // it currently shows.
        binding.getRoot().setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View view) {
                jumpToRecordDetail(mData);
            }
        });

        // Delete is offered only for unverified records that have a delete listener, and it runs
        // only after the user confirms. Returning true consumes the long press, so the tap handler
        // does not also fire on release.
        if (!mData.isVerify() && mOnDeleteListener != null) {
            binding.getRoot().setOnLongClickListener(v -> {
                DialogConfirm.ShowDialog(mOwner.getActivity(), -1, R.string.ixtetec_delete_sport_data_tips, R.string.ixtetec_confirm, R.string.ixtetec_cancel, 0, new DialogConfirm.Callback() {
                    @Override
                    public void OnConfirm() {
                        mOnDeleteListener.itemOnClick(mData);
                    }

                    @Override
                    public void OnCancel() {

                    }
                });
                return true;
            });
        } else {
            // Removing the long-press handler stops a recycled view from offering delete on a
            // verified record.
            binding.getRoot().setOnLongClickListener(null);
        }

        // Requests the record's sport data on every bind, including rebinds while scrolling.
        // Nothing in this method uses the result.
        LogicMgr.Get(LogicSport.class).GetSport(mData.getDataId());  // 请求数据




    }

    /**
     * Builds the detail fragment from the record id and data id with three false flags. The owner
     * then adds it to the main fragment container.
     */
    private void jumpToRecordDetail(RunTaskRecordData runTaskRecordData) {
        FragmentRunoutdoorRecord2 instance = FragmentRunoutdoorRecord2.getInstance(runTaskRecordData.getId(), runTaskRecordData.getDataId(), false, false, false);
        mOwner.AddFragment(R.id.actmain_fragments,instance);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.item_scoring_run_task_record;
    }
}
