package com.didiglobal.rabbit.huc;

import java.io.IOException;
import java.net.URL;

/**
 * URLFilter 验证一个URL是否可以在不同Client之间切换使用
 *
 */

public interface URLFilter {

    /**
     * Verifies that the given URL is permitted. If it is not, throw an {@link IOException}
     *
     * @param url the URL
     * @throws IOException if the URL is not permitted
     */

    void checkURLPermitted(URL url) throws IOException;
}
