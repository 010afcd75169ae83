/*
 * Pre-filter that returns false for every ApiTask, whatever the task contains.
 */
package com.weldavel.biz_core.network;

import com.core.network.api.ApiPreFilter;
import com.core.network.api.ApiTask;

public class OilApiPreFilter implements ApiPreFilter {

    @Override
    public boolean onFilter(ApiTask apiTask) {
        return false;
    }
}
