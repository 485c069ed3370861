// Stand-in for BaseRecyclerViewAdapterHelper 3.x's OnItemChildClickListener (shrunk to k5.b_2):
// a = onItemChildClick.
package k5;

import android.view.View;

import d5.m_2;

public interface b_2 {
    void a(m_2<?, ?> adapter, View view, int position);
}
