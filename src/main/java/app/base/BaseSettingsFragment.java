package app.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the settings pages. Once the view exists it keeps it as rootView, then runs the view
 * hooks, the listener hooks, initData and refreshViews, in that order. The pages spell the hooks
 * two ways, so both spellings are called.
 */
public class BaseSettingsFragment extends Fragment {

    public View rootView;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        initView();
        initViews();
        initListener();
        initListeners();
        setListeners();
        initData();
        refreshViews();
    }

    public void initView() {
    }

    public void initViews() {
    }

    public void initListener() {
    }

    public void initListeners() {
    }

    public void setListeners() {
    }

    public void initData() {
    }

    public void refreshViews() {
    }
}
