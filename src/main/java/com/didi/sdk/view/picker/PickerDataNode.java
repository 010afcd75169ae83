package com.didi.sdk.view.picker;

import java.util.List;

/**
 * One item of a picker column and the items of the next column shown while it is selected.
 */
public class PickerDataNode<T extends IPickerData> {

    public T data;
    /**
     * Null on a leaf, as the one-argument constructor leaves it; last-column items have no
     * children.
     */
    public List<PickerDataNode<T>> pointList;

    public PickerDataNode(T data) {
        this(data, null);
    }

    public PickerDataNode(T data, List<PickerDataNode<T>> pointList) {
        this.data = data;
        this.pointList = pointList;
    }
}
