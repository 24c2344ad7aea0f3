/*
 * Lets the user attach two photos to a sports-ground reservation and submit them. The reservation
 * arrives through the fragment arguments, and the view model decides from it whether the commit
 * button is usable. Each picked photo is decoded, shown in its slot and cached to a file under a
 * fixed key. Upload reads those cached paths, sends them one after another, and collects the
 * returned paths. It then submits them with the reservation id, and the view model's LiveData
 * reports the result back as a tip.
 */
package com.ixtetec.ixtetec.school.view.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.FragmentUploadSportPhotoBinding;
import com.ixtetec.ixtetec.logic.data.SportGroundReserveData;
import com.ixtetec.ixtetec.logic.viewmodel.UploadSportPhotoViewModel;
import com.ixtetec.ixtetec.model.event.Event;
import com.ixtetec.ixtetec.other.listener.SimpleObserver;
import com.ixtetec.ixtetec.proxy.OnStandardClick;
import com.ixtetec.ixtetec.utils.EventBusUtil;
import com.ixtetec.ixtetec.utils.FileUtils;
import com.ixtetec.ixtetec.utils.GetPicDialog;
import com.ixtetec.ixtetec.utils.SwitchSchedulersUtil;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.IxtetecViewModelFragment;
import com.ixtetec.ixtetec.view.UIHead;

import java.util.ArrayList;
import java.util.List;

public class UploadSportPhotoFragment extends IxtetecViewModelFragment<FragmentUploadSportPhotoBinding, UploadSportPhotoViewModel> {
    /**
     * The reservation is stored under "sportGroundReserveData", and onViewInit reads it back with
     * that same key, so the two strings must stay equal.
     */
    public static UploadSportPhotoFragment getInstance(SportGroundReserveData sportGroundReserveData) {
        UploadSportPhotoFragment fragment = new UploadSportPhotoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("sportGroundReserveData", sportGroundReserveData);
        fragment.setArguments(bundle);
        return fragment;
    }

    private SportGroundReserveData mSportGroundReserveData;

    @Override
    public void onViewInit() {
        // Without arguments mSportGroundReserveData stays null, and that null is still passed to
        // isTimeOut and later to uploadPhoto.
        if (getArguments() != null) {
            mSportGroundReserveData = (SportGroundReserveData) getArguments().getSerializable("sportGroundReserveData");
        }
        mBinding.uiHead.setTitle(getResources().getString(R.string.sport_photo_upload));
        mBinding.uiHead.setOnClickButtonListener(new UIHead.OnClickButtonListener() {
            @Override
            public void onBack() {
                goBack(false);
            }

            @Override
            public void onClickItem(View v) {

            }
        });
        mBinding.llAdd1.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                handlePhoto(1);
            }
        });
        mBinding.llAdd2.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                handlePhoto(2);
            }
        });
        // A timed-out reservation gets a disabled, grayed button with the time-out text and never
        // receives a click listener, so uploadPhoto cannot run.
        if (mViewModel.isTimeOut(mSportGroundReserveData)) {
            mBinding.btnCommit.setEnabled(false);
            mBinding.btnCommit.setText(R.string.sport_photo_upload_btn_commit_time_out);
            mBinding.btnCommit.setBackgroundColor(mContext.getResources().getColor(R.color.gray_text));
        } else {
            mBinding.btnCommit.setOnClickListener(new OnStandardClick() {
                @Override
                public void click(View v) {
                    uploadPhoto(mSportGroundReserveData);
                }
            });
        }
        initObserver();
    }

    private void initObserver() {
        mViewModel.uploadSportGroundReserveImageLiveData.observe(getViewLifecycleOwner(), objects -> {
            // The result array carries a status at index 1, where 0 means success, and a message
            // at index 2; index 0 is not read here.
            int type = (int) objects[1];
            String tips = (String) objects[2];
            if (type == 0) {
                Tips.show(mContext, "提交完成");
                goBack(false);
                // Success closes this screen first and then broadcasts an Event with code 1048577
                // and a null payload through EventBusUtil.
                EventBusUtil.sendEvent(new Event<>(1048577, null));
            } else {
                Tips.show(mContext, tips);
            }
        });
        mViewModel.tipsLiveData.observe(getViewLifecycleOwner(), tips -> {
            Tips.show(mContext, tips);
        });
    }

    /**
     * Cache keys per slot: handlePhoto writes under them and uploadPhoto reads the paths back with
     * the same keys, so re-picking a slot overwrites its earlier photo.
     */
    public final String UPLOAD_SPORT_PHOTO_PATH_1 = "upload_sport_photo_path_1";
    public final String UPLOAD_SPORT_PHOTO_PATH_2 = "upload_sport_photo_path_2";

    private Bitmap bitmap1, bitmap2;

    /**
     * photoIndex 1 or 2 selects the slot; any other value still decodes the file but stores and
     * shows nothing.
     */
    private void handlePhoto(int photoIndex) {
        GetPicDialog.getPic(requireActivity(), isOK -> {
            if (!isOK) {
                Tips.show(mContext, "获取照片失败，请重试");
                return;
            }
            // The picked file's location is read from the static GetPicDialog.picPath once the
            // callback reports success; a file that cannot be decoded gives null and only shows
            // the retry tip.
            Bitmap bitmap = BitmapFactory.decodeFile(GetPicDialog.picPath);
            if (bitmap == null) {
                Tips.show(mContext, "获取照片失败，请重试");
                return;
            }
            if (photoIndex == 1) {
                bitmap1 = bitmap;
                mBinding.ivSportPhoto1.setImageBitmap(bitmap1);
                FileUtils.CacheData(mContext, UPLOAD_SPORT_PHOTO_PATH_1, bitmap1);
                mViewModel.photo1Already = true;
            } else if (photoIndex == 2) {
                bitmap2 = bitmap;
                mBinding.ivSportPhoto2.setImageBitmap(bitmap2);
                FileUtils.CacheData(mContext, UPLOAD_SPORT_PHOTO_PATH_2, bitmap2);
                mViewModel.photo2Already = true;
            }
        });
    }

    private void uploadPhoto(SportGroundReserveData data) {
        if (!mViewModel.uploadBeforeCheck(data)) {
            return;
        }
        // The list always holds exactly two paths, slot 1 first, and the index passed to
        // uploadPhotos refers to this order.
        List<String> images = new ArrayList<>();
        images.add(FileUtils.GetCachePath(mContext, UPLOAD_SPORT_PHOTO_PATH_1));
        images.add(FileUtils.GetCachePath(mContext, UPLOAD_SPORT_PHOTO_PATH_2));
        List<String> ossPaths = new ArrayList<>();
        mViewModel.uploadPhotos(mContext, images, 0)
                .compose(SwitchSchedulersUtil.toMainThread())
                .subscribe(new SimpleObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // Each emission is an Object[] of {index of the uploaded image, remote
                        // path}, so ossPaths grows in upload order.
                        Object[] result = (Object[]) o;
                        int index = (int) result[0];
                        String ossPath = (String) result[1];
                        ossPaths.add(ossPath);
                        // Uploads are chained by resubscribing this same observer for the next
                        // index, so all of them share ossPaths. With two images, index 0 starts
                        // index 1, and at index 1 the test 1 < 1 fails and the chain stops.
                        if (index < images.size() - 1) {
                            mViewModel.uploadPhotos(mContext, images, index + 1)
                                    .compose(SwitchSchedulersUtil.toMainThread())
                                    .subscribe(this);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Submits the reservation id together with whatever paths ossPaths holds
                        // when this observer is completed.
                        mViewModel.sendUploadSportGroundReserveImage(mSportGroundReserveData.getId(), ossPaths);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error shows its message and starts no further uploads or submission
                        // from this observer.
                        Tips.show(mContext, e.getMessage());
                    }
                });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_upload_sport_photo;
    }
}
