/*
 * Shows a fixed layout with no settings. newInstance attaches an empty argument bundle,
 * onCreateView only inflates the layout without attaching it to the container, and nothing else
 * from BaseSettingsFragment is overridden.
 */
package app.tone;

import com.alredex.audioedittrack.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.BaseSettingsFragment;

public class EmptyFragment extends BaseSettingsFragment {

    public static EmptyFragment newInstance() {
        Bundle args = new Bundle();
        EmptyFragment fragment = new EmptyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_empty_fragment, viewGroup, false);
    }

}
