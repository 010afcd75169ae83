/*
 * Lets callers register a ListChangeListener on an implementing type.
 */
package com.weldavel.adapter.adapter.base.diff;

public interface DifferImp<T> {

    void addListListener(ListChangeListener<T> listener);
}
