/*
 * Builds AutoDispose converters from an Android lifecycle owner.
 */
package com.elsania.common.util;

import androidx.lifecycle.LifecycleOwner;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

public class RxLifecycleUtils {
    /**
     * Disposes the subscription on the lifecycle event that matches the one it started in.
     */
    public static <T> AutoDisposeConverter<T> bindLifecycle(LifecycleOwner lifecycleOwner) {
        // Use with as() on an Observable; a subscription made while started, for example, is
        // disposed on ON_STOP.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner));
    }
}
