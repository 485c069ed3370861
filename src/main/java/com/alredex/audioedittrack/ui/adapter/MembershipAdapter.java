/*
 * Binds each plan to a row by formatting getMemPriceScDec into the member_item_price string.
 * Selection lives only in selectedMemId, which convert reads each time a row is bound.
 */
package com.alredex.audioedittrack.ui.adapter;

import com.alredex.audioedittrack.R;
import com.alredex.audioedittrack.data.network.model.MemResponse;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * The membership plans in a row; the plan whose memId is selected is drawn as selected.
 */
public class MembershipAdapter extends BaseQuickAdapter<MemResponse.DataBean.MembershipListBean, BaseViewHolder> {

    /**
     * -1 until set, so no row shows as selected until setSelectedMemId runs, unless a plan's memId
     * is itself -1.
     */
    public int selectedMemId = -1;

    public MembershipAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Only stores the id; rows already on screen keep their old look until the caller triggers a
     * rebind.
     */
    public void setSelectedMemId(int memId) {
        selectedMemId = memId;
    }

    @Override
    protected void convert(BaseViewHolder holder, MemResponse.DataBean.MembershipListBean item) {
        holder.setText(R.id.tv_mem_price, holder.itemView.getContext().getString(R.string.member_item_price, item.getMemPriceScDec()));
        holder.itemView.setSelected(item.memId == selectedMemId);
    }
}
