/*
 * Binds one of the user's ground reservations into a card. The card shows fixed labels, venue
 * fields, the students with their numbers, start and end times, and a colored status. Only status
 * 1 adds a sport-photo section, which depends on whether any student has a positive task id and on
 * the completion state. State 0 lets the reservation's creator tap through to the item listener.
 * Later states show up to two uploaded images or a review text. Tapping an image opens a viewer
 * hosted by the owner fragment.
 */
package com.ixtetec.ixtetec.school.view.recyclerview.cell;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.google.gson.Gson;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.ItemReserveOfMineBinding;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.data.SportGroundReserveData;
import com.ixtetec.ixtetec.logic.data.StudentData;
import com.ixtetec.ixtetec.other.listener.AdapterListener;
import com.ixtetec.ixtetec.other.viewer.core.SimpleViewerPhoto;
import com.ixtetec.ixtetec.other.viewer.custom.IxtetecSimpleViewer;
import com.ixtetec.ixtetec.proxy.OnStandardClick;
import com.ixtetec.ixtetec.school.logic.LogicSchool;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.DensityUtil;
import com.ixtetec.ixtetec.utils.GlideUtil;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseCell;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseViewHolder;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ItemReserveOfMineCell extends RVBaseCell<SportGroundReserveData> {


    /**
     * Fragment that hosts the photo viewer opened from the thumbnails.
     */
    private IxtetecFragment mOwner;

    /**
     * The item listener goes to the base cell, which exposes it as mOnItemClickListener. Here it
     * is fired only from the add-photo text.
     */
    public ItemReserveOfMineCell(IxtetecFragment owner, SportGroundReserveData sportGroundReserveData, AdapterListener<SportGroundReserveData> onItemClickListener) {
        super(sportGroundReserveData, onItemClickListener);
        mOwner = owner;
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        final ItemReserveOfMineBinding binding = DataBindingUtil.bind(holder.itemView);
        if(binding == null)
            return;
        final Context context = holder.itemView.getContext();
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) binding.getRoot().getLayoutParams();
        // Every card after the first gets a 16dp gap above it. The first card is set back to zero
        // because a recycled view may still carry the gap from another position.
        if (position != 0) {
            layoutParams.topMargin = DensityUtil.dip2px(context, 16);
        } else {
            layoutParams.topMargin = DensityUtil.dip2px(context, 0);
        }
        binding.includeSchoolName.tvText.setText(R.string.ground_reserve_school_name);
        binding.includeSchoolArea.tvText.setText(R.string.ground_reserve_school_area);
        binding.includeGroundType.tvText.setText(R.string.ground_reserve_place_type);
        binding.includeGroundName.tvText.setText(R.string.ground_reserve_place_name);
        binding.includeGroundNum.tvText.setText(R.string.ground_reserve_place_id);
        binding.tvSportStaff.setText(R.string.ground_reserve_sport_staff);
        binding.includeBeginTime.tvText.setText(R.string.ground_reserve_begin);
        binding.includeEndTime.tvText.setText(R.string.ground_reserve_end);
        binding.includeStatus.tvText.setText(R.string.ground_reserve_status);

        binding.includeSchoolName.tvTextValue.setText(mData.getSchool());
        binding.includeSchoolArea.tvTextValue.setText(mData.getCampus());
        binding.includeGroundType.tvTextValue.setText(mData.getTypeName());
        binding.includeGroundName.tvTextValue.setText(mData.getSportGroundName());
        // The ground number is passed through String.valueOf before being set as text.
        binding.includeGroundNum.tvTextValue.setText(String.valueOf(mData.getSportGroundNumName()));
        StringBuilder builder = new StringBuilder();
        // Each student becomes one line of class, name and number ending in a newline. The trim
        // below removes the last newline, and an empty list leaves an empty value.
        Stream.of(mData.getStudents()).forEach(studentData -> builder.append(String.format("%s·%s(学号：%s)\n",studentData.getClazz(),
                studentData.getName(),studentData.getStudentNumber())));
        binding.tvSportStaffValue.setText(builder.toString().trim());

        // Times are stored in seconds and multiplied by 1000L into long milliseconds before
        // formatting with the server time pattern. For example, 1600000000 becomes 1600000000000.
        binding.includeBeginTime.tvTextValue.setText(DateUtils.TimeToDate(context.getResources().getString(R.string.ixtetec_server_timeform),mData.getBeginTime()*1000L));
        binding.includeEndTime.tvTextValue.setText(DateUtils.TimeToDate(context.getResources().getString(R.string.ixtetec_server_timeform),mData.getEndTime()*1000L));
        String status = "";
        // Status 0 and status 1 each get their own label. Any other value falls through to the
        // third label.
        if (mData.getStatus() == 0) {
            status = context.getString(R.string.ground_reserve_status0);
        } else if (mData.getStatus() == 1) {
            status = context.getString(R.string.ground_reserve_status1);
        } else {
            status = context.getString(R.string.ground_reserve_status2);
        }
        binding.includeStatus.tvTextValue.setText(status);

        // The text color follows the same split: 0 is coral, 1 is blue, and any other value is
        // black text.
        binding.includeStatus.tvTextValue.setTextColor(mData.getStatus() == 0 ? context.getResources().getColor(R.color.ixtetec_coral)
                : (mData.getStatus() == 1 ? context.getResources().getColor(R.color.blue) : context.getResources().getColor(R.color.black_text)));
        // Only status 1 can show the photo section. Every other status hides both the summary row
        // and the thumbnail block.
        if (mData.getStatus() == 1) {
            boolean hasTask = false;
            // Every student is checked. A single positive task id is enough to treat the
            // reservation as having a task.
            for (StudentData studentData : mData.getStudents()) {
                long taskId = studentData.getTaskId();
                if (taskId > 0) {
                    hasTask = true;
                }
            }
            if (!hasTask) {
                //没有任务id时，不显示运动照片
                binding.includeSportPhoto.getRoot().setVisibility(View.GONE);
                binding.clSportPhoto.setVisibility(View.GONE);
            } else {
                // Completion state 0 means no photos yet, so only the summary row with the
                // sport-photo label is shown.
                if (mData.getCompleteState() == 0) {
                    binding.clSportPhoto.setVisibility(View.GONE);
                    binding.includeSportPhoto.getRoot().setVisibility(View.VISIBLE);
                    binding.includeSportPhoto.tvText.setText(R.string.ground_reserve_sport_photo);
                    long createUser = mData.getStudentId();
                    // Compares the logged-in student's id with the id that created the
                    // reservation. Only the creator gets the blue text whose tap reaches the item
                    // listener. Everyone else sees dark text with no click handler.
                    if (LogicMgr.Get(LogicSchool.class).getStudentLiveData().getValue().getId() == createUser) {
                        //是创建人本人
                        binding.includeSportPhoto.tvTextValue.setText(R.string.ground_reserve_sport_photo_add);
                        binding.includeSportPhoto.tvTextValue.setTextColor(binding.getRoot().getResources().getColor(R.color.blue));
                        binding.includeSportPhoto.tvTextValue.setOnClickListener(new OnStandardClick() {
                            @Override
                            public void click(View view) {
                                if (mOnItemClickListener != null) {
                                    mOnItemClickListener.itemOnClick(mData);
                                }
                            }
                        });
                    } else {
                        binding.includeSportPhoto.tvTextValue.setTextColor(binding.getRoot().getResources().getColor(R.color.ixtetec_text_dark));
                        binding.includeSportPhoto.tvTextValue.setText(R.string.ground_reserve_sport_photo_nothing);
                        binding.includeSportPhoto.tvTextValue.setOnClickListener(null);
                    }
                } else {
                    // Puts a Bundle on the row view as its tag. The Bundle holds the reservation
                    // id as a string plus two fixed long values.
                    Bundle bundle = new Bundle();
                    bundle.putString("cacheMapKey", String.valueOf(mData.getId()));
                    bundle.putLong("id1", 0);
                    bundle.putLong("id2", 1);
                    holder.itemView.setTag(bundle);
                    // The images field is read as a JSON array of strings. The first two entries
                    // fill the two thumbnails.
                    String[] images = new Gson().fromJson(mData.getImages(), String[].class);
                    if (images.length > 0) {
                        binding.clSportPhoto.setVisibility(View.VISIBLE);
                        binding.includeSportPhoto.getRoot().setVisibility(View.GONE);
                        GlideUtil.load(context, images[0], binding.ivSportPhoto1);
                        // With a single image, the second thumbnail is cleared so a recycled view
                        // cannot show another reservation's picture.
                        if (images.length > 1) {
                            GlideUtil.load(context, images[1], binding.ivSportPhoto2);
                        } else {
                            binding.ivSportPhoto2.setImageDrawable(null);
                        }
                        // Review text is set only for completion states 1, 2 and 3. Other values
                        // keep whatever text the view already had.
                        if (mData.getCompleteState() == 1) {
                            binding.tvSportDescription.setText("待审核");
                        } else if (mData.getCompleteState() == 2) {
                            binding.tvSportDescription.setText("老师审核成功，完成任务+1");
                        } else if (mData.getCompleteState() == 3) {
                            binding.tvSportDescription.setText("老师审核失败， 完成任务+0");
                        }

                        // Opens the viewer at the first image.
                        binding.ivSportPhoto1.setOnClickListener(new OnStandardClick() {
                            @Override
                            public void click(View view) {
                                browsePhoto(0);
                            }
                        });

                        binding.ivSportPhoto2.setOnClickListener(new OnStandardClick() {
                            @Override
                            public void click(View view) {
                                // The second thumbnail opens the viewer only when a second image
                                // exists, so tapping the empty slot does nothing.
                                if (images.length > 1) {
                                    browsePhoto(1);
                                }
                            }
                        });
                    } else {
                        // When the JSON array is empty, the summary row is shown instead, with
                        // orange review text and no click handler.
                        binding.clSportPhoto.setVisibility(View.GONE);
                        binding.includeSportPhoto.getRoot().setVisibility(View.VISIBLE);
                        binding.includeSportPhoto.tvTextValue.setOnClickListener(null);
                        binding.includeSportPhoto.tvTextValue.setTextColor(binding.getRoot().getResources().getColor(R.color.orange_lib));
                        if (mData.getCompleteState() == 1) {
                            binding.includeSportPhoto.tvTextValue.setText("待审核");
                        } else if (mData.getCompleteState() == 2) {
                            binding.includeSportPhoto.tvTextValue.setText("老师审核成功，完成任务+1");
                        } else if (mData.getCompleteState() == 3) {
                            binding.includeSportPhoto.tvTextValue.setText("老师审核失败， 完成任务+0");
                        }
                    }
                }
            }
        }else{
            binding.includeSportPhoto.getRoot().setVisibility(View.GONE);
            binding.clSportPhoto.setVisibility(View.GONE);
        }
    }
    /**
     * Opens the image viewer at the tapped index. It parses the images JSON again at tap time
     * instead of reusing the array parsed during binding.
     */
    private void browsePhoto(int idx) {
        List<String> images = new ArrayList<>();
        Collections.addAll(images, new Gson().fromJson(mData.getImages(), String[].class));
        // Each URL becomes a SimpleViewerPhoto whose first argument is its position in the list,
        // so the second URL gets 1.
        List<SimpleViewerPhoto> photos = Stream.of(images)
                .map(s -> new SimpleViewerPhoto(images.indexOf(s), 1, s))
                .collect(Collectors.toList());

        // The viewer is attached to the owner fragment and given the reservation id as a string,
        // the same value stored in the row tag's Bundle.
        new IxtetecSimpleViewer<>(mOwner,photos, idx, String.valueOf(mData.getId())).show();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.item_reserve_of_mine;
    }
}
