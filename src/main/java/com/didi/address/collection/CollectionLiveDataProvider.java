/*
 * Supplies one shared MutableLiveData of Object, built lazily when getInstance first loads the
 * holder class; the private constructor blocks other instances.
 */
package com.didi.address.collection;

import androidx.lifecycle.MutableLiveData;

public class CollectionLiveDataProvider extends MutableLiveData<Object> {

    private static class Holder {
        public static final CollectionLiveDataProvider INSTANCE = new CollectionLiveDataProvider();
    }

    private CollectionLiveDataProvider() {

    }

    public static CollectionLiveDataProvider getInstance() {
        return Holder.INSTANCE;
    }
}
