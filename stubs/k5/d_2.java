// Stand-in for BaseRecyclerViewAdapterHelper 3.x's OnItemClickListener (shrunk to k5.d_2):
// a = onItemClick.
package k5;

import android.view.View;

import d5.m_2;

public interface d_2 {
    void a(m_2<?, ?> adapter, View view, int position);
}
