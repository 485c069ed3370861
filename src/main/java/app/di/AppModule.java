/*
 * Supplies application-wide objects: two fixed name strings, the application as Context, a Room
 * database built from a context and a name, and interface-typed views of concrete repository,
 * service and component classes.
 */
package app.di;

import android.app.Application;
import android.content.Context;

import androidx.room.Room;
import com.alredex.audioedittrack.data.db.DbOpenHelper;
import app.di.AppComponent;
import component.AppComponentImpl;
import app.media.AudioRepository;
import app.media.AudioRepositoryImpl;
import app.network.ApiService;
import app.network.ApiServiceImpl;
import settings.ConfigRepository;
import settings.ConfigRepositoryImpl;

public class AppModule {
  public final Application application;

  public AppModule(Application application) {
    this.application = application;
  }

  public String provideDbName() {
    return "sample_autrack";
  }

  public String provideConfigName() {
    return "user_config";
  }

  /**
   * Builds a new database object on every call, so the caller must keep the result if one shared
   * instance is wanted. The name argument is the database file name Room uses.
   */
  public DbOpenHelper provideDbOpenHelper(Context context, String name) {
    return Room.databaseBuilder(context, DbOpenHelper.class, name)
        .build();
  }

  public ConfigRepository bindConfigRepository(ConfigRepositoryImpl impl) {
    return impl;
  }

  public AppComponent bindAppComponent(AppComponentImpl impl) {
    return impl;
  }

  public AudioRepository bindAudioRepository(AudioRepositoryImpl impl) {
    return impl;
  }

  public ApiService bindUserSource(ApiServiceImpl impl) {
    return impl;
  }

  public Context provideContext() {
    return application;
  }
}
