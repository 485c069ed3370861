package app.media;

import android.content.Context;

import com.alredex.audioedittrack.data.db.DbOpenHelper;

/**
 * Builds a new AudioRepositoryImpl on every get(); nothing is cached.
 */
public final class AudioRepositoryFactory implements c9.a_2 {

    public final c9.a_2<Context> contextProvider;

    public final c9.a_2<DbOpenHelper> dbHelperProvider;

    public AudioRepositoryFactory(c9.a_2<Context> contextProvider, c9.a_2<DbOpenHelper> dbHelperProvider) {
        this.contextProvider = contextProvider;
        this.dbHelperProvider = dbHelperProvider;
    }

    public static AudioRepositoryFactory create(c9.a_2<Context> contextProvider, c9.a_2<DbOpenHelper> dbHelperProvider) {
        return new AudioRepositoryFactory(contextProvider, dbHelperProvider);
    }

    /**
     * Builds a repository directly from the given objects, without going through providers.
     */
    public static AudioRepositoryImpl newInstance(Context context, DbOpenHelper dbHelper) {
        return new AudioRepositoryImpl(context, dbHelper);
    }

    @Override
    public AudioRepositoryImpl get() {
        // Both providers are asked again on every call, context first.
        return newInstance(contextProvider.get(), dbHelperProvider.get());
    }
}
