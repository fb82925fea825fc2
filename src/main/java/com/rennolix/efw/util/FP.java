/*
 * Helpers for 16.16 fixed point ints, where FP_1 stands for 1.0 as 65536.
 */
package com.rennolix.efw.util;

/**
 * 16.16 fixed point arithmetic.
 */
public class FP {

    public static final int FP_0 = 0;
    public static final int FP_1 = 1 << 16;
    public static final int FP_2 = 2 << 16;
    public static final int FP_3 = 3 << 16;
    public static final int FP_6 = 6 << 16;
    public static final int FP_100 = 100 << 16;
    public static final int FP_255 = 255 << 16;

    public static int Mul(int a, int b) {
        // The long product keeps all 64 bits before the shift: FP_2 times FP_3 gives 6 << 32,
        // which the shift brings down to FP_6.
        return (int) (((long) a * b) >> 16);
    }

    public static int Div(int a, int b) {
        return (int) (((long) a << 16) / b);
    }

    public static int toInt(int a) {
        return a >> 16;
    }

    public static int intToFP(int i) {
        return i << 16;
    }
}
