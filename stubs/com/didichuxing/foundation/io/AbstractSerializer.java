/*
 * Stand-in for the foundation RPC and IO library (package com.didichuxing.foundation.io has no first-commit source): written from the app's callers.
 */
package com.didichuxing.foundation.io;

import com.didichuxing.foundation.net.MimeType;

/**
 * Base of the serializers; one that knows its content type tells it, for the request that
 * carries its output.
 */
public abstract class AbstractSerializer<T> implements Serializer<T> {

    /** The content type of the output, or null to leave it to the request. */
    public MimeType getContentType() {
        return null;
    }
}
