/*
 * Loads every video MediaStore reports into a list once, in onCreate, shows it in a ListView
 * through VideoAdapter, and then starts DownloadService with that same list to make thumbnails.
 * Each THUMB_RECEIVER broadcast makes the adapter rebind its rows, so thumbnails appear as their
 * files are written. The receiver is registered in onCreate after the adapter exists and is
 * unregistered in onDestroy.
 */
package com.dalvonex.cutter.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ListView;

import com.dalvonex.cutter.R;
import com.dalvonex.cutter.adapter.VideoAdapter;
import com.dalvonex.cutter.common.Constant;
import com.dalvonex.cutter.common.Util;
import com.dalvonex.cutter.model.VideoModel;
import com.dalvonex.cutter.service.DownloadService;

import java.util.ArrayList;

// Lists the device's videos; rows refresh as DownloadService saves their thumbnails.
public class VideoListActivity extends Activity {
    private ArrayList<VideoModel> videoList = new ArrayList<>();
    private VideoAdapter videoAdapter;
    /**
     * The intent's contents are ignored: any broadcast rebinds every visible row, so each row
     * reloads its thumbnail.
     */
    private BroadcastReceiver thumbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            videoAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_list_activity);
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION};
        // Null selection and order return all external videos in the provider's order; the getLong
        // and getString indices 0 to 3 rely on the projection's column order.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, null);
        // A null cursor leaves the list empty, yet the adapter and service below still get that
        // empty list.
        if (cursor != null) {
            while (cursor.moveToNext())
                videoList.add(new VideoModel(cursor.getLong(0), cursor.getString(1),
                        cursor.getString(2), cursor.getLong(3)));
            cursor.close();
        }
        videoAdapter = new VideoAdapter(this, videoList);
        ((ListView) findViewById(R.id.video_list_lv)).setAdapter(videoAdapter);
        // The adapter is assigned first, so onReceive never dereferences a null videoAdapter.
        registerReceiver(thumbReceiver, new IntentFilter(Util.THUMB_RECEIVER));
        //Make thumbnails in background
        Intent intent = new Intent(this, DownloadService.class);
        // The whole ArrayList of Serializable VideoModel objects is copied into the intent.
        intent.putExtra(Constant.BUNDLE_LIST, videoList);
        startService(intent);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        unregisterReceiver(thumbReceiver);
        super.onDestroy();
    }
}
