/*
 * Stand-in for the bug report library (package com.example.bug_report.modal has no first-commit source): written from the app's callers.
 */
package com.example.bug_report.modal;

/**
 * Answer of the picture upload: {@code data.url} is where the picture now lives.
 */
public class ImageUploadResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
