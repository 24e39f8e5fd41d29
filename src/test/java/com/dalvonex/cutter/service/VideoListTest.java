/*
 * Robolectric tests drive VideoListActivity against a fake MediaStore provider, then run
 * DownloadService synchronously on the test thread and check the thumbnail files, the
 * THUMB_RECEIVER broadcasts and the rows' images. Shadow state and on-disk files carry between
 * steps: giveFrame registers frames by path, runService writes into Util.THUMB_DIR, and the
 * application shadow records the broadcasts that thumbBroadcasts counts. The thumbnail folder is
 * wiped before each test, so results do not depend on test order.
 */
package com.dalvonex.cutter.service;

import static android.media.MediaMetadataRetriever.*;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.database.*;
import android.graphics.*;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.MediaStore.Video.Media;
import android.view.View;
import android.widget.*;

import com.bumptech.glide.request.Request;
import com.dalvonex.cutter.R;
import com.dalvonex.cutter.activity.VideoListActivity;
import com.dalvonex.cutter.common.Constant;
import com.dalvonex.cutter.common.Util;
import com.dalvonex.cutter.model.VideoModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest {

    /** The device's MediaStore: one video under an hour, one over. */
    public static class Videos extends ContentProvider {
        /**
         * Selection, arguments and order are ignored; MatrixCursor places each value by column
         * name, so the rows follow whatever projection the caller passes.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // 65000 ms is 1 min 5 s, shown as "01:05"; 3725000 ms is 1 h 2 min 5 s, shown as
            // "01:02:05".
            cursor.newRow().add(Media._ID, 1L).add(Media.DISPLAY_NAME, "short.mp4")
                    .add(Media.DATA, "/v/short.mp4").add(Media.DURATION, 65000L);
            cursor.newRow().add(Media._ID, 2L).add(Media.DISPLAY_NAME, "long.mp4")
                    .add(Media.DATA, "/v/long.mp4").add(Media.DURATION, 3725000L);
            return cursor;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    // A new device has no thumbnail folder; Util.THUMB_DIR and its files outlive each test.
    @Before
    public void removeThumbFolder() {
        // listFiles returns null when the folder is missing, which the loop guard allows; the
        // folder is emptied first because File.delete cannot remove a non-empty directory.
        File[] thumbs = new File(Util.THUMB_DIR).listFiles();
        for (int i = 0; thumbs != null && i < thumbs.length; i++)
            thumbs[i].delete();
        new File(Util.THUMB_DIR).delete();
    }

    private static void giveFrame(String... paths) {
        for (String path : paths) {
            // Metadata and the frame are keyed by path, so any path not passed here has no frame
            // for the service to read.
            ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_VIDEO_WIDTH, "64");
            ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_VIDEO_HEIGHT, "48");
            ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_DURATION, "2000");
            ShadowMediaMetadataRetriever.addFrame(path, 1000000, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        }
    }

    private static void runService(Intent intent) {
        // Calls onHandleIntent directly on the test thread, so every file and broadcast exists
        // when this returns.
        Robolectric.buildIntentService(DownloadService.class, intent).create().get().onHandleIntent(intent);
    }

    private static long thumbBroadcasts() {
        return shadowOf(getApplication()).getBroadcastIntents().stream()
                .filter(intent -> Util.THUMB_RECEIVER.equals(intent.getAction())).count();
    }

    /**
     * Polls up to 100 times, 50 ms apart (about 5 s), and idles the main looper each time so
     * Glide's posted callbacks run; it fails if the condition never holds.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.video_play_tv_name)).getText() + " "
                + ((TextView) row.findViewById(R.id.video_play_tv_duration)).getText();
    }

    @Test
    public void launcherListsVideosAndShowsThumbnailsOnceMade() throws Exception {
        // Registering under MediaStore's authority routes the activity's query to Videos.
        Robolectric.setupContentProvider(Videos.class, MediaStore.AUTHORITY);
        VideoListActivity activity = Robolectric.setupActivity(VideoListActivity.class);
        ListView list = activity.findViewById(R.id.video_list_lv);
        assertEquals("short.mp4 01:05", text(list.getChildAt(0)));
        assertEquals("long.mp4 01:02:05", text(list.getChildAt(1)));
        ImageView first = list.getChildAt(0).findViewById(R.id.video_play_img_thumb);
        ImageView second = list.getChildAt(1).findViewById(R.id.video_play_img_thumb);
        // Glide keeps each row's request as the view's tag: with no file yet, both loads fail.
        idleUntil(() -> ((Request) first.getTag()).isFailed() && ((Request) second.getTag()).isFailed());

        // Starting the service is only recorded here; the captured intent is run by hand below.
        Intent started = shadowOf(getApplication()).getNextStartedService();
        assertEquals(2, ((ArrayList<?>) started.getSerializableExtra(Constant.BUNDLE_LIST)).size());
        giveFrame("/v/short.mp4", "/v/long.mp4");
        runService(started);
        assertNotNull(BitmapFactory.decodeFile(Util.getThumbPath("1")));
        assertNotNull(BitmapFactory.decodeFile(Util.getThumbPath("2")));
        // One broadcast per video.
        assertEquals(2, thumbBroadcasts());
        // The broadcasts rebind the rows, and the reloads now find the decodable files.
        idleUntil(() -> first.getDrawable() != null && second.getDrawable() != null);
    }

    @Test
    public void serviceKeepsExistingThumbAndGoesOnPastVideoWithoutFrame() throws Exception {
        File kept = new File(Util.getThumbPath("1"));
        kept.getParentFile().mkdirs();
        // The bytes are not an image, so they only survive if the service leaves an existing
        // thumbnail alone.
        Files.write(kept.toPath(), "old".getBytes());
        giveFrame("/v/a.mp4", "/v/c.mp4");
        ArrayList<VideoModel> videos = new ArrayList<>(Arrays.asList(new VideoModel(1, "a", "/v/a.mp4", 1),
                new VideoModel(2, "b", "/v/b.mp4", 1), new VideoModel(3, "c", "/v/c.mp4", 1)));
        runService(new Intent(getApplication(), DownloadService.class).putExtra(Constant.BUNDLE_LIST, videos));
        assertArrayEquals("old".getBytes(), Files.readAllBytes(kept.toPath()));
        // Video b has no frame and gets no file, but c after it still gets one.
        assertFalse(new File(Util.getThumbPath("2")).exists());
        assertNotNull(BitmapFactory.decodeFile(Util.getThumbPath("3")));
        // Three broadcasts: one for every video, including the kept one and the one with no frame.
        assertEquals(3, thumbBroadcasts());
    }

    @Test
    public void serviceWithoutListSendsNothing() {
        // No list extra, so no broadcast is sent.
        runService(new Intent(getApplication(), DownloadService.class));
        assertEquals(0, thumbBroadcasts());
    }
}
