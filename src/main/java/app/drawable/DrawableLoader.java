/*
 * Loads a drawable resource by id, trying AppCompat's loader first and falling back to
 * ResourcesCompat. The static flag records whether the AppCompat path is usable; once it is
 * switched off, every later call goes straight to the fallback. Two contexts are kept apart so a
 * drawable can come from another package's resources while errors are judged against the caller's
 * package.
 */
package app.drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

public final class DrawableLoader {

    public static volatile boolean USE_APP_COMPAT_LOADING = true;

    public static Drawable loadDrawable(Context context, int resId, Resources.Theme theme) {
        // The same context is passed twice, so an IllegalStateException from AppCompat is always
        // rethrown on this path.
        return DrawableLoader.loadDrawableInternal(context, context, resId, theme);
    }

    public static Drawable loadDrawableWithContext(Context userContext, Context resourceContext, int resId) {
        // No theme is given, so AppCompat gets the resource context unwrapped and the fallback
        // uses that context's own theme.
        return DrawableLoader.loadDrawableInternal(userContext, resourceContext, resId, null);
    }

    public static Drawable loadDrawableInternal(Context userContext, Context resourceContext, int resId, Resources.Theme theme) {
        try {
            if (DrawableLoader.USE_APP_COMPAT_LOADING) {
                return loadFromAppCompat(resourceContext, resId, theme);
            }
        } catch (NoClassDefFoundError e) {
            // the first loader is unavailable; use plain resources from now on
            DrawableLoader.USE_APP_COMPAT_LOADING = false;
        } catch (IllegalStateException e) {
            // When both contexts report the same package the IllegalStateException is rethrown.
            // Otherwise the drawable comes from ContextCompat, and any theme is dropped.
            if (userContext.getPackageName().equals(resourceContext.getPackageName())) {
                throw e;
            }
            return ContextCompat.getDrawable(resourceContext, resId);
        } catch (Resources.NotFoundException ignored) {
            // ignored
        }
        // Reached when the flag is already off, right after it is switched off, or when AppCompat
        // reports the resource missing.
        if (theme == null) {
            theme = resourceContext.getTheme();
        }

        return DrawableLoader.loadFromResources(resourceContext, resId, theme);
    }

    public static Drawable loadFromResources(Context resourceContext, int resId, Resources.Theme theme) {
        return ResourcesCompat.getDrawable(resourceContext.getResources(), resId, theme);
    }

    public static Drawable loadFromAppCompat(Context resourceContext, int resId, Resources.Theme theme) {
        // wrap the context so the given theme is applied
        return AppCompatResources.getDrawable(theme != null ? new ContextThemeWrapper(resourceContext, theme) : resourceContext, resId);
    }
}
