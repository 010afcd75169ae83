/*
 * Adds the low 24 bits of a module's hash code to a request code, and subtracts the same amount to
 * recover it. For example, a masked hash of 291 turns 150 into 441 and back.
 */
package com.garmetro.garvilix.hybrid.module;

public class RequestCodeGenerator {
    public static int generateCode(AbstractHybridModule module, int requestCode) {
        return requestCode + (module.hashCode() & 16777215);
    }

    public static int getOriginCode(AbstractHybridModule module, int code) {
        return code - (module.hashCode() & 16777215);
    }
}
