package com.alredex.audioedittrack.ui.adapter;

import com.alredex.audioedittrack.R;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.media.record.AudioRecord;
import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * The drafts list: each row shows a draft's name and save time, with an open and a delete button.
 */
public class MultiTrackDraftsAdapter extends BaseQuickAdapter<AudioRecord, BaseViewHolder> {

    public MultiTrackDraftsAdapter(int layoutResId) {
        super(layoutResId);
        addChildClickViewIds(R.id.btn_edit, R.id.tv_delete);
    }

    @Override
    protected void convert(BaseViewHolder holder, AudioRecord item) {
        holder.setText(R.id.tv_draft_name, item.trackDraftName);
        holder.setText(R.id.tv_draft_time,
                new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(item.createTime)));
    }
}
