/*
 * Builds the application's object graph from one AppModule. The constructor creates every provider
 * from module factories, and DoubleCheck wraps the settings store, database helper, audio
 * repository, Retrofit API, API service and data manager, so each is made once per component on
 * its first get(). The data manager pulls the context, config name, repository and API service
 * through these providers, so asking for it builds its dependencies lazily. Builder.build needs an
 * AppModule set first.
 */
package app.component;

import android.content.Context;

import app.di.AppComponentFactory;
import app.di.AppModule;
import app.di.AudioRepositoryFactory;
import app.di.ConfigNameFactory;
import app.di.ConfigRepositoryFactory;
import app.di.ContextFactory;
import app.di.DbNameFactory;
import app.di.DbOpenHelperFactory;
import app.di.UserSourceFactory;
import app.media.AudioRepository;
import app.network.ApiService;
import app.network.ApiServiceFactory;
import app.network.RetrofitApi;
import app.network.RetrofitApiFactory;

import com.alredex.audioedittrack.data.db.DbOpenHelper;

import component.AppComponentImpl;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import settings.ConfigRepository;
import settings.ConfigRepositoryImpl;

/**
 * Hand-written in the shape of a generated component. The database, repositories, API and data
 * manager are scoped to this component: each is built once, on first use.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * These two fields are not wrapped in DoubleCheck, unlike the providers below them.
   */
  public final Provider<Context> provideContextProvider;
  public final Provider<String> provideConfigNameProvider;
  public final Provider<ConfigRepository> bindConfigRepositoryProvider;
  public final Provider<DbOpenHelper> provideDbOpenHelperProvider;
  public final Provider<AudioRepository> bindAudioRepositoryProvider;
  public final Provider<RetrofitApi> provideRetrofitApiProvider;
  public final Provider<ApiService> bindUserSourceProvider;
  public final Provider<app.di.AppComponent> bindAppComponentProvider;

  @SuppressWarnings("unchecked")
  public DaggerAppComponent(AppModule appModule) {
    this.provideContextProvider = ContextFactory.create(appModule);
    this.provideConfigNameProvider = ConfigNameFactory.create(appModule);
    // The lambda delays building ConfigRepositoryImpl until the first get(), and it reads the
    // context and config name at that moment.
    this.bindConfigRepositoryProvider = DoubleCheck.provider(ConfigRepositoryFactory.create(appModule,
        () -> new ConfigRepositoryImpl(provideContextProvider.get(), provideConfigNameProvider.get())));
    this.provideDbOpenHelperProvider = DoubleCheck.provider(DbOpenHelperFactory.create(appModule,
        provideContextProvider, DbNameFactory.create(appModule)));
    // Providers passed here must already be assigned. That is why the database helper comes before
    // the repository and the Retrofit API comes before the API service.
    this.bindAudioRepositoryProvider = DoubleCheck.provider(AudioRepositoryFactory.create(appModule,
        app.media.AudioRepositoryFactory.create(provideContextProvider, provideDbOpenHelperProvider)));
    this.provideRetrofitApiProvider = DoubleCheck.provider(RetrofitApiFactory.create(provideContextProvider));
    this.bindUserSourceProvider = DoubleCheck.provider(UserSourceFactory.create(appModule,
        ApiServiceFactory.create(provideRetrofitApiProvider)));
    // Scoped, so every getDataManager caller shares one data manager, and through it one
    // repository and one API service.
    this.bindAppComponentProvider = DoubleCheck.provider(AppComponentFactory.create(appModule,
        () -> new AppComponentImpl(provideContextProvider.get(), provideConfigNameProvider.get(),
            bindAudioRepositoryProvider.get(), bindUserSourceProvider.get())));
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public Context getContext() {
    return provideContextProvider.get();
  }

  @Override
  public ConfigRepository getUserConfig() {
    return bindConfigRepositoryProvider.get();
  }

  @Override
  public app.di.AppComponent getDataManager() {
    return bindAppComponentProvider.get();
  }

  public static final class Builder {
    public AppModule appModule;

    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Throws if appModule was never set; the appModule setter already rejects null.
     */
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      return new DaggerAppComponent(appModule);
    }
  }
}
