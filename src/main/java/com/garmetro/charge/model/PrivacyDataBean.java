/*
 * Holds two string-keyed maps, one of plain strings and one of DocItemBean entries. The setters
 * store the given map references and the getters hand the same references back.
 */
package com.garmetro.charge.model;

import java.util.HashMap;

public class PrivacyDataBean {

    private HashMap<String, String> scene_map;
    private HashMap<String, DocItemBean> doc_map;

    public HashMap<String, String> getScene_map() {
        return scene_map;
    }

    public void setScene_map(HashMap<String, String> scene_map) {
        this.scene_map = scene_map;
    }

    public HashMap<String, DocItemBean> getDoc_map() {
        return doc_map;
    }

    public void setDoc_map(HashMap<String, DocItemBean> doc_map) {
        this.doc_map = doc_map;
    }
}
