/*
 * Provider that builds an AudioRepositoryImpl from a context and a DbOpenHelper, each taken from
 * its own provider. get asks both providers on every call and returns a new repository each time,
 * so nothing is cached here; newInstance does the same construction from values already in hand.
 */
package app.media;

import javax.inject.Provider;

import android.content.Context;

import com.alredex.audioedittrack.data.db.DbOpenHelper;

public final class AudioRepositoryFactory implements Provider {

    public final Provider<Context> contextProvider;

    public final Provider<DbOpenHelper> dbHelperProvider;

    public AudioRepositoryFactory(Provider<Context> contextProvider, Provider<DbOpenHelper> dbHelperProvider) {
        this.contextProvider = contextProvider;
        this.dbHelperProvider = dbHelperProvider;
    }

    public static AudioRepositoryFactory create(Provider<Context> contextProvider, Provider<DbOpenHelper> dbHelperProvider) {
        return new AudioRepositoryFactory(contextProvider, dbHelperProvider);
    }

    public static AudioRepositoryImpl newInstance(Context context, DbOpenHelper dbHelper) {
        return new AudioRepositoryImpl(context, dbHelper);
    }

    @Override
    public AudioRepositoryImpl get() {
        return newInstance(contextProvider.get(), dbHelperProvider.get());
    }
}
