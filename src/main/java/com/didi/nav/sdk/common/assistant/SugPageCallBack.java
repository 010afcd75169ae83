package com.didi.nav.sdk.common.assistant;

import com.sdk.poibase.SearchOperationStatusCallback;

/** Told when the search page that the voice assistant opened with spoken words finishes an operation. */
public interface SugPageCallBack extends SearchOperationStatusCallback {
}
