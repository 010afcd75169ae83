/*
 * Stand-in for the foundation RPC and IO library (package com.didichuxing.foundation.net.http has no first-commit source): written from the app's callers.
 */
package com.didichuxing.foundation.net.http;

import com.didichuxing.foundation.net.MimeType;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * The body of a request or response.
 */
public interface HttpEntity extends Closeable {

    MimeType getContentType();

    InputStream getContent() throws IOException;

    /** Length in bytes, or -1 when unknown. */
    long getContentLength() throws IOException;
}
