package app.component;

import android.content.Context;

import settings.ConfigRepository;

/**
 * The application's component: it keeps one data manager, one settings store and one database for
 * the whole process.
 */
public interface AppComponent {

    Context getContext();

    ConfigRepository getUserConfig();

    app.di.AppComponent getDataManager();
}
