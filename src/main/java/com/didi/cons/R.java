package com.didi.cons;

public final class R {

    /**To prevent instantiate*/
    private R() {

    }

}
