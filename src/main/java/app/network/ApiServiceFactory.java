package app.network;

import di.InstanceSupplier;

/**
 * Factory for providing API service implementation.
 */
public final class ApiServiceFactory implements InstanceSupplier {
    /**
     * The provider is asked on every get(). Whether the RetrofitApi instance is shared depends on
     * the provider.
     */
    public final InstanceSupplier<RetrofitApi> provider;

    public ApiServiceFactory(InstanceSupplier<RetrofitApi> provider) {
        this.provider = provider;
    }

    /**
     * Every call builds a new ApiServiceImpl; nothing is cached here.
     */
    @Override
    public ApiServiceImpl get() {
        return createApiService(provider.get());
    }

    public static ApiServiceFactory create(InstanceSupplier<RetrofitApi> provider) {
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
