package app.di;

import com.alredex.audioedittrack.ui.base.BaseActivity;

/**
 * Binds each presenter implementation to the contract its screen declares.
 */
public class ActivityModule {
    public final BaseActivity activity;

    public ActivityModule(BaseActivity activity) {
        this.activity = activity;
    }
}
