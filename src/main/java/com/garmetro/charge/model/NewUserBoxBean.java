/*
 * A read-only tree of the new-user box resource: the top bean holds a list of resources, each with
 * one material, and the material carries the box's activity id and link, its end time, and a
 * background and text colour for each stair state.
 */
package com.garmetro.charge.model;

import java.util.List;

/**
 * The new-user box resource: its material names the box activity, its link, when it ends, and
 * the backgrounds and text colours of the stairs.
 */
public class NewUserBoxBean {

    /**
     * May be null or empty; getResources returns it unchecked, and there is no setter.
     */
    private List<ResourcesDTO> resources;

    public List<ResourcesDTO> getResources() {
        return resources;
    }

    public static class ResourcesDTO {
        private MaterialDTO material;

        public MaterialDTO getMaterial() {
            return material;
        }

        public static class MaterialDTO {
            private String boxActivityId;
            private String boxActivityLink;
            private String boxBg;
            /**
             * The only numeric field; unset, it reads 0 rather than null.
             */
            private long boxEndTime;
            /**
             * Three backgrounds, one per stair state (complete, receive, incomplete); only
             * complete and incomplete have a matching text colour.
             */
            private String completeBg;
            private String receiveBg;
            private String incompleteBg;
            private String completeTextColor;
            private String incompleteTextColor;

            public String getBoxActivityId() {
                return boxActivityId;
            }

            public String getBoxActivityLink() {
                return boxActivityLink;
            }

            public String getBoxBg() {
                return boxBg;
            }

            public long getBoxEndTime() {
                return boxEndTime;
            }

            public String getCompleteBg() {
                return completeBg;
            }

            public String getReceiveBg() {
                return receiveBg;
            }

            public String getIncompleteBg() {
                return incompleteBg;
            }

            public String getCompleteTextColor() {
                return completeTextColor;
            }

            public String getIncompleteTextColor() {
                return incompleteTextColor;
            }
        }
    }
}
