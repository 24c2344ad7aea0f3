/*
 * Drives an Android camera2 device for live preview into caller surfaces and for JPEG stills saved
 * to a file. Callers build an instance with create, which loads the camera id list and starts a
 * background HandlerThread, then call startPreview or takePicture; both open the camera when
 * needed, and its StateCallback creates the JPEG ImageReader and notifies the listeners. While
 * previewing, a still first passes through the focus and exposure states that mCaptureCallback
 * keeps in mState, and only then does capture() send the still request; without preview, a
 * still-only session captures at once. The reader listener writes the JPEG and posts the result to
 * the main thread. release, also run on ON_DESTROY, stops the thread and closes sessions, device
 * and readers under the same semaphore that openCamera holds until the open resolves.
 */
package com.alnevex.me.camera;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.media.Image;
import android.media.ImageReader;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Size;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.alnevex.me.interfac.OnPermissionsResultI;
import com.alnevex.me.util.UnitPermission;
import com.alnevex.me.util.UtilFile;
import com.alnevex.me.util.UtilLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Observes a lifecycle only so that destroy runs on ON_DESTROY once setLifeCycle registers it; the
 * constructor is private, so instances come from create or the static takePicture.
 */
public class Camera2 implements LifecycleObserver{

    /**打开相机的回调*/
    private OnCameraOpenListener onCameraOpenListener;
    /**
     * One-shot listener set by startPreview or takePicture for their pending action; it clears
     * itself when the open succeeds, while onCameraOpenListener stays in place for the caller.
     */
    private OnCameraOpenListener onCameraOpenListener2;
    /**已打开的相机*/
    private CameraDevice mCameraDevice;
    /**
     * Index that was actually opened, after openCamera clamps an out-of-range request; read
     * through getCameraPosition.
     */
    private int mCameraIndex;
    /**当前预览状态下的session*/
    private CameraCaptureSession mPreviewSession;
    /**拍照用的session*/
    private CameraCaptureSession mTakePictureSession;
    /**当前前已开启*/
    private boolean isPreview;
    /**
     * Set by takePicture and cleared when the JPEG has been written or when a write, capture or
     * open failure ends the attempt.
     */
    private boolean isTakePicture;
    /**
     * Filled in onOpened from the camera characteristics; setAutoFlash adds the auto-flash AE mode
     * only when it is true.
     */
    private boolean mFlashSupported;
    /*预览界面*/
    private List<Surface> mTargetList = new ArrayList<>();
    /*工作线程*/
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Camera open callbacks, capture results and both image readers are delivered on this thread;
     * stopBackgroundThread sets it and its handler to null.
     */
    private HandlerThread mBackgroundThread;
    private Handler mBackgroundHandler;
    /**相机参数构造器*/
    private CaptureRequest.Builder mPreviewRequestBuilder;
    /**
     * Holds the builder for the still attempt: the preview builder object itself while previewing,
     * otherwise a separate still-capture builder; capture() compares it with
     * mPreviewRequestBuilder by identity to tell the two paths apart.
     */
    private CaptureRequest.Builder mTakePicTureRequestBuilder;
    /*预览参数*/
    private CaptureRequest mPreviewRequest;
    /**相机打开与关闭的锁*/
    private Semaphore mCameraOpenCloseLock = new Semaphore(1);
    /**拍摄图片imageReader*/
    private ImageReader mTakePictureReader,mPreviewPictureReader;
    /**照片输出路径*/
    private File imageOutputFile;
    /**相机管理*/
    private CameraManager manager;
    /**
     * Receives either the JPEG bytes and file or an error text, and both are posted to the main
     * thread.
     */
    private OnCamera2TakeImageResult onCamera2TakeImageResult;

    /**
     * Passed as JPEG_ORIENTATION in every still request this class builds.
     */
    private int orientation;//当前手机方向
    /**
     * Read once in init; null when the manager is missing or listing fails, which openCamera and
     * checkCamera treat as having no camera.
     */
    private String[] mCameraIds;

    /**
     * Runs on mBackgroundHandler for each JPEG from mTakePictureReader and overwrites
     * imageOutputFile on every shot; the Image must be closed, because the reader holds at most
     * two unclosed images.
     */
    private final ImageReader.OnImageAvailableListener mOnImageAvailableListener = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(final ImageReader reader) {
            Image image = reader.acquireNextImage();
            // A JPEG image has a single plane, so plane 0 holds the whole compressed file and
            // remaining() gives its length in bytes.
            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            final byte[] bytes = new byte[buffer.remaining()];
            buffer.get(bytes);
            FileOutputStream output = null;
            try {
                output = new FileOutputStream(imageOutputFile);
                output.write(bytes);
            } catch (IOException e) {
                UtilLog.v("拍照文件写入异常==" + e.getMessage());
                // The flag is reset before captureError runs, and that call closes the camera when
                // no preview is running; the finally block still closes the Image and the stream
                // before the return.
                isTakePicture = false;
                captureError("拍照文件写入异常==" + e.getMessage());
                return;
            } finally {
                image.close();
                if (null != output) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            UtilLog.v("拍照文件写入成功==");
            isTakePicture = false;
            // bytes is a separate array, so it stays valid after the Image is closed and can be
            // handed to the main-thread callback.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (onCamera2TakeImageResult != null)
                        onCamera2TakeImageResult.onResult(bytes,imageOutputFile);
                }
            });

            // A one-shot picture without preview ends here by stopping the thread and closing the
            // device; a preview session keeps running.
            if (!isPreview)
                release();
        }
    };
    /**
     * States of the focus and exposure sequence that process steps through; STATE_take_picture has
     * no case in process, so results that arrive after capture starts are ignored until
     * unlockFocus returns to STATE_preview.
     */
    private static final int STATE_preview = 0;//相机预览状态,没有准备拍照
    private static final int STATE_waiting_af = 1;//等待自动相机获得焦点。
    private static final int STATE_waiting_ae = 2; //等待ae
    private static final int STATE_waiting_ae_non = 3;//当前ae状态不需要预拍摄
    private static final int STATE_take_picture = 4;
    private int mState = STATE_preview;
    /**
     * Last AF state seen while waiting for focus; -1 matches no reported AF state, so the first
     * result is never treated as a repeat, and capture() resets it to -1 after each shot.
     */
    private Integer currentAfStatus = -1;
    /**
     * Shared by the repeating preview request and the single focus and precapture requests, so
     * every preview frame result also runs process; mState alone decides whether a frame moves the
     * sequence on.
     */
    private CameraCaptureSession.CaptureCallback mCaptureCallback = new CameraCaptureSession.CaptureCallback() {//捕获会话回调

        // Called for both partial and total results; a key missing from a result reads as null,
        // and each waiting state treats null as leave to move on.
        private void process(CaptureResult result) {
            UtilLog.v("拍照指令==" + mState);
            switch (mState) {
                case STATE_preview: {
                    // We have nothing to do when the camera preview is working normally.
                    break;
                }
                case STATE_waiting_af: {//自动对焦的状态
                    // Capture starts when the AF state is null, when it turns INACTIVE after some
                    // other state (the -1 start counts), or when the same non-INACTIVE state
                    // arrives twice in a row. Example: ACTIVE_SCAN then ACTIVE_SCAN captures on
                    // the second result; ACTIVE_SCAN then FOCUSED_LOCKED falls to the locked
                    // branch, which captures if AE is null or CONVERGED and otherwise starts the
                    // precapture sequence.
                    Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
                    //判断：①无需对焦
                    //②任何未对焦完成的状态
                    //③连续对焦模式下的锁定对焦和将要对焦状态
                    if (afState == null || ((afState == CaptureResult.CONTROL_AF_STATE_INACTIVE && currentAfStatus != CaptureResult.CONTROL_AF_STATE_INACTIVE) ||
                            (afState > CaptureResult.CONTROL_AF_STATE_INACTIVE && Objects.equals(afState, currentAfStatus)))) {
                        //自动聚焦完成
                        mState = STATE_take_picture;//进入拍照
                        capture();
                    } else if (CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED == afState || CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED == afState) {
                        Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                        if (aeState == null || aeState == CaptureResult.CONTROL_AE_STATE_CONVERGED) {
                            mState = STATE_take_picture;//进入拍照
                            capture();
                        } else {
                            runPrecaptureSequence();//进入预拍摄
                        }
                    }
                    // Recorded after the checks, so the next result is compared with this one.
                    currentAfStatus = afState;
                    break;
                }
                case STATE_waiting_ae: {//等待曝光预拍摄的状态
                    Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                    // AE entering PRECAPTURE or FLASH_REQUIRED shows that the precapture trigger
                    // took effect; only then does the wait for the sequence to end begin.
                    if (aeState == null || aeState == CaptureResult.CONTROL_AE_STATE_PRECAPTURE ||
                            aeState == CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED) {
                        mState = STATE_waiting_ae_non;
                    }
                    break;
                }
                case STATE_waiting_ae_non: {//等待预拍摄结束的状态
                    Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                    // Any AE state other than PRECAPTURE, null included, means precapture metering
                    // is over and the still is taken.
                    if (aeState == null || aeState != CaptureResult.CONTROL_AE_STATE_PRECAPTURE) {
                        mState = STATE_take_picture;//进入拍照
                        capture();
                    }
                    break;
                }
            }
        }

        @Override
        public void onCaptureProgressed(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull CaptureResult partialResult) {//真正action开始，若为预览，则每次预览时都会走这个方法
            process(partialResult);
        }

        @Override
        public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {//结束，上面的capture方法
            process(result);
        }

        @Override
        public void onCaptureFailed(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull CaptureFailure failure) {
            // abortCaptures in capture() flushes requests still in flight, so flushed failures are
            // expected and not reported; any other failure, including one on a preview frame, goes
            // to captureError.
            if (failure.getReason() == CaptureFailure.REASON_FLUSHED) return;
            captureError("抓拍失败Code：" + failure.getReason());
        }
    };

    private Camera2() {}

    /**
     * Order matters: init fills the manager and the camera ids, and the background thread must
     * exist before any reader or open callback is registered on mBackgroundHandler; the default
     * output is one cache file that each shot overwrites.
     */
    public static Camera2 create(final FragmentActivity activity){
        Camera2 camera2 = new Camera2();
        camera2.init(activity);
        camera2.startBackgroundThread();
        camera2.imageOutputFile = UtilFile.getCacheFile(activity,Environment.DIRECTORY_PICTURES,"camera2Picture.jpg");
        camera2.orientation = Camera2SizeHelper.getOrientation(activity,activity.getWindowManager().getDefaultDisplay().getRotation());
        return camera2;
    }

    public void setLifeCycle(LifecycleOwner owner){
        // After this the owner's ON_DESTROY calls destroy, which releases the thread and the
        // camera.
        owner.getLifecycle().addObserver(this);
    }

    /**
     * Camera ids are read only here, so cameras that appear later are not seen by this instance.
     */
    private void init(Context context){
        manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        mCameraIds = getCameraIds();
        UtilLog.v("camera2可用相机数：" + (mCameraIds == null ? 0 : mCameraIds.length));
    }

    public void setOnCamera2TakeImageResult(OnCamera2TakeImageResult onCamera2TakeImageResult){
        this.onCamera2TakeImageResult = onCamera2TakeImageResult;
    }

    public void setImageOutputFile(File imageOutputFile) {
        this.imageOutputFile = imageOutputFile;
    }

    /**
     * 开启预览，文件输出流宽高与预览宽高保持一致
     * @param cameraIndex 相机ID
     * @param surface 预览用surface
     */
    public void startPreview(final int cameraIndex, final Surface surface) {
        // A repeat call while preview runs is ignored; isPreview turns true only in onConfigured,
        // so two calls made before then both proceed.
        if (isPreview) return;
        if (mCameraDevice != null){
            startPreview(mCameraDevice, surface);
        }else {
            openCamera(cameraIndex);
            // Starts the preview session once onOpened delivers the device, then removes itself;
            // this path installs no onError handler.
            onCameraOpenListener2 = new OnCameraOpenListener() {
                @Override
                public void onOpened(CameraDevice cameraDevice) {
                    startPreview(cameraDevice, surface);
                    onCameraOpenListener2 = null;
                }
            };
        }
    }

    public void takePicture(final int cameraIndex){
        isTakePicture = true;
        // With the device already open, the still is taken at once, through the focus sequence
        // when previewing; otherwise the listener is installed before openCamera so that onOpened
        // or onError finds it.
        if (mCameraDevice != null){
            takeStillPicture();
        } else {
            onCameraOpenListener2 = new OnCameraOpenListener() {
                @Override
                public void onOpened(CameraDevice cameraDevice) {
                    takeStillPicture();
                    onCameraOpenListener2 = null;
                }

                @Override
                public void onError(String msg) {
                    onCameraOpenListener2 = null;
                    // The flag is cleared and the error goes through captureError, which closes
                    // the camera when no preview is running.
                    isTakePicture = false;
                    captureError(msg);
                }
            };
            openCamera(cameraIndex);
        }
    }

    /**
     * 截取静态图片
     * @param activity 缓存路径的获取和主线程执行回调
     * @param cameraIndex 相机下标
     * @param onCamera2TakeImageResult {@link OnCamera2TakeImageResult}
     * return {@link Camera2#release()} 注意需要手动释放相机
     */
    public static Camera2 takePicture(final FragmentActivity activity, final int cameraIndex, final OnCamera2TakeImageResult onCamera2TakeImageResult){
        // The returned instance keeps its thread and device until the image listener, an error
        // path or the caller releases it.
        final Camera2 camera2 = create(activity);
        camera2.setOnCamera2TakeImageResult(onCamera2TakeImageResult);
        camera2.takePicture(cameraIndex);
        return camera2;
    }

    /**
     * Must be called before startPreview for its surface to join the session and the preview
     * request; with maxImages 1 the caller's listener has to acquire and close each image, or no
     * new frame arrives.
     */
    public void setImageReader(int imgFormat,final int width, final int height,final OnCameraCaptureListener onCameraCaptureListener) {
        mPreviewPictureReader = ImageReader.newInstance(width, height, imgFormat	, 1);
        mPreviewPictureReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader imageReader) {
                if (onCameraCaptureListener != null)
                    onCameraCaptureListener.onImageAvailable(imageReader,width,height);
            }
        },mBackgroundHandler);
    }

    /**设置拍照imageReader*/
    public void setTakePictureReader(String cameraId){    // 拍照
        // 获取摄像头支持的最大尺寸
        Size largest = null;
        try {
            // Largest JPEG output size for this camera; the helper's default size is used when the
            // characteristics cannot be read or give no size.
            largest = Camera2SizeHelper.getLargestSize(manager.getCameraCharacteristics(cameraId), ImageFormat.JPEG);
        } catch (CameraAccessException e) {
            UtilLog.v("setTakePictureReader异常==" + e.getMessage());
        }
        if (largest == null) largest = Camera2SizeHelper.getDefaultSize();
        // maxImages 2 allows at most two JPEGs to stay unclosed at once; onOpened calls this, so
        // the reader is sized for the camera that just opened.
        mTakePictureReader = ImageReader.newInstance(largest.getWidth(),largest.getHeight(), ImageFormat.JPEG,  2);
        mTakePictureReader.setOnImageAvailableListener(mOnImageAvailableListener, mBackgroundHandler);
    }

    public void setOnCameraOpenListener(OnCameraOpenListener onCameraOpenListener) {
        this.onCameraOpenListener = onCameraOpenListener;
    }

    CameraManager getManager() {
        return manager;
    }

    int getCameraPosition() {
        return mCameraIndex;
    }

    /**
     * Needs no instance; reports 0 when the camera service is missing or listing fails.
     */
    public static int getCameraCount(Context context){
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        if (null == manager) return 0;
        try {
            String[] cameraIdList = manager.getCameraIdList();//获取可用相机设备列表
            return null == cameraIdList ? 0 : cameraIdList.length;
        } catch (CameraAccessException e) {
            return 0;
        }
    }

    /**
     * 设置预览时的自动闪光灯
     */
    private void setAutoFlash(CaptureRequest.Builder requestBuilder) {
        // Without flash support the AE mode from the request template is left unchanged.
        if (mFlashSupported) {
            requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
        }
    }

    private String[] getCameraIds(){
        if (null == manager) return null;
        try {
            return manager.getCameraIdList();//获取可用相机设备列表
        } catch (CameraAccessException e) {
            return null;
        }
    }

    void startBackgroundThread() {
        // The handler check makes repeated calls reuse the running thread.
        if (mBackgroundHandler != null) return;
        HandlerThread thread = new HandlerThread("CameraBackground");
        thread.start();
        mBackgroundThread = thread;
        mBackgroundHandler = new Handler(thread.getLooper());
    }

    void stopBackgroundThread() {
        if (mBackgroundThread == null) return;
        // quitSafely lets messages already queued run first; joining from the background thread
        // itself would wait forever, so in that case the references are only dropped.
        mBackgroundThread.quitSafely();
        if (Thread.currentThread() == mBackgroundThread) {
            mBackgroundThread = null;
            mBackgroundHandler = null;
            return;
        }
        try {
            mBackgroundThread.join();
            mBackgroundThread = null;
            mBackgroundHandler = null;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void release(){
        UtilLog.v("释放camera2");
        // Once the thread is quit and joined, closeCamera runs on the calling thread.
        stopBackgroundThread();
        closeCamera();
    }

    public boolean checkCamera(){
        // True when init found at least one camera id; it does not check permission or whether the
        // camera can actually be opened.
        return mCameraIds != null && mCameraIds.length > 0;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy(){
        release();
    }

    private void closeCamera(Handler handler){
        // stopBackgroundThread nulls mBackgroundHandler once it has quit the thread, and in that
        // case the close runs inline on the caller.
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    closeCamera();
                }
            });
        }else {
            closeCamera();
        }
    }

    public void closeCamera() {
        try {
            // The blocking acquire waits for any open in progress, because openCamera keeps the
            // permit until its state callback runs. Clearing manager means this instance cannot
            // open a camera again: a later openCamera ends in its catch block and reports an open
            // error.
            mCameraOpenCloseLock.acquire();
            manager = null;
            if (null != mPreviewSession) {
                mPreviewSession.close();
                if (null != mPreviewSession)
                    mPreviewSession = null;
            }
            if (null != mTakePictureSession) {
                mTakePictureSession.close();
                if (null != mTakePictureSession)
                    mTakePictureSession = null;
            }
            if (null != mCameraDevice) {
                mCameraDevice.close();
                mCameraDevice = null;
            }
            if (null != mTakePictureReader) {
                mTakePictureReader.close();
                mTakePictureReader = null;
            }
            if (null != mPreviewPictureReader) {
                mPreviewPictureReader.close();
                mPreviewPictureReader = null;
            }
        } catch (InterruptedException e) {
            throw new RuntimeException("Interrupted while trying to lock camera closing.", e);
        } finally {
            mCameraOpenCloseLock.release();
        }
        // Cleared after the permit is returned, so startPreview's guard no longer blocks.
        isPreview = false;
    }

    /**
     * mTakePictureReader is created in onOpened, so this needs an open camera; the JPEG surface is
     * always appended, and the preview reader's surface is added when one is set.
     */
    public Camera2 setTargetList(Surface... surfaces) {
        mTargetList.clear();
        mTargetList.addAll(Arrays.asList(surfaces));
        mTargetList.add(mTakePictureReader.getSurface());
        if (null != mPreviewPictureReader)
            mTargetList.add(mPreviewPictureReader.getSurface());
        return this;
    }

    /**申请相机权限，并打开相机*/
    void openCamera(final FragmentActivity activity, final int cameraIndex) {
        UnitPermission unitPermission = new UnitPermission(Manifest.permission.CAMERA);
        unitPermission.checkAndRequestPermission(activity, new OnPermissionsResultI() {
            @Override
            public void onResult(boolean[] isSuccess) {
                // Permission is checked again instead of reading the result array; the camera
                // opens only when it is granted, and otherwise nothing is reported.
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)//拍照权限
                    return;
                openCamera(cameraIndex);
            }
        });
    }

    /**打开相机
     * @param cameraIndex 相机编号*/
    void openCamera(int cameraIndex) {
        // With no ids, both listeners get "noDevice" and the instance is released, which also
        // stops its background thread.
        if (null == mCameraIds || mCameraIds.length == 0) {
            UtilLog.v("没有获取到可用相机");
            if (null != onCameraOpenListener)
                onCameraOpenListener.onError("noDevice");
            if (null != onCameraOpenListener2)
                onCameraOpenListener2.onError("noDevice");
            release();
            return;
        }
        // An out-of-range index falls back to the last id: with two ids, an index of 5 or -1 opens
        // index 1.
        if (cameraIndex >= mCameraIds.length || cameraIndex < 0)//超过首末之间
            cameraIndex = mCameraIds.length - 1;
        boolean locked = false;
        try {
            // The lock stays held until a StateCallback method or, when opening throws, the catch
            // below releases it. A timeout lands in the
            // catch below and is reported to the listeners as an open error.
            if (!mCameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                throw new RuntimeException("Time out waiting to lock camera opening.");
            }
            locked = true;
            final int finalCameraIndex = cameraIndex;
            // Callbacks run on mBackgroundHandler, so listener onOpened calls arrive on that
            // thread, while onError is posted to the main thread.
            manager.openCamera(mCameraIds[cameraIndex], new CameraDevice.StateCallback() {
                @Override
                public void onOpened(@NonNull final CameraDevice camera){
                    // The permit is returned first, so a closeCamera waiting on it can proceed.
                    mCameraOpenCloseLock.release();
                    mCameraDevice = camera;
                    mCameraIndex = finalCameraIndex;
                    // The JPEG reader is built here, sized for this camera, so it exists before
                    // any listener starts a session that needs its surface.
                    setTakePictureReader(camera.getId());
                    try {
                        mFlashSupported = Camera2SizeHelper.isFlash(manager.getCameraCharacteristics(camera.getId()));
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                    }
                    if (onCameraOpenListener != null)
                        onCameraOpenListener.onOpened(camera);
                    if (onCameraOpenListener2 != null)
                        onCameraOpenListener2.onOpened(camera);
                    UtilLog.v("相机打开成功");
                }

                @Override
                public void onDisconnected(@NonNull CameraDevice camera) {
                    // A disconnect clears the device without notifying either listener.
                    mCameraOpenCloseLock.release();
                    camera.close();
                    mCameraDevice = null;
                    UtilLog.v("相机被挤掉");
                }

                @Override
                public void onError(@NonNull final CameraDevice camera, final int error) {
                    mCameraOpenCloseLock.release();
                    camera.close();
                    mCameraDevice = null;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (onCameraOpenListener != null)
                                onCameraOpenListener.onError("相机打开错误码==" + error);
                            if (onCameraOpenListener2 != null)
                                onCameraOpenListener2.onError("相机打开错误码==" + error);
                        }
                    });

                    UtilLog.v("相机打开失败");
                }
            }, mBackgroundHandler);
        } catch (Exception e) {
            // Reached on a lock timeout, on an access error, or when manager is null after
            // closeCamera; the permit is returned only if this call took it.
            if (locked)
                mCameraOpenCloseLock.release();
            if (onCameraOpenListener != null)
                onCameraOpenListener.onError("相机打开异常" + e.getMessage());
            if (onCameraOpenListener2 != null)
                onCameraOpenListener2.onError("相机打开异常" + e.getMessage());
        }
    }

    /**
     * 创建预览预览窗口，并可依赖预览尺寸，进行抓拍预览流参数
     * @param cameraDevice
     * @param surface 预览窗口
     */
    private void startPreview(final CameraDevice cameraDevice,Surface surface){
        if (cameraDevice == null) return;
        try {
            // We set up a CaptureRequest.Builder with the output Surface.
            mPreviewRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);//手机会将图像输出到 Surface 上
            // The caller's surface receives the repeating preview, and the preview reader, when
            // set, gets every preview frame too.
            mPreviewRequestBuilder.addTarget(surface);//添加到 CaptureRequest 并附加到相机以创建相机会话。

            List<Surface> target;
            if (null != mPreviewPictureReader){//当前预览时使用的surface
                mPreviewRequestBuilder.addTarget(mPreviewPictureReader.getSurface());
                // The JPEG reader surface is only declared as a session output, not added to the
                // preview request, so stills can use this same session.
                target = Arrays.asList(surface,mPreviewPictureReader.getSurface(),mTakePictureReader.getSurface());
            }else {
                target = Arrays.asList(surface,mTakePictureReader.getSurface());
            }
            // Here, we create a CameraCaptureSession for camera preview.
            cameraDevice.createCaptureSession(target, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession cameraCaptureSession) {
                    try {
                        // One session serves both preview and stills, so capture() stopping its
                        // repeating request pauses preview until unlockFocus restarts it.
                        mPreviewSession = cameraCaptureSession;
                        mTakePictureSession = cameraCaptureSession;
                        // 设置自动对焦模式
                        mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                        // 闪光灯
                        setAutoFlash(mPreviewRequestBuilder);
                        // The built request is a snapshot, so the trigger values later set on this
                        // builder do not reach the repeating preview.
                        mPreviewRequest = mPreviewRequestBuilder.build();
                        isPreview = true;
                        cameraCaptureSession.setRepeatingRequest(mPreviewRequest, mCaptureCallback, mBackgroundHandler);
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onConfigureFailed(@NonNull CameraCaptureSession cameraCaptureSession) {

                }
            }, null);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 拍摄静态图片的方法
     */
    private void takeStillPicture(){
        // While previewing, the still goes through the focus and exposure sequence on the shared
        // session; otherwise a session holding only the JPEG surface is created and capture runs
        // as soon as it is configured, with no wait for focus.
        if (isPreview){
            // Sharing the builder object is what capture() detects when it decides to build a
            // separate still request.
            mTakePicTureRequestBuilder = mPreviewRequestBuilder;
            lockFocus(mPreviewRequestBuilder);
        }else {
            try {
                mTakePicTureRequestBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
                mTakePicTureRequestBuilder.addTarget(mTakePictureReader.getSurface());
                mTakePicTureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE,CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);// 设置自动对焦模式
                setAutoFlash(mTakePicTureRequestBuilder);// 闪光灯
                mTakePicTureRequestBuilder.set(CaptureRequest.JPEG_ORIENTATION, orientation);
                mCameraDevice.createCaptureSession(Collections.singletonList(mTakePictureReader.getSurface()), new CameraCaptureSession.StateCallback() {
                    @Override
                    public void onConfigured(CameraCaptureSession cameraCaptureSession) {
                        mTakePictureSession = cameraCaptureSession;
                        capture();
                    }

                    @Override
                    public void onConfigureFailed(CameraCaptureSession cameraCaptureSession) {
                        captureError("创建抓拍session出错");
                    }

                    @Override
                    public void onClosed(CameraCaptureSession session) {

                    }
                }, null);
            } catch (CameraAccessException e) {
                UtilLog.v("拍静态图片==" + e.getMessage());
                captureError("拍静态图片：" + e.getMessage());
                release();
            }
        }
    }

    // 调用这个方法使相机聚焦时调用并锁定。
    private void lockFocus(CaptureRequest.Builder builder) {
        try {                         //触发对焦
            // The START trigger stays set on the shared builder until unlockFocus replaces it with
            // CANCEL.
            builder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
            // 将对焦请求发送到相机预览并在回调中进行处理

            mState = STATE_waiting_af;//对焦状态，回调使用
            // mState is set before sending, so results for this request and for later preview
            // frames are read as waiting for focus.
            mPreviewSession.capture(mTakePicTureRequestBuilder.build(), mCaptureCallback, mBackgroundHandler);
        } catch (CameraAccessException e) {
            UtilLog.v("lockFocus异常==" + e.getMessage());
        }
    }

    // 释放焦点锁定，同时也释放了对焦的静止图像
    private void unlockFocus() {
        // A one-shot session has no preview to resume.
        if (!isPreview) return;
        try {// 重置抓取状态
            mTakePicTureRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,CaptureRequest.CONTROL_AF_TRIGGER_CANCEL);// 取消自动对焦
            setAutoFlash(mTakePicTureRequestBuilder);
            // CANCEL goes out as a single request to release the focus lock; the state returns to
            // preview before the repeating request restarts, so the frames that follow are ignored
            // by process.
            mPreviewSession.capture(mTakePicTureRequestBuilder.build(), mCaptureCallback, mBackgroundHandler);
            mState = STATE_preview;//相机将其状态设置为正常预览状态
            mPreviewSession.setRepeatingRequest(mPreviewRequest, mCaptureCallback, mBackgroundHandler);  //再次打开预览
        } catch (CameraAccessException e) {
            UtilLog.v("unlockFocus异常==" + e.getMessage());
        }
    }

    //运行预拍摄序列捕获静止图片。
    private void runPrecaptureSequence() {
        try {// 设置自动曝光状态
            // The precapture trigger goes out once on the still session, which is the preview
            // session while previewing; process then waits in STATE_waiting_ae.
            mTakePicTureRequestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START);// 这就告诉我们等待来自captureCallback的AE收敛
            mState = STATE_waiting_ae;//等待预拍摄结束的状态
            mTakePictureSession.capture(mTakePicTureRequestBuilder.build(), mCaptureCallback, mBackgroundHandler);
        } catch (CameraAccessException e) {
            UtilLog.v("runPrecaptureSequence异常==" + e.getMessage());
        }
    }

    private void capture(){
        try {// 这是用来拍照的CaptureRequest.Builder。
            CaptureRequest.Builder captureBuilder = mTakePicTureRequestBuilder;
            // Identity with the preview builder marks the preview path, where a fresh still
            // request targeting only the JPEG reader is built; on the one-shot path the builder
            // from takeStillPicture already carries those settings.
            if (captureBuilder == mPreviewRequestBuilder){
                captureBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
                captureBuilder.addTarget(mTakePictureReader.getSurface());
                // 使用相同的AE和AF模式作为预览
                captureBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                setAutoFlash(captureBuilder);
                captureBuilder.set(CaptureRequest.JPEG_ORIENTATION, orientation);// 方向
            }
            // Stopping the repeat and aborting pending requests puts the still next in line; the
            // aborted requests come back as flushed failures, which mCaptureCallback ignores.
            mTakePictureSession.stopRepeating();
            mTakePictureSession.abortCaptures();
            // With a null handler, this callback is delivered on the looper of the thread that
            // called capture.
            mTakePictureSession.capture(captureBuilder.build(), new CameraCaptureSession.CaptureCallback() { // 结束拍照时调用
                        @Override
                        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
                            // Preview resumes when there is one, and the AF memory is reset for
                            // the next shot; the JPEG itself arrives separately through the reader
                            // listener.
                            unlockFocus();
                            currentAfStatus = -1;
                        }

                        @Override
                        public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, final CaptureFailure failure) {
                            captureError("抓拍失败Code：" + failure.getReason());
                            isTakePicture = false;
                        }
                    }, null);
        } catch (CameraAccessException e) {
            UtilLog.v("capture异常==" + e.getMessage());
            captureError("capture异常==" + e.getMessage());
            if (!isPreview)
                release();
        }
    }

    /**
     * Outside preview the background thread is stopped and closeCamera then runs on the calling
     * thread. The callback runs on the main thread, and its flag tells whether the
     * device was still open when the callback ran.
     */
    private void captureError(final String msg) {
        // closeCamera also clears isPreview, so captureError calls made after that point take this
        // branch as well.
        if (!isPreview){
            UtilLog.v("释放camera2");
            stopBackgroundThread();
            closeCamera(mBackgroundHandler);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onCamera2TakeImageResult != null)
                    onCamera2TakeImageResult.onError(msg,mCameraDevice != null);
            }
        });
    }
}
