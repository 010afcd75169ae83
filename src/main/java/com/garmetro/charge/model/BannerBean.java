package com.garmetro.charge.model;

import java.util.List;

/**
 * Resources of the home banner position: each material has an image and the link it opens.
 */
public class BannerBean {

    /**
     * Null until filled; materials are kept in the answer's order.
     */
    private List<ResourcesDTO> resources;

    public List<ResourcesDTO> getResources() {
        return resources;
    }

    /**
     * Here MaterialDTO is nested in ResourcesDTO. ListResourceBean keeps it at top level, so the
     * two types cannot be swapped.
     */
    public static class ResourcesDTO {
        private MaterialDTO material;

        public MaterialDTO getMaterial() {
            return material;
        }

        public static class MaterialDTO {
            private String img;
            private String url;

            public String getImg() {
                return img;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
