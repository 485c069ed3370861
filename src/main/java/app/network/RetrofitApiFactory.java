/*
 * Provides the server API: each get call builds a new Retrofit instance with Gson for request and
 * response bodies and RxJava 2 adapters, so calls return reactive types.
 */
package app.network;

import android.content.Context;

import com.alredex.audioedittrack.R;

import javax.inject.Provider;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client of the app's server; its address is the setting api_base_url.
 */
public final class RetrofitApiFactory implements Provider<RetrofitApi> {
  public final Provider<Context> contextProvider;

  public RetrofitApiFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public RetrofitApi get() {
    // The base URL comes from a string resource; Retrofit rejects one whose path does not end in a
    // slash.
    return new Retrofit.Builder()
        .baseUrl(contextProvider.get().getString(R.string.api_base_url))
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(RetrofitApi.class);
  }

  public static RetrofitApiFactory create(Provider<Context> contextProvider) {
    return new RetrofitApiFactory(contextProvider);
  }
}
