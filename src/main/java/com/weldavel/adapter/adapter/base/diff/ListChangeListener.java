/*
 * Callback receiving the previous and current lists when a change is reported.
 */
package com.weldavel.adapter.adapter.base.diff;

import java.util.List;

public interface ListChangeListener<T> {

    void onCurrentListChanged(List<T> previousList, List<T> currentList);
}
