package com.didi.nav.driving.sdk.base.map;

import com.didi.map.outer.model.CollisionMarker;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.Marker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 地图元素缓存
 */
public class MapElementCache {
    /**
     * ConcurrentHashMap rejects null keys and values, which is why every method checks tag for
     * null before touching the map.
     */
    private Map<String, MapElementInfo> mMapElements = new ConcurrentHashMap<>();

    /**
     * 根据tag获取地图元素
     *
     * @param tag id
     * @return 地图元素对象
     */
    public MapElementInfo get(String tag) {
        return tag != null ? mMapElements.get(tag) : null;
    }

    /**
     * 根据tag获取相关数据
     *
     * @param tag id
     * @return 地图元素中携带的数据
     */
    public Object getData(String tag) {
        if (tag != null) {
            MapElementInfo info = mMapElements.get(tag);
            return info != null ? info.data : null;
        }
        return null;
    }


    /**
     * 根据tag获取地图元素对象
     *
     * @param tag id
     * @return 地图元素对象
     */
    public IMapElement getElement(String tag) {
        return getElement(tag, 0);
    }

    /**
     * 根据tag获取指定index的地图元素对象
     *
     * @param tag id
     * @return 地图元素对象
     */
    public IMapElement getElement(String tag, int index) {
        if (tag != null) {
            MapElementInfo info = mMapElements.get(tag);
            // Returns null for a missing tag, an empty list, or an index outside 0 to size - 1,
            // instead of throwing.
            if (info != null && info.elements != null && !info.elements.isEmpty() && index >= 0 && index < info.elements.size()) {
                return info.elements.get(index);
            }
        }
        return null;
    }

    /**
     * 根据tag获取所有的地图元素对象
     *
     * @param tag id
     * @return 地图元素对象
     */
    public List<IMapElement> getAllElements(String tag) {
        if (tag != null) {
            MapElementInfo info = mMapElements.get(tag);
            // Returns the stored list itself, not a copy, so changes to it alter the cache entry.
            // An empty entry yields null, not an empty list.
            return info != null && info.elements != null && !info.elements.isEmpty() ? info.elements : null;
        }
        return null;
    }

    /**
     * 根据tag获取Marker地图对象
     *
     * @param tag id
     * @return Marker对象
     */
    public Marker getMarker(String tag) {
        IMapElement ele = getElement(tag);
        return ele instanceof Marker ? (Marker) ele : null;
    }

    /**
     * 根据tag获取地图元素对象
     *
     * @param tag id
     * @return Marker对象
     */
    public Marker getMarker(String tag, int index) {
        IMapElement ele = getElement(tag, index);
        return ele instanceof Marker ? (Marker) ele : null;
    }

    /**
     * 根据tag获取CollisionMarker地图元素对象
     *
     * @param tag id
     * @return CollisionMarker对象
     */
    public CollisionMarker getCollisionMarker(String tag) {
        IMapElement ele = getElement(tag);
        return ele instanceof CollisionMarker ? (CollisionMarker) ele : null;
    }

    /**
     * 根据tag获取CollisionMarker地图元素对象
     *
     * @param tag id
     * @return CollisionMarker对象
     */
    public CollisionMarker getCollisionMarker(String tag, int index) {
        IMapElement ele = getElement(tag, index);
        return ele instanceof CollisionMarker ? (CollisionMarker) ele : null;
    }

    /**
     * 获取所有的地图元素
     *
     * @return 地图元素对象列表
     */
    public Map<String, MapElementInfo> getAll() {
        // Copies only the map. The MapElementInfo values are shared with the cache.
        return new HashMap<>(mMapElements);
    }

    /**
     * 是否包含指定地图元素
     *
     * @param tag id
     * @return 是否包含
     */
    public boolean contains(String tag) {
        return tag != null && mMapElements.containsKey(tag);
    }

    public void put(String tag, IMapElement element) {
        put(tag, element, null);
    }

    /**
     * 添加地图元素缓存
     *
     * @param tag     id
     * @param element 地图元素对象
     * @param data    地图元素携带的数据
     */
    public void put(String tag, IMapElement element, Object data) {
        // A null tag or element is ignored and any existing entry for the tag is kept. Otherwise
        // the entry is fully replaced, dropping its previous elements and data.
        if (tag != null && element != null) {
            List<IMapElement> elementList = new ArrayList<>(1);
            elementList.add(element);
            mMapElements.put(tag, new MapElementInfo(elementList, data));
        }
    }

    /**
     * 添加地图元素缓存
     *
     * @param tag      id
     * @param elements 地图元素对象列表
     * @param data     地图元素携带的数据
     */
    public void put(String tag, List<IMapElement> elements, Object data) {
        if (tag != null && elements != null && !elements.isEmpty()) {
            // The caller's list is stored as-is, so later changes to it show up in the cache. A
            // null or empty list is ignored and leaves any existing entry in place.
            mMapElements.put(tag, new MapElementInfo(elements, data));
        }
    }

    /**
     * 移除对应标识的地图元素对象
     *
     * @param tag id
     */
    public void remove(String tag) {
        if (tag != null) {
            mMapElements.remove(tag);
        }
    }

    /**
     * 获取缓存的元素数量
     */
    public int size() {
        return mMapElements.size();
    }

    public void clear() {
        mMapElements.clear();
    }


}
