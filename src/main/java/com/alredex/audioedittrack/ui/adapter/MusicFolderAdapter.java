package com.alredex.audioedittrack.ui.adapter;

import android.view.View;

import com.alredex.audioedittrack.R;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.model.FileEntry;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Rows of the folder tab: a folder or an audio file; only files get a play icon.
 */
public class MusicFolderAdapter extends BaseQuickAdapter<FileEntry, BaseViewHolder> {
    public String playingPath = "";

    public MusicFolderAdapter(int layoutResId) {
        super(layoutResId);
        addChildClickViewIds(R.id.iv_folder_play, R.id.folder_item);
        addChildLongClickViewIds(R.id.folder_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, FileEntry item) {
        holder.setText(R.id.tv_folder_name, item.getName())
                .setImageResource(R.id.iv_folder_icon, item.directory ? R.drawable.ic_folder : R.drawable.ic_audio_file)
                .setImageResource(R.id.iv_folder_play, item.path.equals(playingPath)
                        ? R.mipmap.icon_pause_status : R.mipmap.icon_play_status);
        holder.getView(R.id.iv_folder_play).setVisibility(item.directory ? View.GONE : View.VISIBLE);
    }

    /** Marks the row of this path as playing ("" = none). */
    public void setPlayingPath(String path) {
        playingPath = path;
        notifyDataSetChanged();
    }
}
