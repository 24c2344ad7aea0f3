package com.ixtetec.ixtetec.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixtetec.ixtetec.AppDriver;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.logic.viewmodel.MediaPickerViewModel;
import com.ixtetec.ixtetec.utils.DensityUtil;
import com.ixtetec.ixtetec.view.DynamicStateFragment;
import com.ixtetec.ixtetec.view.DynamicStatePublishFragment;
import com.ixtetec.ixtetec.view.FragmentMediaPicker;
import com.ixtetec.ixtetec.view.FragmentSocial;
import com.ixtetec.ixtetec.view.PersonalPageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.ixtetec.ixtetec.other.oss.AliyunOss;

import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.io.FileOutputStream;
import java.util.Random;

/** Publishing a post with photos and a topic from the social tab's publish button. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest extends Screens {
    /** Width and height of the gallery's photos, newest first: a 4:3 one and a 2:1 one. */
    static final int[][] SHAPES = {{3414, 2560}, {1280, 640}};

    /**
     * The phone's gallery: the photos above in DCIM/Camera, and no video. The 4:3 photo is random dots,
     * so even compressed for the upload it goes as many 256 KB parts against the other's one: its upload
     * ends last.
     */
    static void gallery() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "DCIM/Camera");
        dir.mkdirs();
        MatrixCursor photos = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT});
        for (int i = 1; i <= 2; i++) {
            File file = new File(dir, "IMG_" + i + ".jpg");
            int w = SHAPES[i - 1][0], h = SHAPES[i - 1][1];
            int[] pixels = new int[w * h];
            Random speckle = new Random(i);
            for (int p = 0; p < pixels.length; p++) {
                pixels[p] = i == 1 ? speckle.nextInt() | 0xff000000 : 0xffcc6633;
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            photos.addRow(new Object[]{i, file.getPath(), file.getName(), file.length(), 1700000000 - i, w, h});
        }
        Gallery.photos = photos;
        Gallery.videos = new MatrixCursor(new String[]{MediaStore.Video.Media._ID});
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
    }

    /** The phone's media store, holding the gallery above. */
    public static class Gallery extends ContentProvider {
        static MatrixCursor photos;
        static MatrixCursor videos;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) ? photos : videos;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Taps the picture grid's add button, ticks every photo of the gallery and goes on; answers the grid. */
    static RecyclerView pickPhotos(MainActivity main, View gridLayout) {
        RecyclerView grid = (RecyclerView) ((ViewGroup) ((ViewGroup) gridLayout).getChildAt(0)).getChildAt(0);
        AppDriver.click(grid.getChildAt(0).findViewById(R.id.iv_image));
        AppDriver.settle();
        FragmentMediaPicker picker = (FragmentMediaPicker) AppDriver.shownFragment(main);
        RecyclerView media = picker.getView().findViewById(R.id.rv);
        AppDriver.waitUntil("the gallery", () -> media.getChildCount() == Gallery.photos.getCount());
        for (int i = 0; i < media.getChildCount(); i++) {
            CheckBox box = media.getChildAt(i).findViewById(R.id.checkbox);
            box.setPressed(true);
            AppDriver.click(box);
        }
        AppDriver.click(picker.getView().findViewById(R.id.tv_next));
        AppDriver.settle();
        return grid;
    }

    @Test
    public void postWithPhotosAndTopic() throws Exception {
        gallery();
        OtherUser me = new OtherUser(server, "13800000001");
        MainActivity main = me.open();
        FragmentSocial social = Screens.socialTab(main);
        AppDriver.click(social.getView().findViewById(R.id.iv_publish));
        AppDriver.settle();
        DynamicStatePublishFragment publish = (DynamicStatePublishFragment) AppDriver.shownFragment(main);
        View release = AppDriver.viewWithText(publish.getView(), main.getString(R.string.ixtetec_dynamic_state_publish_release));

        // Nothing written or picked yet: the screen says so and sends nothing.
        AppDriver.click(release);
        AppDriver.settle();
        assertEquals(main.getString(R.string.ixtetec_dynamic_state_publish_publish_no_content), ShadowToast.getTextOfLatestToast());

        // An empty gallery: the picker names its directory over no tile, and its list of directories opens.
        MatrixCursor photos = Gallery.photos;
        Gallery.photos = new MatrixCursor(new String[]{MediaStore.Images.Media._ID});
        ViewGroup layout = publish.getView().findViewById(R.id.ixtetec_9_grid_mananger_layout);
        AppDriver.click(layout.findViewById(R.id.iv_image));
        AppDriver.settle();
        View picker = AppDriver.shownFragment(main).getView();
        TextView title = picker.findViewById(R.id.tv_title);
        AppDriver.waitUntil("the empty gallery", () -> MediaPickerViewModel.DIRECTORY_PHOTO_AND_VIDEO.equals(title.getText().toString()));
        assertEquals(0, ((RecyclerView) picker.findViewById(R.id.rv)).getChildCount());
        AppDriver.click(title);
        AppDriver.click(picker.findViewById(R.id.ib_close));
        AppDriver.settle();
        Gallery.photos = photos;

        // Pick both photos from the gallery, the 4:3 one first.
        RecyclerView grid = pickPhotos(main, layout);
        AppDriver.waitUntil("two photos in the grid", () -> grid.getAdapter().getItemCount() == 3);

        // Write, choose a topic among the hot ones, publish.
        ((EditText) publish.getView().findViewById(R.id.tv_text)).setText("Sunrise on the track");
        AppDriver.click(publish.getView().findViewById(R.id.include_item_topic));
        AppDriver.settle();
        View topics = AppDriver.shownFragment(main).getView();
        AppDriver.click(Screens.row(topics.findViewById(R.id.rv_left), "热门"));
        AppDriver.click(Screens.row(topics.findViewById(R.id.rv_right), "Morning run"));
        AppDriver.settle();
        assertEquals("Morning run", ((android.widget.TextView) publish.getView().findViewById(R.id.include_item_topic)
                .findViewById(R.id.tv_title)).getText().toString());
        AppDriver.click(release);
        AppDriver.waitUntil("the post published", () -> main.getString(R.string.ixtetec_dynamic_state_publish_publish_success)
                .equals(ShadowToast.getTextOfLatestToast()));

        // Another user sees the post with both photos kept in the storage in the order picked, under the topic.
        OtherUser bob = new OtherUser(server, "13800000002");
        JsonObject post = bob.call("find", "getTopicsDailies", "{\"topicId\":1}").getAsJsonObject()
                .getAsJsonArray("dailies").get(0).getAsJsonObject().getAsJsonObject("daily");
        assertEquals("Sunrise on the track", post.get("contentText").getAsString());
        assertEquals(1, post.get("type").getAsInt());
        JsonArray images = com.google.gson.JsonParser.parseString(post.get("contentImage").getAsString()).getAsJsonArray();
        assertEquals(2, images.size());
        for (int i = 0; i < 2; i++) {
            String url = AliyunOss.getInstance().getOssUrl(images.get(i).getAsString());
            byte[] kept = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url)).build(),
                    HttpResponse.BodyHandlers.ofByteArray()).body();
            assertTrue(kept.length > 0 && (kept[0] & 0xff) == 0xff && (kept[1] & 0xff) == 0xd8);
            BitmapFactory.Options shape = new BitmapFactory.Options();
            shape.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(kept, 0, kept.length, shape);
            assertEquals("photo " + (i + 1), SHAPES[i][0] + "x" + SHAPES[i][1], shape.outWidth + "x" + shape.outHeight);
        }

        // The user's page shows the photos in the order picked, each as wide as its grid column, drawn in its
        // shape, its cell no taller than the 4:3 photo drawn there, and the icons of the post's like and comment
        // row on the screen without a swipe.
        AppDriver.waitUntil("the user's page", () -> AppDriver.shownFragment(main) instanceof PersonalPageFragment);
        PersonalPageFragment page = (PersonalPageFragment) AppDriver.shownFragment(main);
        AppDriver.waitUntil("the page's tabs", () -> ((TabLayout) page.getView().findViewById(R.id.tab_layout)).getTabCount() == 4);
        RecyclerView feed = Screens.list(Screens.page(page, DynamicStateFragment.class));
        int at = feed.getChildAdapterPosition(Screens.row(feed, "Sunrise on the track"));
        for (int i = 1; i <= 2; i++) {
            View cell = feed.findViewHolderForAdapterPosition(at + i).itemView;
            ImageView photo = cell.findViewById(R.id.iv_image);
            AppDriver.waitUntil("photo " + i, () -> photo.getDrawable() != null && !feed.isLayoutRequested());
            assertEquals(feed.getWidth() / 3, feed.getLayoutManager().getDecoratedMeasuredWidth(cell));
            assertEquals(cell.getWidth(), photo.getWidth());
            float tall = SHAPES[i - 1][1] / (float) SHAPES[i - 1][0];
            assertEquals("photo " + i, tall, photo.getDrawable().getIntrinsicHeight() / (float) photo.getDrawable().getIntrinsicWidth(), 0.02f);
            assertTrue(cell.getHeight() + " px tall", cell.getHeight() <= cell.getWidth() * 0.75f + 1);
        }
        // The two photos of the row stand the feed's 4 dp apart.
        assertEquals(DensityUtil.dip2px(main, 4), feed.findViewHolderForAdapterPosition(at + 2).itemView.getLeft()
                - feed.findViewHolderForAdapterPosition(at + 1).itemView.getRight());
        RecyclerView.ViewHolder bottom = feed.findViewHolderForAdapterPosition(at + 3);
        assertTrue("no like and comment row", bottom != null);
        for (int id : new int[]{R.id.iv_good, R.id.iv_comments}) {
            View button = bottom.itemView.findViewById(id);
            Rect shown = new Rect();
            assertTrue(button.getGlobalVisibleRect(shown) && shown.height() >= button.getHeight() - button.getPaddingBottom());
        }

        // A finger on the first photo opens the viewer; its index and the user's name read on its black.
        AppDriver.click(feed.findViewHolderForAdapterPosition(at + 1).itemView.findViewById(R.id.iv_image));
        View viewer = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppDriver.waitUntil("the viewer's index", () -> AppDriver.viewWithText(viewer, "1 / 2") != null);
        AppDriver.wordsReadCentred((TextView) AppDriver.viewWithText(viewer, "1 / 2"));
        AppDriver.wordsReadCentred((TextView) AppDriver.viewWithText(viewer, me.account.userName));
    }

    @Test
    public void aPhotoDeletedInTheViewerIsNotPosted() throws Exception {
        gallery();
        OtherUser me = new OtherUser(server, "13800000001");
        MainActivity main = me.open();
        AppDriver.click(Screens.socialTab(main).getView().findViewById(R.id.iv_publish));
        AppDriver.settle();
        DynamicStatePublishFragment publish = (DynamicStatePublishFragment) AppDriver.shownFragment(main);
        RecyclerView grid = pickPhotos(main, publish.getView().findViewById(R.id.ixtetec_9_grid_mananger_layout));
        AppDriver.waitUntil("two photos in the grid", () -> grid.getAdapter().getItemCount() == 3);

        // The first photo opened, deleted and confirmed: the post goes with the other one alone.
        AppDriver.click(grid.getChildAt(0).findViewById(R.id.iv_image));
        AppDriver.settle();
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.iv_delete));
        confirm();
        AppDriver.waitUntil("one photo in the grid", () -> grid.getAdapter().getItemCount() == 2);
        ((EditText) publish.getView().findViewById(R.id.tv_text)).setText("Easy jog");
        JsonObject post = released(main, publish.getView(), me);
        assertEquals(1, com.google.gson.JsonParser.parseString(post.get("contentImage").getAsString()).getAsJsonArray().size());
    }

    /** The system recreates the screen while the picker is open (a kill in the background): the picker comes back with the gallery. */
    @Test
    public void thePickerComesBackWhenTheScreenIsRecreated() throws Exception {
        gallery();
        OtherUser me = new OtherUser(server, "13800000001");
        MainActivity main = me.open();
        AppDriver.click(Screens.socialTab(main).getView().findViewById(R.id.iv_publish));
        AppDriver.settle();
        AppDriver.click(AppDriver.shownFragment(main).getView().findViewById(R.id.ixtetec_9_grid_mananger_layout).findViewById(R.id.iv_image));
        AppDriver.settle();
        FragmentMediaPicker picker = (FragmentMediaPicker) AppDriver.shownFragment(me.recreate());
        RecyclerView media = picker.getView().findViewById(R.id.rv);
        AppDriver.waitUntil("the gallery again", () -> media.getChildCount() == Gallery.photos.getCount());
    }

    @Test
    public void optingOutOfTheChosenTopicPublishesWithoutIt() throws Exception {
        OtherUser me = new OtherUser(server, "13800000001");
        MainActivity main = me.open();
        AppDriver.click(Screens.socialTab(main).getView().findViewById(R.id.iv_publish));
        AppDriver.settle();
        DynamicStatePublishFragment publish = (DynamicStatePublishFragment) AppDriver.shownFragment(main);

        // A topic chosen, then the topics opened again and "不参与话题" taken: the post goes out under none.
        ((EditText) publish.getView().findViewById(R.id.tv_text)).setText("Easy jog");
        for (String topic : new String[]{"Morning run", "不参与话题"}) {
            AppDriver.click(publish.getView().findViewById(R.id.include_item_topic));
            AppDriver.settle();
            View topics = AppDriver.shownFragment(main).getView();
            AppDriver.click(Screens.row(topics.findViewById(R.id.rv_left), "热门"));
            AppDriver.click(Screens.row(topics.findViewById(R.id.rv_right), topic));
            AppDriver.settle();
        }
        assertEquals(main.getString(R.string.ixtetec_dynamic_state_publish_add_topic), ((TextView) publish.getView()
                .findViewById(R.id.include_item_topic).findViewById(R.id.tv_title)).getText().toString());
        JsonObject post = released(main, publish.getView(), me);
        assertEquals("Easy jog", post.get("contentText").getAsString());
        assertEquals(0, post.get("topic").getAsLong());
    }
}
