/*
 * A ViewModel base that acts as its own LifecycleOwner by forwarding to the lifecycleOwner field,
 * which must be assigned before getLifecycle is called.
 */
package com.zenvivel.weathergp.base;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;

public abstract class BaseViewModel extends ViewModel implements LifecycleOwner {

    public LifecycleOwner lifecycleOwner;


    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleOwner.getLifecycle();
    }

    @Override
    public void onCleared() {

    }
}
