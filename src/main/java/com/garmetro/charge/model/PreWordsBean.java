package com.garmetro.charge.model;

/**
 * One suggested search word of the city.
 */
public class PreWordsBean {

    /**
     * No setter; null until filled.
     */
    private String word;

    public String getWord() {
        return word;
    }
}
