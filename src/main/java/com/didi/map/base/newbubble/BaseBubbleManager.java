/*
 * Keeps the one bubble marker a subclass shows and the collision group it is added to. Subclasses
 * store their marker in curMarker, and clearBubble removes it before a new one is added. The
 * collision group is created on the first getCollisionGroup call, using the default collision
 * engine, unless setCollisionGroup supplied one earlier.
 */
package com.didi.map.base.newbubble;

import android.content.Context;

import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.CollisionGroup;
import com.didi.map.outer.model.CollisionGroupOption;
import com.didi.map.outer.model.CollisionMarker;

/**
 * 气泡管理器基类，负责气泡的添加，移除以及一些逻辑判断。
 * 各气泡的具体逻辑由子类负责。
 */
public abstract class BaseBubbleManager {
    /**
     * 上下文环境
     */
    protected final Context context;
    /**
     * 地图实例
     */
    protected final DidiMap didiMap;
    /**
     * 当前气泡
     */
    protected CollisionMarker curMarker;

    /**
     * Null until setCollisionGroup stores one or getCollisionGroup creates one; every marker a
     * subclass adds goes into this group.
     */
    protected CollisionGroup collisionGroup;

    /**
     * 构造
     *
     * @param context 上下文环境
     * @param didiMap 地图实例
     */
    public BaseBubbleManager(Context context, DidiMap didiMap) {
        this.context = context;
        this.didiMap = didiMap;
    }

    /**
     * 清除当前气泡
     */
    public void clearBubble() {
        if (curMarker != null) {
            curMarker.remove();
            // Nulling the field after removal keeps isBubbleExist false and turns a repeated
            // clearBubble into a no-op.
            curMarker = null;
        }
    }

    /**
     * 检查当前气泡是否存在
     *
     * @return true: 存在
     */
    public boolean isBubbleExist() {
        return this.curMarker != null;
    }

    public void setCollisionGroup(CollisionGroup collisionGroup) {
        this.collisionGroup = collisionGroup;
    }

    public CollisionGroup getCollisionGroup() {
        if (null == collisionGroup) {
            CollisionGroupOption groupOption = new CollisionGroupOption();
            groupOption.setUseDefaultCollisionEngine(true);
            // Created only on first need, so a group injected beforehand is reused rather than
            // replaced.
            collisionGroup = didiMap.addCollisionGroup(groupOption);
        }
        return collisionGroup;
    }


}
