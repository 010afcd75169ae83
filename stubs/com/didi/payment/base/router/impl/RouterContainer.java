/*
 * Stand-in for the payment base library (package com.didi.payment.base.router.impl has no first-commit source): written from the app's callers.
 */
package com.didi.payment.base.router.impl;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;

/**
 * The stack of pages (routers) that the payment Hummer pages opened, newest on top. Popping a
 * router closes its page; closing a group also closes the pages below it opened the same way
 * (web or native) as the top one.
 */
public class RouterContainer {

    private static final Deque<IPayRouter> ROUTERS = new ArrayDeque<>();

    public static synchronized void push(IPayRouter router) {
        if (router != null) {
            ROUTERS.push(router);
        }
    }

    public static synchronized IPayRouter peek() {
        return ROUTERS.peek();
    }

    public static synchronized void pop(boolean closeGroup) {
        IPayRouter top = ROUTERS.poll();
        if (top == null) {
            return;
        }
        top.destroy();
        while (closeGroup && ROUTERS.peek() != null && ROUTERS.peek().getClass() == top.getClass()) {
            ROUTERS.poll().destroy();
        }
    }

    /** From the top of the stack down. */
    public static synchronized Iterator<IPayRouter> iterator() {
        return new ArrayDeque<>(ROUTERS).iterator();
    }

    public static synchronized boolean isEmpty() {
        return ROUTERS.isEmpty();
    }

    public static synchronized void clear() {
        while (!ROUTERS.isEmpty()) {
            ROUTERS.poll().destroy();
        }
    }
}
