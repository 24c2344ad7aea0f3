/*
 * Loads the device's images and videos from MediaStore on background threads, files each item
 * under the name of its parent folder, and merges both kinds into one list sorted with
 * MediaFileData.compareTo for a picker screen. prepareAllMedia attaches one-shot observers to
 * allPhotos and allVideos and then starts the loaders. Each loader posts its finished list, and
 * the observer adds it to a shared local list, stores a named pseudo-folder in mediaDirectories
 * and publishes allMedia. In MODE_NORMAL, mLoadCountSign holds back the merged list until both
 * loaders have reported. Picked items live in pickedLiveData, which can be seeded from the bundle
 * and holds at most nine items.
 */
package com.ixtetec.ixtetec.logic.viewmodel;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;

import com.ixtetec.ixtetec.logic.data.MediaDirectoryData;
import com.ixtetec.ixtetec.logic.data.MediaFileData;
import com.ixtetec.ixtetec.other.viewer.core.ViewerDataProvider;
import com.ixtetec.ixtetec.other.viewer.core.ViewerPhoto;
import com.ixtetec.ixtetec.utils.CollectionUtil;
import com.ixtetec.ixtetec.utils.FileUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaPickerViewModel extends BaseViewModel {

    /**
     * These three names are stored as keys in mediaDirectories next to real folder names, so a put
     * with one of them replaces a real folder of the same name.
     */
    public static final String DIRECTORY_PHOTO_AND_VIDEO = "图片和视频";
    public static final String DIRECTORY_PHOTO = "相册";
    public static final String DIRECTORY_VIDEO = "视频";


    /**
     * Read from the bundle key "mode". They decide which loaders prepareAllMedia starts and which
     * name getDefaultDirectoryName returns.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_ONLY_IMAGE = 1;
    public static final int MODE_ONLY_VIDEO = 2;

    public MutableLiveData<List<MediaFileData>> allPhotos = new MutableLiveData<>();
    public MutableLiveData<List<MediaFileData>> allVideos = new MutableLiveData<>();
    public MutableLiveData<List<MediaFileData>> allMedia = new MutableLiveData<>();
    /**
     * Starts as an empty HashMap so the getValue().put calls in the observers never see null. The
     * same map instance is changed in place and posted again.
     */
    public MutableLiveData<Map<String,List<MediaFileData>>> mediaDirectories = new MutableLiveData<>(new HashMap<>());
    public MutableLiveData<String> selectDirectoryLiveData = new MutableLiveData<>();
    /**
     * The picked items, seeded by initBundle and limited to nine by putInPickedList.
     */
    public MutableLiveData<List<MediaFileData>> pickedLiveData = new MutableLiveData<List<MediaFileData>>();
    private ViewerDataProvider mViewerDataProvider;
    /**
     * Counts the loader results that prepareAllMedia's observers have handled. It is only ever
     * incremented, and in MODE_NORMAL the merged list is published once it reaches 2.
     */
    private int mLoadCountSign = 0;
    private int mMode = MODE_NORMAL;

    public MediaPickerViewModel() {
    }

    /**
     * 初始化一些参数
     * @param bundle 来自View的参数
     */
    @Override
    public void initBundle(Bundle bundle){
        if(bundle!=null){
            // A bundle without "mode" falls back to MODE_NORMAL.
            mMode = bundle.getInt("mode", MODE_NORMAL);
            ArrayList<MediaFileData> mediaFileDataList = bundle.getParcelableArrayList("medias");
            // A null or empty list leaves pickedLiveData without a value. Because postValue
            // delivers later on the main thread, a getValue call made right after initBundle can
            // still return null.
            if(!CollectionUtil.isEmpty(mediaFileDataList)){
                pickedLiveData.postValue(mediaFileDataList);
            }
        }

        // Each of the three overrides only delegates to the superclass.
        mViewerDataProvider = new ViewerDataProvider() {

            @Override
            public List<ViewerPhoto> loadInit() {
                return super.loadInit();
            }

            @Override
            public void loadAfter(long key, Callback<ViewerPhoto> callback) {
                super.loadAfter(key, callback);
            }

            @Override
            public void loadBefore(long key, Callback<ViewerPhoto> callback) {
                super.loadBefore(key, callback);
            }
        };

    }

    /**
     * Queries the image table on a new thread, newest first by DATE_ADDED. Rows whose file
     * FileUtils.isExist rejects are skipped, and each kept row is added to its folder as soon as
     * it is read.
     */
    private void getAllPhotos(Context context){
        new Thread(()-> {
            Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ContentResolver contentResolver = context.getContentResolver(); //获得内容解析器对象
            Cursor cursor = contentResolver.query(contentUri, new String[]{
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.SIZE,
                    MediaStore.Images.Media.DATE_ADDED,
                    MediaStore.Images.Media.WIDTH,
                    MediaStore.Images.Media.HEIGHT}, null,
                    null, MediaStore.Images.Media.DATE_ADDED + " desc");
            // On a null cursor or zero rows an empty list is posted, so prepareAllMedia still
            // hears from this loader.
            List<MediaFileData> photos = new ArrayList<>();
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));//图片路径
                if(!FileUtils.isExist(path)){
                    continue;
                }
                String id = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));//图片id
                String name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));//图片名称
                String size = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));//图片大小
                String date = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));//图片被添加时间
                int width = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.WIDTH));
                int height = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT));
                int typeValue;
                // typeValue is 1 when the longer side is at most four times the shorter side and
                // neither side is over 4000, otherwise 2. For example, 1000x3000 gives v=3000 and
                // a difference of 2000, so 1. For 500x3000, v=1500 is less than the difference of
                // 2500, so 2. For 1000x5000 the height is over 4000, so 2.
                int v = Math.min(width, height)*3;
                if (Math.abs(width-height) <= v && width <= 4000 && height <= 4000) {
                    typeValue = 1;
                } else {
                    typeValue = 2;
                }
                // Photos pass -1 in the duration slot, where videos pass their DURATION value.
                // Size and date are kept as the strings read from the cursor.
                MediaFileData photo = new MediaFileData(Long.parseLong(id), typeValue, path, name, size, -1L, date);
                photos.add(photo);

                putInMediaDirectories(photo);
            }
            if (cursor != null) cursor.close();
            // Posted under the lock of putInMediaDirectories, so the other loader's pending directories are posted first.
            synchronized (this) { allPhotos.postValue(photos); }
        }).start();
    }

    // 根据文件路径，将文件放到相应的目录里
    private synchronized void putInMediaDirectories(MediaFileData photo){
        // Runs under the view model's monitor because both loader threads call it. The key is only
        // the last segment of the parent path, so "/storage/emulated/0/DCIM/Camera/a.jpg" goes
        // under "Camera", and two folders with that name in different parents share one list. A
        // path with no "/" makes substring(0, -1) throw.
        Map<String,List<MediaFileData>> directories = mediaDirectories.getValue();
        String path = photo.getPath();
        path = path.substring(0, path.lastIndexOf("/"));
        String directoryName = path.substring(path.lastIndexOf("/")+1);
        if(directories==null){
            directories = new HashMap<>();
        }
        List<MediaFileData> mediaList = directories.get(directoryName);
        if(mediaList==null){
            mediaList = new ArrayList<>();
        }
        mediaList.add(photo);
        directories.put(directoryName, mediaList);
        // Posts the whole map after every row. LiveData keeps only the latest pending post, so
        // observers on the main thread see the map once per dispatch.
        mediaDirectories.postValue(directories);
    }

    /**
     * Same scheme as getAllPhotos for the video table, except that no sort order is requested and
     * every item gets type 3.
     */
    private void getAllVideos(Context context){
        new Thread(() -> {
            Uri contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            ContentResolver contentResolver = context.getContentResolver(); //获得内容解析器对象
            Cursor cursor = contentResolver.query(contentUri, new String[]{
                    MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.DURATION,
                    MediaStore.Video.Media.SIZE,
                    MediaStore.Video.Media.DISPLAY_NAME,
                    MediaStore.Video.Media.DATE_ADDED}, null,
                    null, null);
            List<MediaFileData> videos = new ArrayList<>();
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));//视频路径
                if(!FileUtils.isExist(path)){
                    continue;
                }
                String id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));//视频id
                String name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));//视频名称
                String date = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));//视频被添加时间
                String size = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));//视频大小
                long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));//视频时长

                MediaFileData video = new MediaFileData(Long.parseLong(id),3, path, name, size, duration,date);
                videos.add(video);

                putInMediaDirectories(video);
            }

            if (cursor != null) cursor.close();
            // Same lock as the photo loader's final post, for the same reason.
            synchronized (this) { allVideos.postValue(videos); }
        }).start();
    }


    /**
     * When a list is already cached, that branch publishes it at once with setValue, so this
     * method must run on the main thread. Otherwise the result arrives later through the
     * observers.
     */
    public void prepareAllMedia(IxtetecFragment fragment) {
        // Captured by both observers, so photos and videos collect in this one instance. That same
        // instance becomes allMedia's value and the photo-and-video folder.
        List<MediaFileData> allMedia = new ArrayList<>();

        if (mMode==MODE_NORMAL || mMode==MODE_ONLY_IMAGE) {
            if (allPhotos.getValue()==null) {
                // Removes itself after the first value and sorts the combined list again on each
                // arrival.
                Observer<List<MediaFileData>> observer = new Observer<List<MediaFileData>>() {
                    @Override
                    public void onChanged(List<MediaFileData> photos) {
                        allMedia.addAll(photos);
                        allPhotos.removeObserver(this);
                        Collections.sort(allMedia, (MediaFileData o1, MediaFileData o2)-> o1.compareTo(o2));
                        // mediaDirectories starts as an empty map, so it is set even when no
                        // loader found a row.
                        synchronized (MediaPickerViewModel.this) {
                            mediaDirectories.getValue().put(DIRECTORY_PHOTO, allPhotos.getValue());
                        }

                        // For example, in MODE_NORMAL with photos arriving first, the count
                        // becomes 1 and the observer returns. When videos arrive the count becomes
                        // 2, and the merged list is then stored and published. In MODE_ONLY_IMAGE
                        // the list is published at once.
                        mLoadCountSign++;
                        if (mMode==MODE_NORMAL && mLoadCountSign<2) {
                            return;
                        }
                        if (mMode==MODE_NORMAL) {
                            mediaDirectories.getValue().put(DIRECTORY_PHOTO_AND_VIDEO, allMedia);
                        }
                        MediaPickerViewModel.this.allMedia.setValue(allMedia);
                    }
                };

                // observeForever ignores lifecycles, so this hook removes the photo observer if
                // the fragment is destroyed before the photos arrive.
                fragment.getLifecycle().addObserver(new LifecycleObserver() {
                    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                    void onDestroy() {
                        allPhotos.removeObserver(observer);
                    }
                });

                // Attached before the loader starts, so the loader's postValue reaches it on the
                // main thread.
                allPhotos.observeForever(observer);
                getAllPhotos(fragment.requireContext());
            } else {
                // Uses the list loaded earlier instead of querying again.
                allMedia.addAll(allPhotos.getValue());
                mediaDirectories.getValue().put(DIRECTORY_PHOTO, allPhotos.getValue());
                this.allMedia.setValue(allMedia);
            }
        }

        if (mMode==MODE_NORMAL || mMode==MODE_ONLY_VIDEO) {
            if (allVideos.getValue()==null) {
                allVideos.observeForever(new Observer<List<MediaFileData>>() {
                    @Override
                    public void onChanged(List<MediaFileData> videos) {
                        allMedia.addAll(videos);
                        allVideos.removeObserver(this);
                        Collections.sort(allMedia, (MediaFileData o1, MediaFileData o2) -> o1.compareTo(o2));
                        synchronized (MediaPickerViewModel.this) {
                            mediaDirectories.getValue().put(DIRECTORY_VIDEO, allVideos.getValue());
                        }

                        mLoadCountSign++;
                        if (mMode==MODE_NORMAL && mLoadCountSign<2) {
                            return;
                        }
                        if (mMode==MODE_NORMAL) {
                            mediaDirectories.getValue().put(DIRECTORY_PHOTO_AND_VIDEO, allMedia);
                        }
                        MediaPickerViewModel.this.allMedia.setValue(allMedia);
                    }
                });
                getAllVideos(fragment.requireContext());
            } else {
                allMedia.addAll(allVideos.getValue());
                mediaDirectories.getValue().put(DIRECTORY_VIDEO, allVideos.getValue());
                this.allMedia.setValue(allMedia);
            }
        }

    }

    /**
     * Returns null if mediaDirectories has no value.
     */
    public List<MediaDirectoryData> getMediaDirectoryDataList(){
        return map2MediaDirectoryDataList(mediaDirectories.getValue());
    }

    /**
     * One entry per folder, with the first item of each list as its cover; an empty list (no
     * photo or no video) has none. The order follows HashMap iteration, which is unspecified.
     */
    public List<MediaDirectoryData> map2MediaDirectoryDataList(Map<String,List<MediaFileData>> directories){
        if(directories==null) return null;
        List<MediaDirectoryData> directoryList = new ArrayList<>();
        for(Map.Entry<String,List<MediaFileData>> entry: directories.entrySet()){
            String name = entry.getKey();
            List<MediaFileData> mediaList = entry.getValue();
            if (mediaList.isEmpty()) continue;
            // The first item becomes the folder's cover, and the list size is passed as its count.
            MediaDirectoryData directory = new MediaDirectoryData(name, mediaList.get(0),mediaList.size(),
                    mediaList);
            directoryList.add(directory);
        }
        return directoryList;
    }

    /**
     * Loads both kinds whatever the mode, and republishes allMedia after each list arrives, so the
     * first publication can hold only one kind. It does not touch mLoadCountSign or the
     * pseudo-folders.
     */
    public void getCameraPhotoAndVideo(Context context) {
        List<MediaFileData> allMedia = new ArrayList<>();
        if (allPhotos.getValue()==null) {
            allPhotos.observeForever(new Observer<List<MediaFileData>>() {
                @Override
                public void onChanged(List<MediaFileData> photos) {
                    allMedia.addAll(photos);
                    allPhotos.removeObserver(this);
                    Collections.sort(allMedia, (MediaFileData o1, MediaFileData o2)-> o1.compareTo(o2));
                    MediaPickerViewModel.this.allMedia.setValue(allMedia);
                }
            });
            getAllPhotos(context);
        } else {
            allMedia.addAll(allPhotos.getValue());
            this.allMedia.setValue(allMedia);
        }
        if (allVideos.getValue()==null) {
            allVideos.observeForever(new Observer<List<MediaFileData>>() {
                @Override
                public void onChanged(List<MediaFileData> videos) {
                    allMedia.addAll(videos);
                    allVideos.removeObserver(this);
                    Collections.sort(allMedia, (MediaFileData o1, MediaFileData o2) -> o1.compareTo(o2));
                    MediaPickerViewModel.this.allMedia.setValue(allMedia);
                }
            });
            getAllVideos(context);
        } else {
            allMedia.addAll(allVideos.getValue());
            this.allMedia.setValue(allMedia);
        }
    }

    /**
     * Changes the stored list in place and sets it again so observers are notified. When nine
     * items are already picked it returns false and changes nothing.
     */
    public boolean putInPickedList(MediaFileData mediaFileData){
        List<MediaFileData> pickedList = pickedLiveData.getValue();
        if(pickedList==null) pickedList = new ArrayList<>();
        if(pickedList.size() >= 9) return false;
        pickedList.add(mediaFileData);
        pickedLiveData.setValue(pickedList);
        return true;
    }

    public void removeFromPickedList(MediaFileData mediaFileData){
        List<MediaFileData> pickedList = pickedLiveData.getValue();
        if(pickedList==null) return;
        // Removes only the first element that equals the argument under MediaFileData's equals.
        // Setting the value again notifies observers even if nothing was removed.
        pickedList.remove(mediaFileData);
        pickedLiveData.setValue(pickedList);
    }

    /**
     * Types 1 and 2 count as photos and type 3 as video. Only one kind gives the matching single
     * mode, while a mix or an empty list gives MODE_NORMAL. A null list throws.
     */
    public int getModeThroughData(List<MediaFileData> pickedList){
        boolean hasPhoto = false;
        boolean hasVideo = false;
        for(MediaFileData mediaFileData: pickedList){
            if(mediaFileData.getItemType()==1 || mediaFileData.getItemType()==2){
                hasPhoto = true;
            }
            if(mediaFileData.getItemType()==3){
                hasVideo = true;
            }
        }

        if(hasPhoto && !hasVideo){
            return MODE_ONLY_IMAGE;
        }else if(!hasPhoto && hasVideo){
            return MODE_ONLY_VIDEO;
        }else{
            return MODE_NORMAL;
        }
    }

    /**
     * Any mode other than the two checked first maps to the video folder.
     */
    public String getDefaultDirectoryName(){
        if(mMode==MODE_NORMAL) return DIRECTORY_PHOTO_AND_VIDEO;
        else if(mMode==MODE_ONLY_IMAGE) return DIRECTORY_PHOTO;
        else return DIRECTORY_VIDEO;
    }

}
