/*
 * Supplies a list view with one row per video, each showing a thumbnail, a name and a formatted
 * duration. Rows read straight from the list passed in, so they show that list's current contents.
 * getView recycles rows by storing a Holder of looked-up widgets as each row's tag.
 */
package com.dalvonex.cutter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvonex.cutter.R;
import com.dalvonex.cutter.common.ImageLoader;
import com.dalvonex.cutter.common.TimeUtils;
import com.dalvonex.cutter.model.VideoModel;

import java.util.ArrayList;

public class VideoAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<VideoModel> videoList;
    private Context context ;
    public VideoAdapter(Context context, ArrayList<VideoModel> videoList) {
        this.videoList = videoList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return videoList.size();
    }

    public Object getItem(int position) {
        return videoList.get(position);
    }

    /**
     * Uses the position itself as the id, so an id names a slot in the list rather than a
     * particular video.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches a row's three child views so that recycled rows skip findViewById.
     */
    private class Holder {
        ImageView ivThumb;
        TextView tvName;
        TextView tvDuration;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A null convertView means no row is free for reuse, so one is inflated and its Holder
        // attached as the tag; otherwise the Holder set here earlier is read back from the tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.row_video_list_activity, parent, false);
            //Widget binding
            holder.ivThumb = convertView.findViewById(R.id.video_play_img_thumb);
            holder.tvName = convertView.findViewById(R.id.video_play_tv_name);
            holder.tvDuration = convertView.findViewById(R.id.video_play_tv_duration);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        //Load image
        ImageLoader.loadImage(context, holder.ivThumb, videoList.get(position).getThumbUri());
        holder.tvName.setText(videoList.get(position).getVideoName());
        // Duration is passed through TimeUtils, so 65,000 shows as "01:05".
        holder.tvDuration.setText(getTime(videoList.get(position).getDuration()));
        return convertView;
    }

    private String getTime(long duration) {
      return  TimeUtils.toFormattedTime(duration);
    }


}
