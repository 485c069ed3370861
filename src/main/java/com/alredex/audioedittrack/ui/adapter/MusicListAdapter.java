package com.alredex.audioedittrack.ui.adapter;

import android.text.TextUtils;

import com.alredex.audioedittrack.R;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.media.model.AudioFile;
import app.util.TimeFormatter;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Rows of the local tab: title, length and size, and a play icon that shows which row plays.
 */
public class MusicListAdapter extends BaseQuickAdapter<AudioFile, BaseViewHolder> {
    public String playingPath = "";

    public MusicListAdapter(int layoutResId) {
        super(layoutResId);
        addChildClickViewIds(R.id.iv_music_play, R.id.music_list);
        addChildLongClickViewIds(R.id.music_list);
    }

    @Override
    protected void convert(BaseViewHolder holder, AudioFile item) {
        holder.setText(R.id.tv_music_title, TextUtils.isEmpty(item.title) ? item.displayName : item.title)
                .setText(R.id.tv_music_info, TimeFormatter.format(item.duration) + "  " + item.sizeText)
                .setImageResource(R.id.iv_music_play, item.path.equals(playingPath)
                        ? R.mipmap.icon_pause_status : R.mipmap.icon_play_status);
    }

    /** Marks the row of this path as playing ("" = none). */
    public void setPlayingPath(String path) {
        playingPath = path;
        notifyDataSetChanged();
    }
}
