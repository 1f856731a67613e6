/*
 * Stand-in for com.PinkiePie, the hook a patcher put where the app loaded and showed its ads. Not
 * in any registry; here both calls do nothing, so no ad is ever requested or shown.
 */
package com;

public final class PinkiePie {

    private PinkiePie() {
    }

    public static void DianePie() {
    }

    public static void DianePieNull() {
    }
}
