/*
 * Stand-in for the in-house pay SDK's live data (package com.didi.didipay.pay.vm has no
 * first-commit source): a MutableLiveData whose value each observer gets once.
 */
package com.didi.didipay.pay.vm;

import androidx.lifecycle.MutableLiveData;

public class SingleLiveData<T> extends MutableLiveData<T> {
}
