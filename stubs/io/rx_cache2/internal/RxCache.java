// Stand-in for RxCache 2 (io.rx_cache2.internal.RxCache), which no registry serves: the builder
// the app calls. The app's provider interface declares no methods, so nothing is cached.
package io.rx_cache2.internal;

import java.io.File;
import java.lang.reflect.Proxy;

import io.victoralbertos.jolyglot.GsonSpeaker;

/**
 * Makes an implementation of a cache provider interface whose data would live under a folder.
 */
public final class RxCache {

    private final File cacheDirectory;

    private RxCache(File cacheDirectory) {
        this.cacheDirectory = cacheDirectory;
    }

    /**
     * An implementation of the provider interface; any provider method called throws
     * UnsupportedOperationException, since this stand-in caches nothing.
     */
    @SuppressWarnings("unchecked")
    public <T> T using(Class<T> providers) {
        return (T) Proxy.newProxyInstance(providers.getClassLoader(), new Class<?>[]{providers}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return providers.getName() + " cached in " + cacheDirectory;
                }
            }
            throw new UnsupportedOperationException("no cache provider: " + method);
        });
    }

    public static class Builder {

        public RxCache persistence(File cacheDirectory, GsonSpeaker jolyglot) {
            return new RxCache(cacheDirectory);
        }
    }
}
