/*
 * Shows the post-run summary for one scoring-run brief and submits it with its photos. onViewInit
 * reads the brief, cadence and stride from the arguments, loads the map-track, start and end photo
 * paths from the scoring-run instance, fills label/value rows from the view model's run record,
 * and wires the capture and commit buttons. Commit uploads the three photos in sequence and then
 * calls uploadRunTaskRecord with the returned paths. The screen closes only when commitLiveData,
 * observed in initObserver, emits.
 */
package com.ixtetec.ixtetec.school.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.crash.CrashApplication;
import com.ixtetec.ixtetec.databinding.FragmentScoringRunPhotoCommitBinding;
import com.ixtetec.ixtetec.logic.data.RunTaskRecordData;
import com.ixtetec.ixtetec.logic.data.SportDataBrief;
import com.ixtetec.ixtetec.other.listener.SimpleObserver;
import com.ixtetec.ixtetec.proxy.OnStandardClick;
import com.ixtetec.ixtetec.school.view.recyclerview.cell.ScoringRunPhotoCommitTextCell;
import com.ixtetec.ixtetec.school.viewmodel.ScoringRunPhotoCommitViewModel;
import com.ixtetec.ixtetec.utils.ChannelUtil;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.GetPicDialog;
import com.ixtetec.ixtetec.utils.ImageUtils;
import com.ixtetec.ixtetec.utils.Loading;
import com.ixtetec.ixtetec.utils.SwitchSchedulersUtil;
import com.ixtetec.ixtetec.utils.TextUtil;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.DialogTips;
import com.ixtetec.ixtetec.view.IxtetecViewModelFragment;
import com.ixtetec.ixtetec.view.UIHead;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ScoringRunPhotoCommitFragment extends IxtetecViewModelFragment<FragmentScoringRunPhotoCommitBinding, ScoringRunPhotoCommitViewModel> {

    /**
     * Read from the "sportDataBrief" argument; its id keys every photo lookup, the run record and
     * the saved end photo.
     */
    private SportDataBrief mSportDataBrief;
    /**
     * Run start time from the scoring-run instance, passed unchanged to each uploadPhotos call.
     */
    private long mBeginTime;
    private String mRunBeforePhoto;
    private String mMapTrackPhoto;
    /**
     * Local path of the end photo; it starts as the stored path, is replaced by the camera result,
     * and commit reads it at click time.
     */
    private String mRunAfterPhoto;
    private RunTaskRecordData mRunTaskRecordData;
    /**
     * Adapter for the summary rows; created once with the fragment and attached to the list in
     * onViewInit.
     */
    private final RVBaseAdapter mTopItemsAdapter = new RVBaseAdapter();
    /**
     * Taken from the arguments and printed as-is in the summary rows; Bundle.getInt yields 0 when
     * the key is absent.
     */
    private int stepCadence;
    private int stepRange;

    @Override
    public void onViewInit() {
        mSportDataBrief = (SportDataBrief) getArguments().getSerializable("sportDataBrief");
        stepCadence = getArguments().getInt("stepCadence");
        stepRange = getArguments().getInt("stepRange");
        mBeginTime = ChannelUtil.getScoringRunInstance().getRunBeginTime();

        mMapTrackPhoto = ChannelUtil.getScoringRunInstance().getRunMapPhoto(mSportDataBrief.id);
        mRunBeforePhoto = ChannelUtil.getScoringRunInstance().getRunBeforePhoto(mSportDataBrief.id);
        mRunAfterPhoto = ChannelUtil.getScoringRunInstance().getRunAfterPhoto(mSportDataBrief.id);

        mBinding.uiHead.setTitle(getString(R.string.scoring_run_photo_commit));
        mBinding.uiHead.setOnClickButtonListener(new UIHead.OnClickButtonListener() {
            @Override
            public void onBack() {
                goBack(false);
            }

            @Override
            public void onClickItem(View v) {

            }
        });

        mBinding.ivRunTrack.setImageBitmap(ImageUtils.getLocalBitmapNotRotation(mMapTrackPhoto));
        mBinding.includeRunPhotoStart.ivImage.setImageBitmap(ImageUtils.getLocalBitmapNotRotation(mRunBeforePhoto));
        // The end photo counts as present only if the path is non-empty and decodes to a bitmap;
        // otherwise the upload tile is shown in its place so the user can take one.
        if (!TextUtil.isEmpty(mRunAfterPhoto) && ImageUtils.getLocalBitmapNotRotation(mRunAfterPhoto) != null) {
            mBinding.includeRunPhotoEnd.getRoot().setVisibility(View.VISIBLE);
            mBinding.includeRunPhotoEndUpload.getRoot().setVisibility(View.GONE);
            mBinding.includeRunPhotoEnd.ivImage.setImageBitmap(ImageUtils.getLocalBitmapNotRotation(mRunAfterPhoto));
        } else {
            mBinding.includeRunPhotoEnd.getRoot().setVisibility(View.GONE);
            mBinding.includeRunPhotoEndUpload.getRoot().setVisibility(View.VISIBLE);
        }

        mBinding.rv.setLayoutManager(new LinearLayoutManager(getContext()));
        mBinding.rv.setAdapter(mTopItemsAdapter);
        // LinkedHashMap keeps insertion order, so the rows appear in the order they are put below.
        Map<String, String> map = new LinkedHashMap<>();

        mRunTaskRecordData = mViewModel.getRunTaskRecordData(mSportDataBrief.id);

        // Elapsed time is scaled by 1000 before time2MMss, as the pace value below is; only the
        // first two entries of the result are printed.
        int[] times = DateUtils.time2MMss(mRunTaskRecordData.getTimeLen() * 1000);

        // Average pace from distance in meters and time in seconds: 2000 m over 600 s gives 3.33
        // m/s, then 1000 / 3.33 = 300 s per km, passed on as 300000. When the speed is 0, the
        // total time is used as seconds per kilometre.
        float metersPerSecond = (float) mRunTaskRecordData.getDistance() / (float) mRunTaskRecordData.getTimeLen();
        float secondsPerKM = metersPerSecond == 0 ? mRunTaskRecordData.getTimeLen() : 1000 / metersPerSecond;

        int[] paces = DateUtils.time2MMss((int) (secondsPerKM * 1000));


        map.put("跑步日期：", mRunTaskRecordData.getUpdated_at());
        // Distance is divided by 1000f so meters print as kilometres with the format's decimals.
        map.put("跑步距离：", String.format(getString(R.string.ixtetec_dir_unit_km_format),
                mRunTaskRecordData.getDistance() / 1000f));
        map.put("跑步用时", String.format(getString(R.string.ixtetec_date_form2), times[0], times[1]));
        map.put("跑步平均配速：", String.format(Locale.getDefault(), "%d\'%d\'\'", paces[0], paces[1]));
        map.put("消耗热量：", String.format(getString(R.string.ixtetec_consume_burning), mRunTaskRecordData.getBurning()));
        map.put("步数：", String.format(getString(R.string.ixtetec_runoutdoor_step_format), mRunTaskRecordData.getSteps()));
        map.put("步频：", String.format(Locale.getDefault(), "%d 步/分", stepCadence));
        map.put("步幅：", String.format(Locale.getDefault(), "%d 厘米", stepRange));


        mTopItemsAdapter.addAll(getTopCells(map));


        mBinding.includeRunPhotoEndUpload.clItem.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                // On success the picture path is read from the static GetPicDialog.picPath, stored
                // under the brief id and shown. The getActivity() check skips view updates once
                // the fragment is detached, and both failure and detachment show the retry tip.
                GetPicDialog.openCamre(getActivity(), success -> {
                    if (success && getActivity() != null) {
                        mRunAfterPhoto = GetPicDialog.picPath;
                        ChannelUtil.getScoringRunInstance().saveRunAfterPhoto(mSportDataBrief.id, ImageUtils.getLocalBitmapNotRotation(mRunAfterPhoto));
                        mBinding.includeRunPhotoEnd.ivImage.setImageBitmap(ImageUtils.getLocalBitmap(mRunAfterPhoto));
                        mBinding.includeRunPhotoEnd.getRoot().setVisibility(View.VISIBLE);
                        mBinding.includeRunPhotoEndUpload.getRoot().setVisibility(View.INVISIBLE);
                    } else {
                        Tips.show(CrashApplication.getContext(), "照片获取失败，请重试");
                    }
                });
            }
        });

        mBinding.tvCommit.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                final List<String> mapTrackPhotoOssPaths = new ArrayList<>();
                final List<String> runBeforePhotoOSSPaths = new ArrayList<>();
                final List<String> runAfterPhotoOSSPaths = new ArrayList<>();

                // Commit stops before any upload when TextUtil.isEmpty reports the start or end
                // path empty or the end image has no drawable, so the end photo must be taken
                // first.
                if (TextUtil.isEmpty(mRunBeforePhoto, mRunAfterPhoto) || mBinding.includeRunPhotoEnd.ivImage.getDrawable() == null) {
                    Tips.show(mContext, "请上传跑步结束照片");
                    return;
                }
                Loading.show(getContext(), getResources().getString(R.string.ixtetec_route_upload_images1));

                // Upload map track, start photo and end photo one after another
                mViewModel.uploadPhotos(mContext, mBeginTime, 0, new ArrayList<>(Collections.singleton(mMapTrackPhoto)), 0)
                        .compose(SwitchSchedulersUtil.toIoThread())
                        .concatMap(strings -> {
                            // concatMap starts the start-photo upload only after the map-track
                            // upload emits; returned paths are collected into the outer lists,
                            // which the final observer reads.
                            mapTrackPhotoOssPaths.addAll(strings);
                            return mViewModel.uploadPhotos(mContext, mBeginTime, 1, new ArrayList<>(Collections.singleton(mRunBeforePhoto)), 0);
                        })
                        .concatMap(strings -> {
                            runBeforePhotoOSSPaths.addAll(strings);
                            // The third argument is 0, 1 and 2 for the map-track, start and end
                            // photos respectively.
                            return mViewModel.uploadPhotos(mContext, mBeginTime, 2, new ArrayList<>(Collections.singleton(mRunAfterPhoto)), 0);
                        })
                        .compose(SwitchSchedulersUtil.toMainThread())
                        .subscribe(new SimpleObserver<List<String>>() {
                            @Override
                            public void onNext(List<String> strings) {
                                // onNext fires once the last upload emits, and by then the two
                                // earlier lists are filled. The photo dialog closes and a new one
                                // covers the record upload, whose result arrives through
                                // commitLiveData rather than here.
                                Loading.close();

                                runAfterPhotoOSSPaths.addAll(strings);


                                Loading.show(getContext(), "上传数据中");
                                // Only the first map-track path is sent, as a single value; start
                                // and end paths go as lists, with the brief id from the run
                                // record.
                                mViewModel.uploadRunTaskRecord(mapTrackPhotoOssPaths.get(0), runBeforePhotoOSSPaths, runAfterPhotoOSSPaths, mRunTaskRecordData.getBriefId());
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failure in any of the three uploads ends the chain here and no
                                // record is sent; tapping commit again restarts from the map-track
                                // upload.
                                Loading.close();
                                Tips.show(mContext, getString(R.string.ixtetec_route_upload_fail_title));
                            }
                        });
            }
        });

        initObserver();
    }



    private void initObserver() {
        // Each emission of commitLiveData, tied to the view lifecycle, leaves this screen with
        // goBack(true) and then shows the completion dialog.
        mViewModel.commitLiveData.observe(getViewLifecycleOwner(), uploadRunTaskRecordByUserData -> {
            goBack(true);
            DialogTips.ShowDialog(mContext, "完成", "计分跑任务提交完成", 0, null);
        });
    }

    /**
     * Turns each map entry into one text cell, in the map's iteration order, using the annimon
     * stream library.
     */
    public List<ScoringRunPhotoCommitTextCell> getTopCells(Map<String, String> map) {
        return Stream.of(map).map(ScoringRunPhotoCommitTextCell::new).collect(Collectors.toList());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_scoring_run_photo_commit;
    }
}
