package com.didi.sdk.global.indexbar.utils;

import com.didi.sdk.global.indexbar.data.BaseGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@Deprecated
public class SortUtil {

    public static <T extends BaseGroup>  void sort(List<T> list) {
        // "#" always sorts last and the other labels sort in String order. When both are "#", 0 is
        // returned, so such items compare as equal.
        Collections.sort(list,new Comparator<T>() {
            public int compare(T o1, T o2) {
                if(o1.getGroup().equals("#")) {
                    return o2.getGroup().equals("#") ? 0 : 1;
                }else if (o2.getGroup().equals("#")) {
                    return -1;
                }
                return o1.getGroup().compareTo(o2.getGroup());
            }
        });
    }

    /**
     * Keeps the list order and duplicates, giving one label per item as GroupItemDecoration
     * expects.
     */
    public static <T extends BaseGroup> List<String> getGroups(List<T> list) {
        List<String> groups = new ArrayList<>();
        for (T item : list) {
            groups.add(item.getGroup());
        }
        return groups;
    }
}
