package com.garmetro.charge.model;

import java.util.List;

/**
 * Data of the station search: the result lists (the home page reads the first), whether the user
 * has charged before, and the title art of the top recommendation.
 */
public class StationResponseBean {

    /**
     * false when never set.
     */
    private boolean oldUser;
    /**
     * The home page reads only the first component's data, so this list or that data may need
     * checking before indexing.
     */
    private List<ComponentsBean> components;
    private TopRecommendTitleBean topRecommendTitle;

    public boolean isOldUser() {
        return oldUser;
    }

    public List<ComponentsBean> getComponents() {
        return components;
    }

    public TopRecommendTitleBean getTopRecommendTitle() {
        return topRecommendTitle;
    }

    public static class ComponentsBean {
        private List<StationDataBean> data;

        public List<StationDataBean> getData() {
            return data;
        }
    }

    public static class TopRecommendTitleBean {
        private String picUrl;

        public String getPicUrl() {
            return picUrl;
        }
    }
}
