/*
 * Stand-in for the foundation library's Gson answer reader (the marker @Deserialization names).
 */
package com.didichuxing.foundation.gson;

public class GsonDeserializer {
}
