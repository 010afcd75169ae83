package com.didi.didipay.pay.presenter.impl;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

/** A pay page's view model; onDestroy runs when its page is gone. */
public class DidipayBaseViewModel extends AndroidViewModel {

    public DidipayBaseViewModel(Application application) {
        super(application);
    }

    @Override
    protected void onCleared() {
        // onCleared is the view model's end; subclasses release their work in onDestroy.
        onDestroy();
    }

    protected void onDestroy() {
    }
}
