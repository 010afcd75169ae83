package com.garmetro.charge.model;

import java.util.List;

/**
 * Resources of the station-list position: each has a material with an image and a link.
 */
public class ListResourceBean {

    private List<ResourcesDTO> resources;

    public List<ResourcesDTO> getResources() {
        return resources;
    }

    public static class ResourcesDTO {
        private MaterialDTO material;

        public MaterialDTO getMaterial() {
            return material;
        }
    }

    /**
     * Unlike BannerBean, MaterialDTO is a top-level nested class here, so the two material types
     * are different classes.
     */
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
