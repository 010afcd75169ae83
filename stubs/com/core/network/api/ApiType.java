/*
 * Stand-in for the core network library (com.core.network, not served by any registry): how a
 * task sends its parameters.
 */
package com.core.network.api;

public enum ApiType {
    /** parameters in the query string */
    GET,
    /** parameters as a JSON body */
    POST,
    /** parameters as a url-encoded form */
    POST_FORM,
    /** parameters and files as a multipart body */
    POST_UPLOAD,
    /** GET whose body is written to a file */
    DOWNLOAD
}
