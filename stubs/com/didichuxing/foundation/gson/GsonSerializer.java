/*
 * Stand-in for the foundation library's Gson body writer (the marker @Serialization names).
 */
package com.didichuxing.foundation.gson;

public class GsonSerializer {
}
