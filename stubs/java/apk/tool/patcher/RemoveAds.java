/*
 * Stand-in for apk.tool.patcher.RemoveAds, a patcher's helper. Not in any registry; Zero_2 answers
 * false, so the app's code around it runs as written.
 */
package apk.tool.patcher;

public final class RemoveAds {

    private RemoveAds() {
    }

    public static boolean Zero_2() {
        return false;
    }
}
