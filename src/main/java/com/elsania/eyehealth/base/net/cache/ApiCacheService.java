package com.elsania.eyehealth.base.net.cache;

/**
 * RxCache provider interface handed to RxCache.using by Api.getApiCacheService. No cached call is
 * declared yet.
 */
public interface ApiCacheService {
}
