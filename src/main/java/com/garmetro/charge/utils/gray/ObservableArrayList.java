/*
 * Each mutating override first calls ArrayList's own method, then tells every registered listener
 * the first affected position and how many elements were affected: onAdd for insertions, onRemove
 * for removals and clears, onChange for set. Listeners run in registration order on the caller's
 * thread, after the list already holds its new contents. Methods not overridden here, such as
 * removeAll or removeIf, send no notice.
 */
package com.garmetro.charge.utils.gray;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * An ArrayList that tells its listeners about each insertion and removal (position and count).
 */
public class ObservableArrayList<T> extends ArrayList<T> {

    public interface OnListChangeListener {
        void onChange(ArrayList list, int position, int count);

        void onAdd(ArrayList list, int position, int count);

        void onRemove(ArrayList list, int position, int count);
    }

    /**
     * Listeners in registration order; one added twice is notified twice, and a remove drops one
     * of its entries.
     */
    private final List<OnListChangeListener> listeners = new ArrayList<>();

    public void addOnListChangedListener(OnListChangeListener listener) {
        listeners.add(listener);
    }

    public void removeOnListChangedListener(OnListChangeListener listener) {
        listeners.remove(listener);
    }

    @Override
    public boolean add(T t) {
        super.add(t);
        // The new element sits at the end, so its position is size() - 1: adding to a list of 3
        // reports onAdd(list, 3, 1).
        notifyAdd(size() - 1, 1);
        return true;
    }

    @Override
    public void add(int index, T element) {
        super.add(index, element);
        notifyAdd(index, 1);
    }

    @Override
    public boolean addAll(Collection<? extends T> c) {
        // Size is read before the add, since that is where the new elements begin; an empty
        // collection changes nothing and sends no notice.
        int start = size();
        boolean changed = super.addAll(c);
        if (changed) {
            notifyAdd(start, c.size());
        }
        return changed;
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> c) {
        boolean changed = super.addAll(index, c);
        if (changed) {
            notifyAdd(index, c.size());
        }
        return changed;
    }

    @Override
    public T set(int index, T element) {
        T old = super.set(index, element);
        // Reports onChange for that one index, even when the new element equals the old one.
        for (OnListChangeListener listener : listeners) {
            listener.onChange(this, index, 1);
        }
        return old;
    }

    @Override
    public T remove(int index) {
        T old = super.remove(index);
        notifyRemove(index, 1);
        return old;
    }

    @Override
    public boolean remove(Object o) {
        // Removal goes through remove(int), which sends the onRemove; a missing element returns
        // false with no notice.
        int index = indexOf(o);
        if (index < 0) {
            return false;
        }
        remove(index);
        return true;
    }

    @Override
    public void clear() {
        // The count is taken before clearing: clearing 5 elements reports onRemove(list, 0, 5),
        // and an already empty list reports nothing.
        int count = size();
        super.clear();
        if (count > 0) {
            notifyRemove(0, count);
        }
    }

    private void notifyAdd(int position, int count) {
        for (OnListChangeListener listener : listeners) {
            listener.onAdd(this, position, count);
        }
    }

    private void notifyRemove(int position, int count) {
        for (OnListChangeListener listener : listeners) {
            listener.onRemove(this, position, count);
        }
    }
}
