/*
 * Runs the app's single pending "get a picture" request: a bottom menu offers gallery, camera or
 * (for videos) a frame picker, and the result comes back through one static Callback. getPic,
 * openCamre(activity, callback) and getVideoFrame store the callback in mCallback. The picker and
 * camera launch through startActivityForResult, and permission prompts reopen them through
 * onRequestPermissionsResult. onGetPic turns the activity result into picPath, while a frame pick
 * fills videoFramePath. Every reporting path calls back and then nulls mCallback, which frees the
 * slot for the next request. saveBmp2Gallery stands apart: it writes a bitmap into the shared
 * image store and reports only through a tip.
 */
package com.ixtetec.ixtetec.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.alnevex.me.interfac.OnPermissionsResultI;
import com.alnevex.me.util.UnitPermission;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.view.SelectFrameFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class GetPicDialog {
    public static final int OPERATION_INIT = -1;
    public static final int OPERATION_CAMERA = 0;
    public static final int OPERATION_PHOTO = 1;
    /**
     * Records which launcher a permission result should resume; onRequestPermissionsResult reopens
     * the camera or chooser only when this matches the granted request.
     */
    public static int curOperation = OPERATION_INIT;
    /**
     * The single request slot: non-null means a request is pending, and getPic and
     * openCamre(activity, callback) refuse new callers while it is set.
     */
    private static Callback mCallback = null;
    /**
     * Target file handed to the camera; onGetPic checks that it exists instead of reading the
     * returned intent.
     */
    private static String mPhotoPath;
    public static String picPath;
    public static String videoFramePath;
    /**
     * Set when a picker or the camera is launched so getPic's dismiss listener knows the menu
     * closed because of a choice and must not report false; onGetPic, denied permissions and a
     * failed mkdirs clear it.
     */
    private static boolean mIsWaiting = false;

    /**
     * flag is true only when picPath (or videoFramePath for a frame pick) holds the result.
     */
    public interface Callback {
        void back(boolean flag);
    }

    public interface GetVideoFrameCallback {
        void back(String path, boolean isOk);
    }

    /**
     * Shows gallery, video frame and camera options for a video. Unlike getPic this does not
     * refuse a pending request. Closing the menu without a choice reports false and frees the slot.
     */
    public static void getVideoFrame(IxtetecFragment fragment, String videoPath, Callback callback) {
        // Cleared so a caller reading it after a gallery or camera choice does not see an earlier
        // frame.
        videoFramePath = null;
        mCallback = callback;
        // Posting to the UI thread lets callers invoke this from any thread.
        fragment.requireActivity().runOnUiThread(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireActivity(), R.style.BottomDialog);
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                // Only back or a tap outside cancels; a choice dismisses without it.
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (mCallback != null) {
                        mCallback.back(false);
                        mCallback = null;
                    }
                }
            });
            builder.setItems(new String[]{
                    fragment.getResources().getString(R.string.ixtetec_get_video_frame_from_gallery),
                    fragment.getResources().getString(R.string.ixtetec_get_video_frame_from_video),
                    fragment.getResources().getString(R.string.ixtetec_get_video_frame_from_camera),}, (dialog, which) -> {
                // which follows the items array order: 0 gallery, 1 frame from the video, 2
                // camera.
                if (which == 0) {
                    openImageChooser(fragment.requireActivity());
                } else if (which == 1) {
                    openVideoFrameChooser(fragment, videoPath);
                } else {
                    openCamre(fragment.requireActivity());
                }
            }).setOnDismissListener(dialog -> {
            });
            AlertDialog dialog = builder.create();
            // Turns the alert into a bottom sheet: bottom gravity, full width, height wrapping the
            // items.
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.BottomDialog_Animation);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(wl);
            dialog.show();
        });
    }

    /**
     * Shows gallery and camera options. If a request is already pending, the new callback gets
     * false at once and the pending one is left untouched.
     */
    public static void getPic(FragmentActivity activity, Callback callback) {
        if (mCallback != null) {
            callback.back(false);
            return;
        }
        mCallback = callback;
        activity.runOnUiThread(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.BottomDialog);
            // Left empty because cancelling also dismisses the dialog, and the dismiss listener
            // does the reporting.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
            builder.setItems(new String[]{activity.getResources().getString(R.string.ixtetec_getpic), activity.getResources().getString(R.string.ixtetec_getpho),}, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        openImageChooser(activity);
                    } else {
                        openCamre(activity);
                    }
                }
            }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                // Dismiss follows both a cancel and an item click. A click has already set
                // mIsWaiting through openImageChooser or openCamre, so only a close without a
                // choice reports false here.
                public void onDismiss(DialogInterface dialog) {
                    if (mCallback != null && !mIsWaiting) {
                        mCallback.back(false);
                        mCallback = null;
                    }
                }
            });
            AlertDialog dialog = builder.create();
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.BottomDialog_Animation);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(wl);
            dialog.show();
        });
    }

    /**
     * Opens the camera with no menu, with the same busy check as getPic.
     */
    public static void openCamre(FragmentActivity activity, Callback callback) {
        if (mCallback != null) {
            callback.back(false);
            return;
        }
        mCallback = callback;
        openCamre(activity);
    }

    /**
     * Does not touch mCallback; success or failure is shown only as a tip.
     */
    public static void saveBmp2Gallery(final FragmentActivity activity, Bitmap bmp, String picName) {
        new UnitPermission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .checkAndRequestPermission(activity, new OnPermissionsResultI() {
                    @Override
                    public void onResult(boolean[] isAgree) {
                        // Any denied permission aborts with the failure tip before anything is
                        // inserted.
                        for (boolean b : isAgree) {
                            if (!b) {
                                Tips.show(activity, activity.getResources().getString(R.string.ixtetec_take_photo_fail));
                                return;
                            }
                        }
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DISPLAY_NAME, picName);
                        values.put(MediaStore.Images.Media.DESCRIPTION, picName);
                        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                        // Inserting the row first yields the content URI that the JPEG is then
                        // written into.
                        Uri insert = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        OutputStream outStream = null;
                        try {
                            outStream = activity.getContentResolver().openOutputStream(insert);
                            bmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                            outStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (outStream != null) {
                                try {
                                    outStream.close();
                                } catch (IOException ignored) {
                                }
                            }
                            if (insert != null) {
                                activity.getContentResolver().delete(insert, null, null);
                            }
                            Tips.show(activity, activity.getResources().getString(R.string.ixtetec_take_photo_fail));
                            return;
                        }
                        // The scanner broadcast carries the same content URI that was written.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(insert);
                        activity.sendBroadcast(intent);
                        Tips.show(activity, activity.getResources().getString(R.string.ixtetec_take_photo_suc));
                    }
                });
    }

    /**
     * Needs camera and storage permission. A denial reports false and frees the slot; otherwise
     * the frame picker fragment reports later through its pick listener.
     */
    private static void openVideoFrameChooser(final IxtetecFragment fragment, final String path) {
        PermissionUtils.requestCameraAndStoragePermission(fragment.requireActivity(), isAgree -> {
            for (boolean agree : isAgree) {
                if (!agree) {
                    if (mCallback != null) {
                        mCallback.back(false);
                        mCallback = null;
                    }
                    return;
                }
            }
            SelectFrameFragment selectFrameFragment = SelectFrameFragment.Companion.getInstance(path);
            selectFrameFragment.setOnPickListener(frame -> {
                videoFramePath = frame;
                if (mCallback != null) {
                    // A null frame counts as a failed pick and reports false.
                    mCallback.back(frame != null);
                    mCallback = null;
                }
                return null;
            });
            fragment.AddFragment(R.id.actmain_fragments, selectFrameFragment);
        });

    }

    /**
     * Sets curOperation and mIsWaiting before the permission check, so a later granted storage
     * result can call this again and reach the chooser.
     */
    private static void openImageChooser(final Activity activity) {
        curOperation = OPERATION_PHOTO;
        mIsWaiting = true;
        if (PermissionUtils.AutoObtainStoragePermission(activity)) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            // The request code is the enum ordinal that onGetPic compares against.
            activity.startActivityForResult(Intent.createChooser(intent, null), MainActivity.ResultCode.PICK_IMAGE.ordinal());
        }
    }

    /**
     * If camera permission is not yet held, nothing launches here; onRequestPermissionsResult
     * calls this again once the grant arrives.
     */
    private static void openCamre(final FragmentActivity activity) {
        curOperation = OPERATION_CAMERA;
        mIsWaiting = true;
        if (PermissionUtils.AutoObtainCameraPermission(activity)) {
            // Photos go into the app-specific external "photo" directory. If it cannot be created,
            // the request reports false and releases the slot.
            String dir = activity.getExternalFilesDir("photo").getPath() + File.separator;
            File fileDir = new File(dir);
            if (!fileDir.exists()) {
                if (!fileDir.mkdirs()) {
                    mIsWaiting = false;
                    if (mCallback != null) {
                        mCallback.back(false);
                        mCallback = null;
                    }
                    return;
                }
            }
            // The name is dir + DateUtils.GetCurServerDate() + ".jpg", kept in mPhotoPath so
            // onGetPic can find the capture.
            mPhotoPath = dir + DateUtils.GetCurServerDate() + ".jpg";
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT makes the camera write the full image to this URI rather than return it
            // in the result intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, getUriForFile(activity, new File(mPhotoPath)));
            activity.startActivityForResult(intent, MainActivity.ResultCode.IMAGE_CAPTURE.ordinal());
        }
    }

    /**
     * From API 24 on, a content URI from FileProvider is returned, with authority package name +
     * ".fileprovider", which must match a provider declared in the manifest. Older versions get a
     * plain file URI.
     */
    private static Uri getUriForFile(Context context, File file) {
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context.getApplicationContext(), context.getApplicationContext().getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * Returns true when the request code is the camera or storage code and a request is pending;
     * otherwise it returns false so the caller can handle the result itself. Only the first grant
     * result is checked.
     */
    public static boolean onRequestPermissionsResult(final FragmentActivity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (mCallback == null) return false;
        int camearCode = MainActivity.PerResultCode.CAMERA.ordinal();
        int storageCode = MainActivity.PerResultCode.STORAGE.ordinal();
        if (requestCode == camearCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (curOperation == OPERATION_CAMERA) {
                    openCamre(activity);
                }
            } else {
                // A denial releases the slot and reports false.
                mIsWaiting = false;
                if (mCallback != null) {
                    mCallback.back(false);
                    mCallback = null;
                }
            }
        } else if (requestCode == storageCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (curOperation == OPERATION_PHOTO) {
                    openImageChooser(activity);
                }
            } else {
                mIsWaiting = false;
                if (mCallback != null) {
                    mCallback.back(false);
                    mCallback = null;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * mIsWaiting is cleared first so a late dismiss cannot report again. Any result other than
     * Activity.RESULT_OK reports false.
     */
    public static void onGetPic(Activity activity, int requestCode, int resultCode, Intent data) {
        mIsWaiting = false;
        if (mCallback == null) return;

        if (resultCode != Activity.RESULT_OK) {
            mCallback.back(false);
            mCallback = null;
            return;
        }
        // Reset so that any branch that fails to set it makes the final callback report false.
        picPath = null;
        int imageChoor = MainActivity.ResultCode.PICK_IMAGE.ordinal();
        int cameraChoor = MainActivity.ResultCode.IMAGE_CAPTURE.ordinal();
        int pickC = MainActivity.ResultCode.PICK_VIDEO_VIDEO.ordinal();
        // Below Android Q the URI is resolved to a file path. From Q on, the image is decoded and
        // copied as a full-quality JPEG into the app photo directory, so picPath names a file the
        // app can read.
        if (requestCode == imageChoor) {   //相册
            if (data != null) {
                Uri uri = data.getData();
                String path = null;
                if (uri != null) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        path = ContentUtil.getPath(activity, uri);
                    } else {
                        Bitmap bitmap = null;
                        try {
                            bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), uri);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (bitmap != null) {
                            String dir = activity.getExternalFilesDir("photo").getPath() + File.separator;
                            File fileDir = new File(dir);
                            if (!fileDir.exists()) {
                                if (!fileDir.mkdirs()) {
                                    mCallback.back(false);
                                    mCallback = null;
                                    return;
                                }
                            }
                            path = dir + DateUtils.GetCurServerDate() + ".jpg";
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

                            byte[] bytes = stream.toByteArray();

                            File dst = new File(path);
                            try {
                                FileOutputStream outputStream = new FileOutputStream(dst);
                                try {
                                    outputStream.write(bytes);
                                    outputStream.flush();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    // Any open, write or close failure nulls path, so the
                                    // existence check below rejects the copy.
                                    path = null;
                                } finally {
                                    try {
                                        outputStream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        path = null;
                                    }
                                }
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                path = null;
                            }
                        }
                    }
                }
                // The path is accepted only if the file exists and ImageUtils.ConpressBitmap can
                // load it. A null bitmap shows an error tip and leaves picPath null.
                if (isFileExists(path)) {
                    Bitmap bmp = ImageUtils.ConpressBitmap(path, 30);
                    if (bmp == null) {
                        Tips.show(activity, activity.getResources().getString(R.string.ixtetec_getpic_err));
                    } else {
                        picPath = path;
                    }
                }
            }
        } else if (requestCode == cameraChoor) {  //照相机
            // Camera success is judged only by the target file existing.
            if (isFileExists(mPhotoPath)) {
                picPath = mPhotoPath;
            }
        } else if (requestCode == pickC) {  //小视频
            // This request code also reads mPhotoPath.
            if (isFileExists(mPhotoPath)) {
                picPath = mPhotoPath;
            }
        }
        // Reports true exactly when picPath was set above, then frees the slot.
        mCallback.back(picPath != null);
        mCallback = null;
    }

    private static boolean isFileExists(String path) {
        // A null or empty path counts as missing.
        if (path == null || path.equals("")) return false;
        File file = new File(path);
        return file.exists();
    }
}
