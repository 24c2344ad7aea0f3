/*
 * Screen for composing and publishing a new post: text, a grid of images or one video, an optional
 * topic, a location, a public or private choice and a save-to-gallery flag. onViewInit creates the
 * view model and wires every input so it writes its draft field straight onto the view model. The
 * release button shows a loading dialog and calls performPublish. initObserver then reacts to the
 * progress values the view model posts. The topic and location pickers are added as child
 * fragments and report back through callbacks that update both the view model and the matching
 * row.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.IxtetecFragmentDynamicPublishBinding;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.MediaFileData;
import com.ixtetec.ixtetec.logic.viewmodel.DynamicStatePublishViewModel;
import com.ixtetec.ixtetec.model.event.Event;
import com.ixtetec.ixtetec.other.listener.SimpleTextWatcher;
import com.ixtetec.ixtetec.other.viewer.custom.IxtetecGalleryTransformer;
import com.ixtetec.ixtetec.proxy.OnStandardClick;
import com.ixtetec.ixtetec.utils.EventBusUtil;
import com.ixtetec.ixtetec.utils.Loading;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.widget.PopupWindowCustom;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * 发布动态.
 */

public class DynamicStatePublishFragment
    extends
        IxtetecViewModelFragment<IxtetecFragmentDynamicPublishBinding, DynamicStatePublishViewModel> {

    /**
     * Factory for a post started from a known topic; the id and name travel in the arguments
     * bundle and are read back at the end of onViewInit.
     */
    public static DynamicStatePublishFragment getInstance(long topicId, String topicName) {
        DynamicStatePublishFragment dynamicStatePublishFragment = new DynamicStatePublishFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("topicId", topicId);
        bundle.putString("topicName", topicName);
        dynamicStatePublishFragment.setArguments(bundle);
        return dynamicStatePublishFragment;
    }

    /**
     * Factory with no arguments, so getArguments() stays null and the topic row keeps its prompt
     * text.
     */
    public static DynamicStatePublishFragment getInstance() {
        return new DynamicStatePublishFragment();

    }

    @Override
    public void onViewInit() {
        // A new view model on each view init; the listeners registered below hold this instance
        // and write the draft onto it.
        mViewModel = new DynamicStatePublishViewModel();

        StatusUtils.setStatusFontColor(mContext, true);

        mBinding.uiHead.setTitle(getResources().getString(R.string.ixtetec_dynamic_state_publish_new_trend));
        mBinding.uiHead.setTitleBold(true);
        StatusUtils.setStatusFontColor(mContext, true);

        ArrayList<Integer> strings = new ArrayList<>();
        strings.add(R.string.ixtetec_dynamic_state_publish_release);

        mBinding.uiHead.addRightItemWithTitleId(strings, R.color.blue, Integer.valueOf(1));

        mBinding.uiHead.setOnClickButtonListener(new UIHead.OnClickButtonListener() {

            @Override
            public void onBack() {
                // Confirming leaves the screen without publishing; cancelling does nothing, so the
                // draft stays as it is.
                DialogConfirm.ShowDialog(requireActivity(), "温馨提示", "您还没发布动态，确定不发布吗？", "不发了", "继续发布", 0,
                    new DialogConfirm.Callback() {
                        @Override
                        public void OnConfirm() {
                            goBack(false);
                        }

                        @Override
                        public void OnCancel() {
                        }
                    });
            }

            @Override
            public void onClickItem(View view) {
                // The loading dialog stays up until initObserver closes it on a failure state or
                // after the delayed success handling.
                Loading.show(mContext, "发布动态中..");
                mViewModel.performPublish(mContext);

            }
        });

        mBinding.tvText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable text) {
                // Keeps the view model's text in step with every edit, so performPublish sees the
                // latest content without reading the view.
                mViewModel.text = text.toString();
            }
        });

        mBinding.ixtetec9GridManangerLayout.attachOwner(this);

        mBinding.ixtetec9GridManangerLayout.setOnItemChangedListener((type, newList) -> {
            // Only the file paths of the new media list are kept for the view model.
            List<String> paths = Stream.of(newList).map(MediaFileData::getPath).collect(Collectors.toList());

            // 内容体发生变化,保存图片还是视频由最新的类型为准.其中一个List的内容也要进行相应的清空工作.

            if (type == 1 ||
                type == 2) {
                mViewModel.imageLocalPaths = paths;
                mViewModel.videoContentData = null;
            } else {
                // Clears the existing image path list in place rather than replacing it, so the
                // draft holds either images or a video, never both.
                mViewModel.imageLocalPaths.clear();
                mViewModel.videoContentData = mBinding.ixtetec9GridManangerLayout.getSelectedVideoContent();
            }
        });

        mBinding.includeItemTopic.ivLeftIcon.setImageResource(R.drawable.ixtetec_icon_faq_feedback);
        mBinding.includeItemTopic.tvTitle.setText(R.string.ixtetec_dynamic_state_publish_add_topic);
        mBinding.includeItemTopic.tvSubtitle.setText(R.string.ixtetec_dynamic_state_publish_select_topic_tip);
        mBinding.includeItemTopic.root.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View view) {
                gotoDiscoveryTopicFragment();
            }
        });

        mBinding.includeItemWhere.ivLeftIcon.setImageResource(R.drawable.runoutdoor_dis);
        mBinding.includeItemWhere.tvTitle.setText(R.string.ixtetec_dynamic_state_publish_where_ara_you);
        mBinding.includeItemWhere.root.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View view) {
                gotoSurroundingLocationFragment();
            }
        });

        // Stores each checked change as the save-to-gallery flag.
        mBinding.cbxSaveToGallery.setOnCheckedChangeListener(
            (buttonView, isChecked) -> mViewModel.isSaveToGallery = isChecked);
        // Called after the listener is attached, so a switch to checked reaches the view model.
        mBinding.cbxSaveToGallery.setChecked(true);

        mBinding.llPublic.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View view) {
                showBottomPopupWindow();
            }
        });

        // Arguments exist only when the two-argument factory built this fragment; the topic name
        // then replaces the prompt and the subtitle is emptied.
        if (getArguments() != null) {
            //添加话题
            mViewModel.topicId = getArguments().getLong("topicId");
            mBinding.includeItemTopic.tvTitle.setText(getArguments().getString("topicName"));
            mBinding.includeItemTopic.tvSubtitle.setText("");
        }

        initObserver();

    }

    /**
     * 跳转至发现话题.
     */
    private void gotoDiscoveryTopicFragment() {
        DiscoveryTopicFragment discoveryTopicFragment = new DiscoveryTopicFragment();
        // The callback runs when the topic picker reports a choice, and updates the view model and
        // the topic row together.
        discoveryTopicFragment.setCallback(topicsBean -> {

            // Picking "不参与话题" puts topicId back to its default and the topic row back on its
            // prompt.
            if ("不参与话题".equals(topicsBean.getName())) {
                mViewModel.topicId = 0;
                mBinding.includeItemTopic.tvTitle.setText(R.string.ixtetec_dynamic_state_publish_add_topic);
                mBinding.includeItemTopic.tvSubtitle.setText(R.string.ixtetec_dynamic_state_publish_select_topic_tip);
                mBinding.includeItemTopic.tvSubtitle.setVisibility(View.VISIBLE);
                return;
            }

            // A real topic hides the subtitle with INVISIBLE, so the row keeps its height.
            mViewModel.topicId = topicsBean.getId();
            mBinding.includeItemTopic.tvTitle.setText(topicsBean.getName());
            mBinding.includeItemTopic.tvSubtitle.setVisibility(View.INVISIBLE);

        });
        AddFragment(R.id.actmain_fragments, discoveryTopicFragment);
    }

    /**
     * 展示可供选择的地点列表.
     */
    private void gotoSurroundingLocationFragment() {

        // The picker reports the chosen name and a data object; the current name is passed in
        // through the bundle built below.
        FragmentSurroundingLocation fragmentSurroundingLocation =
            new FragmentSurroundingLocation((locationName, data) -> {

                mViewModel.locationName = locationName;
                // If the picker returns the prompt text itself, the location is flagged as not
                // shown.
                mViewModel.isShowLocation = !locationName.equals(getString(R.string.ixtetec_dynamic_state_publish_where_ara_you));

                // Coordinates and city are only overwritten when a POI is present; otherwise the
                // values from an earlier pick stay on the view model.
                if (data.poiItem != null) {
                    mViewModel.latitude = data.poiItem.getLatLonPoint().getLatitude();
                    mViewModel.longitude = data.poiItem.getLatLonPoint().getLongitude();
                    mViewModel.cityName = data.poiItem.getCityCode();
                }


                mBinding.includeItemWhere.tvTitle.setText(locationName);
            });
        Bundle bundle = new Bundle();
        bundle.putString("locationName", mViewModel.locationName);
        fragmentSurroundingLocation.setArguments(bundle);
        AddFragment(R.id.actmain_fragments, fragmentSurroundingLocation);
    }

    /**
     * 设置公开还是私密的.
     */
    private void showBottomPopupWindow() {

        // The order matters: index 0 is public and index 1 is private, as the click handler below
        // relies on.
        List<String> ops = new ArrayList<>(
            Arrays.asList(getString(R.string.ixtetec_dynamic_state_publish_public),
                getString(R.string.ixtetec_dynamic_state_publish_private)));

        PopupWindowCustom popupWindowCustom = new PopupWindowCustom
            .Builder(mContext)
            .setStrings(ops)
            .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setAnimStyle(R.style.popup_bottom_anim)//设置动画
            .build();

        popupWindowCustom.showBottom(Objects.requireNonNull(getActivity()).getWindow().getDecorView());

        popupWindowCustom.setListItemOnClickListener(model -> {
            mBinding.tvPublic.setText(model);
            // indexOf maps the clicked label back to its position, e.g. the private label gives 1,
            // so isOpen becomes false; any label not in the list gives -1 and is also treated as
            // private.
            int index = ops.indexOf(model);
            mViewModel.isOpen = index == 0;
            popupWindowCustom.dismiss();
        });
    }

    /**
     * 监听发布状态的变化.
     */
    private void initObserver() {

        // Observed with the fragment as lifecycle owner: -2 means no content, -1 means failure,
        // and 0 means success. Any other value is ignored here.
        mViewModel.publishProgressData.observe(this, state -> {
            if (state == -2) {
                Tips.show(mContext, getString(R.string.ixtetec_dynamic_state_publish_publish_no_content));
                Loading.close();
            } else if (state == -1) {
                Tips.show(mContext, getString(R.string.ixtetec_dynamic_state_publish_publish_failed));
                Loading.close();
            } else if (state == 0) {
                Tips.show(mContext, getString(R.string.ixtetec_dynamic_state_publish_publish_success));
                mBinding.tvText.setText("");
                // Sends an event that carries a fixed numeric code and no payload.
                EventBusUtil.sendEvent(new Event<Void>(1048595, null));
                // On success the screen waits 2000 ms, leaves, and opens the current user's
                // personal page; the loading dialog closes only after that, at the end of the
                // delay.
                new Handler().postDelayed(() -> {
                    goBack(false);

                    long userId = LogicMgr.Get(LogicMine.class).GetUserData().userId;
                    getRootFragment().AddFragment(R.id.actmain_fragments, PersonalPageFragment.Companion.getInstance(userId));
                    Loading.close();
                }, 2000);
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ixtetec_fragment_dynamic_publish;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the text before the fragment goes, and releases the large-image cache stored
        // under the key "key_main".
        mBinding.tvText.setText("");
        IxtetecGalleryTransformer.releaseTransformerRef("key_main");  //最后释放大图的缓存.
    }

    @Override
    public boolean handleBackPress() {

        // Back first closes an open picture browser, then an open video browser, and returns true
        // to consume the press; only when neither is showing does the default handling run.
        if (mBinding.ixtetec9GridManangerLayout.isShowingPicture()) {
            mBinding.ixtetec9GridManangerLayout.closePictureBrowser();
            return true;
        }

        if (mBinding.ixtetec9GridManangerLayout.isIsShowingVideo()) {
            mBinding.ixtetec9GridManangerLayout.closeVideoBrowser();
            return true;
        }

        return super.handleBackPress();

    }
}
