/* Stand-in for the foundation library's service contract (not in the tree): set up once with the app. */
package com.didi.ph.foundation.service;

import android.app.Application;

public interface FoundationService {
    void init(Application app);
}
