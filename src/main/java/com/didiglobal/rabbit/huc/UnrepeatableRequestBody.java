package com.didiglobal.rabbit.huc;

/** Marks a request body that can be written only once, so a retry cannot send it again. */
interface UnrepeatableRequestBody {
}
