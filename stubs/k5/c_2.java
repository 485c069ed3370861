// Stand-in for BaseRecyclerViewAdapterHelper 3.x's OnItemChildLongClickListener (shrunk to
// k5.c_2): a = onItemChildLongClick, true when the long click was used.
package k5;

import android.view.View;

import d5.m_2;

public interface c_2 {
    boolean a(m_2<?, ?> adapter, View view, int position);
}
