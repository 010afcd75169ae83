/*
 * Stand-in for the map SDK's utilities (package com.didi.hawaii.utils has no first-commit source): written from the app's callers.
 */
package com.didi.hawaii.utils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/** Keeps the last {@code capacity} items added. */
public class LoopQueue<T> {
    private final int capacity;
    private final LinkedList<T> items = new LinkedList<>();

    public LoopQueue(int capacity) {
        this.capacity = capacity;
    }

    public synchronized void add(T item) {
        items.addLast(item);
        while (items.size() > capacity) {
            items.removeFirst();
        }
    }

    public synchronized List<T> getNowQueue() {
        return new ArrayList<>(items);
    }

    public synchronized void clear() {
        items.clear();
    }
}
