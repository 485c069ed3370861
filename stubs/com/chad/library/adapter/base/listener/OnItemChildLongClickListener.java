// Stand-in for BaseRecyclerViewAdapterHelper 3.x's
// com.chad.library.adapter.base.listener.OnItemChildLongClickListener: onItemChildLongClick answers
// true when the long click was used.
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface OnItemChildLongClickListener {
    boolean onItemChildLongClick(BaseQuickAdapter<?, ?> adapter, View view, int position);
}
