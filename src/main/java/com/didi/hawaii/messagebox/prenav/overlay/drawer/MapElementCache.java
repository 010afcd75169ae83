/*
 * Keeps the map elements a caller has drawn in a thread-safe map keyed by a string tag. Each tag
 * holds a MapElementInfo with a list of elements and an optional data object. The put overloads
 * store a new MapElementInfo and replace any earlier entry for the same tag. Readers can fetch the
 * info, its data, one element by index or the whole list, and the typed getters narrow an element
 * to Marker or CollisionMarker. Removing a tag only drops the entry here; taking the element off
 * the map is left to the caller.
 */
package com.didi.hawaii.messagebox.prenav.overlay.drawer;

import com.didi.map.outer.model.CollisionMarker;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.Marker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Map Element的Cache
 */
public class MapElementCache {

    /**
     * ConcurrentHashMap rejects null keys and values, which is why each method that takes a tag
     * checks it for null before touching the map.
     */
    private final Map<String, MapElementInfo> mMapElements = new ConcurrentHashMap<>();

    /**
     * 获取Map Element对应的信息
     */
    public MapElementInfo get(String tag) {
        if (tag != null) {
            return mMapElements.get(tag);
        }
        return null;
    }

    /**
     * 获取Map Element关联的信息
     */
    public Object getData(String tag) {
        if (tag != null) {
            MapElementInfo info = mMapElements.get(tag);
            if (info != null) {
                return info.data;
            }
        }
        return null;
    }

    /**
     * 获取Map Element
     */
    public IMapElement getElement(String tag) {
        return getElement(tag, 0);
    }

    /**
     * 获取Map Element
     */
    public IMapElement getElement(String tag, int index) {
        if (tag != null) {
            MapElementInfo info = mMapElements.get(tag);
            // The index is bounds-checked, so a value such as 1 on a one-element list, or any
            // negative index, yields null instead of throwing.
            if (info != null && info.elements != null && !info.elements.isEmpty() && index >= 0 && index < info.elements.size()) {
                return info.elements.get(index);
            }
        }
        return null;
    }

    /**
     * 获取Map Element List
     */
    public List<IMapElement> getAllElements(String tag) {
        if (tag != null) {
            MapElementInfo info = mMapElements.get(tag);
            if (info != null && info.elements != null && !info.elements.isEmpty()) {
                // Returns the stored list itself, not a copy, so changes the caller makes to it
                // show up in the cache.
                return info.elements;
            }
        }
        return null;
    }

    /**
     * 获取Map element for Marker
     */
    public Marker getMarker(String tag) {
        IMapElement element = getElement(tag);
        if (element instanceof Marker) {
            return (Marker) element;
        }
        return null;
    }

    /**
     * 获取Map element for Marker
     */
    public Marker getMarker(String tag, int index) {
        IMapElement element = getElement(tag, index);
        if (element instanceof Marker) {
            return (Marker) element;
        }
        return null;
    }

    /**
     * 获取Map element for CollisionMarker
     */
    public CollisionMarker getCollisionMarker(String tag) {
        IMapElement element = getElement(tag);
        if (element instanceof CollisionMarker) {
            return (CollisionMarker) element;
        }
        return null;
    }

    /**
     * 获取Map element for CollisionMarker
     */
    public CollisionMarker getCollisionMarker(String tag, int index) {
        IMapElement element = getElement(tag, index);
        if (element instanceof CollisionMarker) {
            return (CollisionMarker) element;
        }
        return null;
    }

    /**
     * 获取所有的Map Element，copy
     */
    public Map<String, MapElementInfo> getAll() {
        // A snapshot copy, so callers can iterate it while entries are added to or removed from
        // the live map.
        return new HashMap<>(mMapElements);
    }

    /**
     * 判断是否存在Map Element
     */
    public boolean contains(String tag) {
        return tag != null && mMapElements.containsKey(tag);
    }

    /**
     * 保存Map Element
     */
    public void put(String tag, IMapElement element) {
        put(tag, element, null);
    }

    /**
     * 保存Map Element和数据
     */
    public void put(String tag, IMapElement element, Object object) {
        if (tag != null && element != null) {
            // A single element is wrapped in a new list of capacity 1, so every entry has the list
            // form that getElement and getAllElements read.
            List<IMapElement> list = new ArrayList<>(1);
            list.add(element);
            mMapElements.put(tag, new MapElementInfo(list, object));
        }
    }

    /**
     * 保存Map Element
     */
    public void put(String tag, List<IMapElement> elements, Object object) {
        if (tag != null && elements != null && !elements.isEmpty()) {
            // The caller's list is stored by reference. A null or empty list is ignored and leaves
            // any existing entry for the tag in place.
            mMapElements.put(tag, new MapElementInfo(elements, object));
        }
    }

    /**
     * 移除Map Element
     */
    public void remove(String tag) {
        if (tag != null) {
            mMapElements.remove(tag);
        }
    }

    /**
     * Map Element的数量
     */
    public int size() {
        return mMapElements.size();
    }

    /**
     * 清空Map Element
     */
    public void clear() {
        mMapElements.clear();
    }

}
