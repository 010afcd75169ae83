package com.garmetro.charge.model;

/**
 * One privacy document of the popList answer: its id and version, what the consent dialog shows
 * (title, content, button texts, link line) and the address of the full document. Field names
 * mirror the JSON keys.
 */
public class DocItemBean {

    /**
     * long, so an id beyond the int range still fits.
     */
    private long doc_id;
    private String title;
    private String content;
    private String link_text;
    /**
     * link_text is the line the dialog shows; link_url is the full document that line opens.
     */
    private String link_url;
    /**
     * The dialog's buttons start with empty labels, so a missing text leaves the button blank.
     */
    private String agree_btn_text;
    private String disagree_btn_text;

    public long getDoc_id() {
        return doc_id;
    }

    public void setDoc_id(long doc_id) {
        this.doc_id = doc_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLink_text() {
        return link_text;
    }

    public void setLink_text(String link_text) {
        this.link_text = link_text;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getAgree_btn_text() {
        return agree_btn_text;
    }

    public void setAgree_btn_text(String agree_btn_text) {
        this.agree_btn_text = agree_btn_text;
    }

    public String getDisagree_btn_text() {
        return disagree_btn_text;
    }

    public void setDisagree_btn_text(String disagree_btn_text) {
        this.disagree_btn_text = disagree_btn_text;
    }
}
