/*
 * Station filter configuration read from JSON with Gson. The lists under JSON keys "1", "10" and
 * "2" land in bigFilter, smallFilter and popFilter. Each filter component has a title, a position
 * and a list of labels, and each label may carry a content map of subtitle, text and before and
 * after image values, each a key, value and type triple. Getters return the stored lists as they
 * are, and Gson leaves a field null when its key is absent from the JSON.
 */
package com.garmetro.charge.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StationFilterBean {

    /**
     * The annotation, not the field name, binds the JSON key. Renaming the field keeps the
     * mapping, but changing the annotation value would leave the field unfilled.
     */
    @SerializedName("1")
    private List<FilterComponentDTO> bigFilter;

    @SerializedName("10")
    private List<FilterComponentDTO> smallFilter;

    @SerializedName("2")
    private List<FilterComponentDTO> popFilter;

    public List<FilterComponentDTO> getBigFilter() {
        return bigFilter;
    }

    public List<FilterComponentDTO> getPopFilter() {
        return popFilter;
    }

    public List<FilterComponentDTO> getSmallFilter() {
        return smallFilter;
    }

    /**
     * Fields are boxed Integers, so a missing componentId or position stays null, and unboxing it
     * to int would throw. The setters allow components to be built in code as well as by Gson.
     */
    public static class FilterComponentDTO {
        private Integer componentId;
        private String title;
        private Integer position;
        private List<FilterLabelDTO> filterLabelDTOList;

        public Integer getComponentId() {
            return componentId;
        }

        public String getTitle() {
            return title;
        }

        public Integer getPosition() {
            return position;
        }

        public List<FilterLabelDTO> getFilterLabelDTOList() {
            return filterLabelDTOList;
        }

        public void setComponentId(Integer componentId) {
            this.componentId = componentId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setPosition(Integer position) {
            this.position = position;
        }

        public void setFilterLabelDTOList(List<FilterLabelDTO> filterLabelDTOList) {
            this.filterLabelDTOList = filterLabelDTOList;
        }
    }

    /**
     * One selectable label within a component. The Integer fields stay null when absent, and
     * contentMap is null if the label has no extra content.
     */
    public static class FilterLabelDTO {
        private Integer materialId;
        private Integer placementId;
        private String name;
        private String subtitle;
        private String guideTagKey;
        private Integer type;
        private ContentMapDTO contentMap;

        public Integer getMaterialId() {
            return materialId;
        }

        public Integer getPlacementId() {
            return placementId;
        }

        public String getName() {
            return name;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getGuideTagKey() {
            return guideTagKey;
        }

        public Integer getType() {
            return type;
        }

        public ContentMapDTO getContentMap() {
            return contentMap;
        }

        public void setMaterialId(Integer materialId) {
            this.materialId = materialId;
        }

        public void setPlacementId(Integer placementId) {
            this.placementId = placementId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setGuideTagKey(String guideTagKey) {
            this.guideTagKey = guideTagKey;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public void setContentMap(ContentMapDTO contentMap) {
            this.contentMap = contentMap;
        }
    }

    /**
     * Without SerializedName, Gson matches the JSON keys to these field names directly, which is
     * why the image keys keep their underscores. Each entry is null when its key is absent.
     */
    public static class ContentMapDTO {
        private ContentValueDTO subtitle;
        private ContentValueDTO text;
        private ContentValueDTO after_img;
        private ContentValueDTO before_img;

        public ContentValueDTO getSubtitle() {
            return subtitle;
        }

        public ContentValueDTO getText() {
            return text;
        }

        public ContentValueDTO getAfter_img() {
            return after_img;
        }

        public ContentValueDTO getBefore_img() {
            return before_img;
        }
    }

    /**
     * Read-only key, value and type triple. type is an Integer, so it can be null, and callers
     * must check before unboxing.
     */
    public static class ContentValueDTO {
        private String key;
        private String value;
        private Integer type;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public Integer getType() {
            return type;
        }
    }

}
