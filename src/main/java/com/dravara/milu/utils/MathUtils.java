/*
 * Clamps a float or int into the inclusive range low to high, e.g. constrain(15, 0, 10) gives 10.
 */
package com.dravara.milu.utils;

public class MathUtils {
    public static float constrain( float amt, float low, float high ) {
        return amt < low ? low : (amt > high ? high : amt);
    }

    public static int constrain( int amt, int low, int high ) {
        return amt < low ? low : (amt > high ? high : amt);
    }
}
