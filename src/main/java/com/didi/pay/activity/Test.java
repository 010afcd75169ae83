/*
 * main sums getA's 10 and getB's 100 and passes 110 to add, which returns it unchanged.
 */
package com.didi.pay.activity;

public class Test {
    public static void main(String[] args) {
        add(getA() + getB());
    }

    private static int add(int a) {
        return a;
    }

    private static int getA() {
        return 10;
    }

    private static int getB() {
        return 100;
    }
}
