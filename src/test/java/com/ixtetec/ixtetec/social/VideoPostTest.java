package com.ixtetec.ixtetec.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import androidx.appcompat.app.AlertDialog;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.ixtetec.ixtetec.AppDriver;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.other.oss.AliyunOss;
import com.ixtetec.ixtetec.view.DynamicStateFragment;
import com.ixtetec.ixtetec.view.DynamicStatePublishFragment;
import com.ixtetec.ixtetec.view.FragmentMediaPicker;
import com.ixtetec.ixtetec.view.PersonalPageFragment;
import com.ixtetec.ixtetec.view.SelectFrameFragment;
import com.ixtetec.ixtetec.view.ui.Ixtetec9GridManagerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;

/** A post with a video and its cover, the video worked by EpMedia's stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostMedia.class, HostMedia.FileImages.class, HostMedia.Codec.class})
public class VideoPostTest extends Screens {
    private File dir;

    /** A one-second clip with its sound, as the phone's camera leaves one. */
    private File clip() {
        dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "DCIM/Camera");
        dir.mkdirs();
        File clip = new File(dir, "VID_1.mp4");
        assertNotNull(HostMedia.run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=25:duration=1",
                "-f", "lavfi", "-i", "sine=duration=1", "-pix_fmt", "yuv420p", "-shortest", clip.getPath()));
        return clip;
    }

    /** A photo of the phone's camera, or (broken) a file of that name that isn't one. */
    private File photo(boolean broken) throws Exception {
        File photo = new File(dir, broken ? "IMG_2.jpg" : "IMG_1.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            if (broken) out.write("not a picture".getBytes());
            else Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return photo;
    }

    /**
     * The gallery holding these files (the .mp4 ones as videos); opens the publish screen and
     * picks all of them.
     */
    private DynamicStatePublishFragment pick(MainActivity main, File... files) {
        String[] photoColumns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT};
        MatrixCursor photos = new MatrixCursor(photoColumns);
        MatrixCursor videos = new MatrixCursor(new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DATE_ADDED});
        for (int i = 0; i < files.length; i++) {
            File f = files[i];
            if (f.getName().endsWith(".mp4")) videos.addRow(new Object[]{i, f.getPath(), 1000, f.length(), f.getName(), 1700000000 + i});
            else photos.addRow(new Object[]{i, f.getPath(), f.getName(), f.length(), 1700000000 + i, 160, 120});
        }
        PublishTest.Gallery.photos = photos;
        PublishTest.Gallery.videos = videos;
        Robolectric.setupContentProvider(PublishTest.Gallery.class, MediaStore.AUTHORITY);

        AppDriver.click(Screens.socialTab(main).getView().findViewById(R.id.iv_publish));
        AppDriver.settle();
        DynamicStatePublishFragment publish = (DynamicStatePublishFragment) AppDriver.shownFragment(main);
        View layout = publish.getView().findViewById(R.id.ixtetec_9_grid_mananger_layout);
        RecyclerView grid = (RecyclerView) ((ViewGroup) ((ViewGroup) layout).getChildAt(0)).getChildAt(0);
        AppDriver.click(grid.getChildAt(0).findViewById(R.id.iv_image));
        AppDriver.settle();
        FragmentMediaPicker picker = (FragmentMediaPicker) AppDriver.shownFragment(main);
        RecyclerView media = picker.getView().findViewById(R.id.rv);
        AppDriver.waitUntil("the gallery", () -> media.getChildCount() == files.length);
        for (int i = 0; i < files.length; i++) {
            CheckBox box = media.getChildAt(i).findViewById(R.id.checkbox);
            box.setPressed(true);
            AppDriver.click(box);
        }
        AppDriver.click(picker.getView().findViewById(R.id.tv_next));
        AppDriver.settle();
        return publish;
    }

    private static byte[] kept(String key) throws Exception {
        return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(AliyunOss.getInstance().getOssUrl(key))).build(),
                HttpResponse.BodyHandlers.ofByteArray()).body();
    }

    @Test
    public void postAVideoWithACoverFrame() throws Exception {
        File clip = clip();
        OtherUser me = new OtherUser(server, "13800000001");
        MainActivity main = me.open();
        DynamicStatePublishFragment publish = pick(main, clip);
        View cover = publish.getView().findViewById(R.id.tv_choice_cover);
        AppDriver.waitUntil("the video made", cover::isShown);

        // The cover: a frame of the video.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppDriver.click(cover);
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        AppDriver.settle();
        SelectFrameFragment frames = (SelectFrameFragment) AppDriver.shownFragment(main);
        ViewGroup strip = (ViewGroup) ((ViewGroup) frames.getView().findViewById(R.id.frames_progress_view)).getChildAt(0);
        AppDriver.waitUntil("the video's frames", () -> strip.getChildCount() > 0);
        AppDriver.click(frames.getView().findViewById(R.id.tv_confirm));
        AppDriver.settle();
        // Opened again, the menu is closed by back without a choice.
        AppDriver.click(cover);
        ShadowDialog.getLatestDialog().onBackPressed();
        AppDriver.settle();

        ((EditText) publish.getView().findViewById(R.id.tv_text)).setText("Sprint finish");
        // The stand-in keeps the video, worked to 960x540, and the chosen frame as its cover.
        JsonObject post = released(main, publish.getView(), me);
        assertEquals("Sprint finish", post.get("contentText").getAsString());
        File video = File.createTempFile("kept", ".mp4");
        Files.write(video.toPath(), kept(post.get("contentVideo").getAsString()));
        assertEquals("960,540", new String(HostMedia.run("ffprobe", "-v", "error", "-show_entries", "stream=width,height",
                "-select_streams", "v:0", "-of", "csv=p=0", video.getPath())).trim());
        byte[] frame = kept(com.google.gson.JsonParser.parseString(post.get("contentImage").getAsString()).getAsJsonArray().get(0).getAsString());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(frame, 0, frame.length, bounds);
        assertEquals(960, bounds.outWidth);

        // The app shows the new post on the user's page as a video.
        AppDriver.waitUntil("the user's page", () -> AppDriver.shownFragment(main) instanceof PersonalPageFragment);
        PersonalPageFragment page = (PersonalPageFragment) AppDriver.shownFragment(main);
        AppDriver.waitUntil("the page's tabs", () -> ((TabLayout) page.getView().findViewById(R.id.tab_layout)).getTabCount() == 4);
        RecyclerView feed = Screens.list(Screens.page(page, DynamicStateFragment.class));
        View row = Screens.next(Screens.row(feed, "Sprint finish"));
        assertNotNull(row.findViewById(R.id.iv_play_icon));
        // Its cover is the chosen frame.
        ImageView shown = row.findViewById(R.id.iv_cover);
        AppDriver.waitUntil("the cover", () -> shown.getDrawable() != null && shown.getDrawable().getIntrinsicWidth() > 0);
        // The page's background still takes a picture: its menu comes up.
        AppDriver.click(page.getView().findViewById(R.id.iv_camera));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().onBackPressed();
    }

    @Test
    public void aDeletedVideoIsNotPosted() throws Exception {
        File clip = clip();
        OtherUser me = new OtherUser(server, "13800000001");
        MainActivity main = me.open();
        DynamicStatePublishFragment publish = pick(main, clip);
        AppDriver.waitUntil("the video made", publish.getView().findViewById(R.id.tv_choice_cover)::isShown);

        // The video deleted and confirmed, the post goes with its text alone.
        AppDriver.click(publish.getView().findViewById(R.id.iv_delete));
        confirm();
        ((EditText) publish.getView().findViewById(R.id.tv_text)).setText("Easy jog");
        JsonObject post = released(main, publish.getView(), me);
        assertEquals("Easy jog", post.get("contentText").getAsString());
        assertEquals("", post.get("contentVideo").getAsString());
    }

    @Test
    public void aPhotoAndAVideoMakeOneVideo() throws Exception {
        HostMedia.encoder();
        File clip = clip();
        MainActivity main = new OtherUser(server, "13800000001").open();
        DynamicStatePublishFragment publish = pick(main, clip, photo(false));
        AppDriver.waitUntil("the video made", publish.getView().findViewById(R.id.tv_choice_cover)::isShown);

        // The photo's three seconds, then the clip's one.
        String made = ((Ixtetec9GridManagerLayout) publish.getView().findViewById(R.id.ixtetec_9_grid_mananger_layout))
                .getSelectedVideoContent().path;
        double seconds = Double.parseDouble(new String(HostMedia.run("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", made)).trim());
        assertTrue("made " + seconds + " s", seconds > 3.5 && seconds < 4.5);

        // The video's frames left by cancel: the own page's background still takes a picture after the post.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppDriver.click(publish.getView().findViewById(R.id.tv_choice_cover));
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        AppDriver.settle();
        AppDriver.click(AppDriver.shownFragment(main).getView().findViewById(R.id.tv_cancel));
        AppDriver.settle();
        AppDriver.click(AppDriver.viewWithText(publish.getView(), main.getString(R.string.ixtetec_dynamic_state_publish_release)));
        AppDriver.waitUntil("the own page", () -> AppDriver.shownFragment(main) instanceof PersonalPageFragment);
        AppDriver.click(AppDriver.shownFragment(main).getView().findViewById(R.id.iv_camera));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().onBackPressed();
    }

    @Test
    public void aFileThatIsNotAPictureFailsTheVideo() throws Exception {
        File clip = clip();
        MainActivity main = new OtherUser(server, "13800000001").open();
        pick(main, clip, photo(true));
        AppDriver.waitUntil("the screen's failure message", () -> ShadowDialog.getLatestDialog() != null
                && AppDriver.viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "java.lang.Throwable: 视频处理出错") != null);
    }

    @Test
    public void aDamagedVideoFailsTheVideo() throws Exception {
        File damaged = new File(clip().getParentFile(), "VID_2.mp4");
        Files.write(damaged.toPath(), "not a video".getBytes());
        MainActivity main = new OtherUser(server, "13800000001").open();
        pick(main, damaged);
        AppDriver.waitUntil("the screen's failure message", () -> ShadowDialog.getLatestDialog() != null
                && AppDriver.viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "视频压缩出错") != null);
    }
}
