package com.didi.aoe.core;

/** A failure of a model interceptor's run or close in the engine process. */
public class AoeRemoteException extends AoeException {
}
