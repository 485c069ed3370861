package base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

/**
 * Base of the fragment dialogs: once the view exists it finds views, fills them, then installs
 * the listeners.
 */
public class BaseFragment extends DialogFragment {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        initViews();
        refreshViews();
        initListeners();
        bindListeners();
    }

    public void findViews(View view) {
    }

    public void initViews() {
    }

    public void refreshViews() {
    }

    public void initListeners() {
    }

    public void bindListeners() {
    }

    /**
     * Dismisses the dialog shown under the tag, if this fragment is attached.
     */
    public void dismissByTag(String tag) {
        if (!isAdded()) {
            return;
        }
        Fragment fragment = getParentFragmentManager().findFragmentByTag(tag);
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        }
    }
}
