/*
 * Stand-in for the didihttp client's request trace ids: a new random 32-hex-digit id each call.
 */
package didihttp.internal.trace;

import java.util.UUID;

public final class IdGenrator {

    private IdGenrator() {
    }

    public static String generate(String seed) {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
