/*
 * Read-only list of sort options, each pairing a numeric type with a name. There is no setter, so
 * the list is only read.
 */
package com.garmetro.charge.model;

import java.util.List;

public class SortTypeBean {

    private List<SortTypesDTO> sortTypes;

    public List<SortTypesDTO> getSortTypes() {
        return sortTypes;
    }


    public static class SortTypesDTO {
        private int type;
        private String name;

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }


    }
}
