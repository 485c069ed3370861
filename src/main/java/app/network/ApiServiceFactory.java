package app.network;

import javax.inject.Provider;

/**
 * Factory for providing API service implementation.
 */
public final class ApiServiceFactory implements Provider {
    /**
     * The provider is asked on every get(). Whether the RetrofitApi instance is shared depends on
     * the provider.
     */
    public final Provider<RetrofitApi> provider;

    public ApiServiceFactory(Provider<RetrofitApi> provider) {
        this.provider = provider;
    }

    /**
     * Every call builds a new ApiServiceImpl; nothing is cached here.
     */
    @Override
    public ApiServiceImpl get() {
        return createApiService(provider.get());
    }

    public static ApiServiceFactory create(Provider<RetrofitApi> provider) {
        return new ApiServiceFactory(provider);
    }

    /**
     * Creates a new ApiServiceImpl instance.
     * 
     * @param retrofitApi The retrofit API service
     * @return A new ApiServiceImpl instance
     */
    public static ApiServiceImpl createApiService(RetrofitApi retrofitApi) {
        return new ApiServiceImpl(retrofitApi);
    }
}
