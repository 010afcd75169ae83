/*
 * Caches jam-block bubble parameters per route id string. Only blocks with a usable thumbnail URL
 * are kept, sorted by their index along the route. For each attach result it chooses the first
 * block ahead of the vehicle. needShowBubble returns a single block or null, and it clears the
 * bubble itself when the cache is empty or no block lies ahead. Scale changes update the bubble
 * manager's level and refresh it, and a minimum show level is set once at construction.
 */
package com.didi.hawiinav.travel.delegate;

import android.content.Context;
import android.text.TextUtils;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.StringUtil;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.map.base.newbubble.alivejam.AliveJamBubbleManager;
import com.didi.map.core.base.OnMapScaleChangedListener;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.navi.outer.navigation.NavigationAttachResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AliveJamDelegate {
    private static final String TAG = "AliveJamDelegate";
    /**
     * Both values are read once when the class loads.
     */
    public static boolean BUBBLE_ENABLE = ApolloHawaii.enableSCTXAliveJamBubbleShow();
    private static int MIN_SHOW_LEVEL = ApolloHawaii.minShowLevelOfSCTXAJBubble();

    private final AliveJamBubbleManager aliveJamBubbleManager;
    /**
     * Route id string to filtered, index-sorted blocks; a route given a null list maps to an empty
     * list, so its key stays present.
     */
    private final Map<String, List<ClickBlockBubbleParam>> aliveJamDataCache;

    public AliveJamDelegate(final DidiMap didiMap, Context context) {
        aliveJamBubbleManager = new AliveJamBubbleManager(context, didiMap);
        aliveJamBubbleManager.setMinShowLevel(MIN_SHOW_LEVEL);
        aliveJamDataCache = new HashMap<>();
        ((DidiMapExt)(didiMap)).addScaleChangeListener(new OnMapScaleChangedListener() {
            @Override
            public void onScaleChanged(ScaleChangedType type) {
                int zoomVal = didiMap.getCurScaleLevel();
                aliveJamBubbleManager.setCurrentScaleLevel(zoomVal);
                aliveJamBubbleManager.refreshBubble();
            }
        });
    }

    /**
     * Replaces the whole cache; a null map leaves it empty. A route with a null list still makes
     * the cache non-empty, so needShowBubble gets past its empty check for it.
     */
    public void setBlockInfos(Map<String, List<ClickBlockBubbleParam>> blockInfos){
        aliveJamDataCache.clear();
        if(blockInfos == null){
            return ;
        }
        for(Map.Entry<String, List<ClickBlockBubbleParam>> entry: blockInfos.entrySet()){
            if(entry.getValue() == null){
                aliveJamDataCache.put(entry.getKey(), new ArrayList<ClickBlockBubbleParam>());
            }else{
                ArrayList<ClickBlockBubbleParam> blocks = filterBlockInfos(entry.getValue());
                // Orders nulls first, then by ascending index. After filterBlockInfos no nulls
                // remain, so in practice only the index comparison decides.
                Collections.sort(blocks, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareByIndex((ClickBlockBubbleParam)o1, (ClickBlockBubbleParam)o2);
                    }

                    public int compareByIndex(ClickBlockBubbleParam o1, ClickBlockBubbleParam o2) {
                        if(o1 == null && o2 == null){
                            return 0;
                        }else if(o1 == null){
                            return -1;
                        }else if(o2 == null){
                            return 1;
                        }
                        return Integer.compare(o1.index, o2.index);
                    }
                });
                aliveJamDataCache.put(entry.getKey(), blocks);
            }
        }
    }

    /**
     * Keeps input order and logs each kept block before sorting happens.
     */
    private ArrayList<ClickBlockBubbleParam> filterBlockInfos(List<ClickBlockBubbleParam> blockInfos) {
        ArrayList<ClickBlockBubbleParam> result = new ArrayList<>();
        for (ClickBlockBubbleParam blockInfo : blockInfos) {
            if(checkParam(blockInfo)){
                HWLog.i(TAG, ClickBlockBubbleParam.simpleToString(blockInfo));
                result.add(blockInfo);
            }
        }
        return result;
    }

    /**
     * A block passes only if it has a non-empty thumbnail. The first video thumbnail is preferred,
     * then the first thumbUrl, and only the first element of each list is looked at: with
     * blockVideoThumbUrls ["", "x"] and an empty thumbUrl the block is dropped. Both lists must be
     * non-null, or size() throws.
     */
    private boolean checkParam(ClickBlockBubbleParam param){
        if(param == null){
            return false;
        }
        String thumbUrl = null;
        if(param.blockVideoThumbUrls.size() > 0  && !TextUtils.isEmpty(param.blockVideoThumbUrls.get(0))){
            thumbUrl = param.blockVideoThumbUrls.get(0);
        }else if(param.thumbUrl.size() > 0 && !TextUtils.isEmpty(param.thumbUrl.get(0))){
            thumbUrl = param.thumbUrl.get(0);
        }
        return !TextUtils.isEmpty(thumbUrl);

    }

    public void showBubble(ClickBlockBubbleParam clickBlockBubbleParam) {
        aliveJamBubbleManager.addBubble(clickBlockBubbleParam);
    }

    public void clearData() {
        aliveJamDataCache.clear();
    }

    public void clearBubble() {
        aliveJamBubbleManager.clearBubble();
    }

    public boolean isBubbleExist() {
        return aliveJamBubbleManager.isBubbleExist();
    }

    /**
     * Returns the block to show, or null when the current bubble should stay, when it is the same
     * block, or after clearing.
     */
    public ClickBlockBubbleParam needShowBubble(NavigationAttachResult result, boolean forceUpdate) {
        if(aliveJamDataCache.isEmpty()){
            clearBubble();
            return null;
        }
        ClickBlockBubbleParam clickBlockBubbleParam = aliveJamBubbleManager.getClickBlockBubbleParam();
        // Only index is compared here, with no shape offset, and the bubble must be on the same
        // route string as the attach result.
        if(!forceUpdate && clickBlockBubbleParam != null
                && (clickBlockBubbleParam.index > result.prePointIndex)
                && (StringUtil.areTwoStringEqual(clickBlockBubbleParam.routeId, result.routeId))){
            return null;
        }
        ClickBlockBubbleParam nextBlockBubble = null;
        // Looked up directly by the route id string from the attach result, with no conversion.
        List<ClickBlockBubbleParam> clickBlockBubbleParams = aliveJamDataCache.get(result.routeId);
        if (clickBlockBubbleParams!= null) {
            for (ClickBlockBubbleParam tmpBlockBubble : clickBlockBubbleParams) {
                if(tmpBlockBubble == null){
                    continue;
                }
                // Strictly greater, so a block at the vehicle's current index counts as passed:
                // with prePointIndex 40 and blocks at 35, 40 and 52, the block at 52 is chosen.
                if ((tmpBlockBubble.index > result.prePointIndex)) {
                    nextBlockBubble = tmpBlockBubble;
                    break;
                }
            }
        }
        if (nextBlockBubble != null) {
            // The same event, route and index means the bubble already shows this block, so
            // nothing new is returned.
            if (clickBlockBubbleParam != null && clickBlockBubbleParam.eventId == nextBlockBubble.eventId
                    &&(StringUtil.areTwoStringEqual(clickBlockBubbleParam.routeId, nextBlockBubble.routeId))
                    && clickBlockBubbleParam.index == nextBlockBubble.index) {
                nextBlockBubble = null;
            }
        }else{
            // Nothing lies ahead on this route, so the old bubble is removed.
            clearBubble();
        }
        return nextBlockBubble;
    }
}
