package app.util;

import android.app.Application;

/**
 * Holds the application for the helpers that need a context.
 */
public class AppUtils {
    public static Application application;

    public static void init(Application app) {
        application = app;
    }
}
