/*
 * Shows one daily entry as a video card in a recycler list. The video URL is resolved once at
 * construction through AliyunOss. Each bind sizes the root from the entry's content width and
 * height, loads the cover image, and wires the video view's playing, progress and click events. A
 * click passes the video view, entry, resolved URL and bound position to the Callback. Bind also
 * tags the item view with a Bundle keyed by show type plus entry id.
 */
package com.ixtetec.ixtetec.view.recyclerview.cell;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.ItemDynamicStateVideoBinding;
import com.ixtetec.ixtetec.logic.data.DailyData;
import com.ixtetec.ixtetec.logic.data.DailyDetailData;
import com.ixtetec.ixtetec.other.oss.AliyunOss;
import com.ixtetec.ixtetec.other.viewer.widget.video.DragExoVideoView;
import com.ixtetec.ixtetec.proxy.OnStandardClick;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.DensityUtil;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.GlideUtil;
import com.ixtetec.ixtetec.utils.TextUtil;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseCell;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseViewHolder;

import java.util.Locale;

public class DynamicStateVideoCell extends RVBaseCell<DailyData> {
    private Callback                        mCallback;
    /**
     * Resolved once in the constructor and not re-read from the entry afterwards.
     */
    private String                          mVideoUrl;
    private boolean                         mIsEnableVoice;
    /**
     * Prefix of the cache key written into the item tag; setShowType changes it only for binds
     * that happen afterwards.
     */
    private String                          mShowType = "SHOW_TYPE_DYNAMIC";

    public DynamicStateVideoCell(DailyData data, Callback callback) {
        super(data);
        mCallback = callback;
        mVideoUrl = parseVideo(data.getDaily());
        mIsEnableVoice = false;
    }

    public void setShowType(String showType) {
        mShowType = showType;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.item_dynamic_state_video;
    }

    @Override
    public void releaseResource(RVBaseViewHolder holder) {

    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        // findBinding returns only a binding already attached to this view, so an item view
        // without one is left untouched.
        ItemDynamicStateVideoBinding    binding = DataBindingUtil.findBinding(holder.itemView);
        if (binding == null) return;

        resizeRoot(binding);

        loadVideoCover(binding);

        loadVideo(binding, position);

        // Example: show type "SHOW_TYPE_DYNAMIC" and entry id 42 give cacheMapKey
        // "SHOW_TYPE_DYNAMIC42"; the "id" value is always 0.
        Bundle bundle = new Bundle();
        bundle.putString("cacheMapKey", mShowType + mData.getDaily().getId());
        bundle.putLong("id", 0);
        holder.itemView.setTag(bundle);
    }

    private void loadVideoCover(ItemDynamicStateVideoBinding binding) {
        // Cleared first so a recycled view does not keep the previous entry's cover while loading,
        // or when this entry has none.
        binding.ivCover.setImageBitmap(null);
        String contentImage = mData.getDaily().getContentImage();
        if (!TextUtil.isEmpty(contentImage)) {
            try {
                // contentImage must be a JSON array of strings, and only element 0 is loaded.
                // Malformed JSON is caught and printed, leaving the cover blank.
                String[] imageArray = new Gson().fromJson(contentImage, String[].class);
                if (imageArray != null && imageArray.length > 0) {
                    GlideUtil.load(binding.getRoot().getContext(), imageArray[0], binding.ivCover);
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    private void loadVideo(ItemDynamicStateVideoBinding binding, int position) {
        // Cover and play icon are hidden while the player reports playing and shown again whenever
        // it stops.
        binding.videoView.addAnalyticsListener(new AnalyticsListener() {
            @Override
            public void onIsPlayingChanged(EventTime eventTime, boolean isPlaying) {
                if (isPlaying) {
                    binding.ivPlayIcon.setVisibility(View.GONE);
                    binding.ivCover.setVisibility(View.GONE);
                } else {
                    binding.ivPlayIcon.setVisibility(View.VISIBLE);
                    binding.ivCover.setVisibility(View.VISIBLE);
                }
            }
        });
        binding.videoView.setVideoProgressListener((percent, bufferPercent, duration) -> {
            // Shows getDuration() minus the callback's third argument, as two-digit minutes and
            // seconds from time2MMss. The text is set through the main looper so it always runs on
            // the UI thread.
            int[] ms = DateUtils.time2MMss(binding.videoView.getDuration() - duration);
            new Handler(Looper.getMainLooper()).post(() -> binding.tvTime.setText(String.format(Locale.getDefault(), "%02d:%02d", ms[0], ms[1])));
        });
        binding.videoView.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                if (mCallback != null) {
                    // The position passed is the one captured at bind time.
                    mCallback.onItemClick(binding.videoView, mData, mVideoUrl, position);
                }
            }
        });
    }

    private void refreshVoiceButton(ItemDynamicStateVideoBinding binding) {
        if (mIsEnableVoice) {
            binding.ivVolume.setImageResource(R.drawable.ixtetec_video_volume_3);
        } else {
            binding.ivVolume.setImageResource(R.drawable.ixtetec_video_volume_close);
        }
    }

    private void resizeRoot(ItemDynamicStateVideoBinding binding) {
        // Deferred with post, so the layout params are read and replaced after bind returns.
        binding.getRoot().post(() -> {
            ViewGroup.LayoutParams layoutParams = binding.getRoot().getLayoutParams();
            // Available width is the screen width less 32 dp; for example, 1080 px with 32 dp as
            // 96 px gives 984.
            int width = DisplayUtils.screenWidth - DensityUtil.dip2px(binding.getRoot().getContext(), 32f);
            int originalVideoW = mData.getDaily().getContentW();
            int originalVideoH = mData.getDaily().getContentH();
            float ratio;
            // Landscape videos use the full width; portrait or unknown sizes use half width in portrait ratio
            if (originalVideoW == 0 && originalVideoH == 0) {
                width /= 2;
                ratio = 16f / 9;
            } else {
                // Equal non-zero sizes, or a zero width with a non-zero height, fall into the
                // half-width portrait branch.
                if (originalVideoW > originalVideoH) {
                    ratio = 9f / 16;
                } else {
                    width /= 2;
                    ratio = 16f / 9;
                }
            }
            // Example with width 984: 1920x1080 gives (int)(984 * 9/16) = 553, while 1080x1920 or
            // 0x0 gives width 492 and (int)(492 * 16/9) = 874.
            int height = (int) (width * ratio);
            layoutParams.width = width;
            layoutParams.height = height;
            binding.getRoot().setLayoutParams(layoutParams);
        });
    }

    private String parseVideo(DailyDetailData detailData) {
        // Turns the stored contentVideo value into whatever URL the AliyunOss singleton's
        // getOssUrl returns.
        AliyunOss ossInstance = AliyunOss.getInstance();
        return ossInstance.getOssUrl(detailData.getContentVideo());
    }

    public DailyData getDailyData() {
        return mData;
    }

    /**
     * onItemClick receives the clicked DragExoVideoView itself, along with the entry, resolved URL
     * and adapter position.
     */
    public interface Callback {
        void onItemClick(DragExoVideoView videoView, DailyData data, String videoUrl, int position);
        void onVoiceStateChanged(boolean isEnableVoice);
    }
}
