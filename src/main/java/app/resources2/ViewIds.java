/*
 * Holds view resource ids as public static, non-final ints, so other code finds views by reading
 * these fields and any reassignment is seen by every later reader.
 */
package app.resources2;

// Resource ids of views.
public final class ViewIds
{

    /**
     * Values rise strictly down the list, which makes a duplicate or misplaced id easy to spot
     * when one is added.
     */
    public static int viewId01 = 2131361911;
    public static int viewId02 = 2131361920;
    public static int viewId03 = 2131361925;
    public static int viewId04 = 2131361950;
    public static int viewId05 = 2131361951;
    public static int viewId06 = 2131362074;
    public static int viewId07 = 2131362075;
    public static int viewId08 = 2131362076;
    public static int viewId09 = 2131362077;
    public static int viewId10 = 2131362122;
    public static int viewId11 = 2131362129;
    public static int viewId12 = 2131362132;
    public static int viewId13 = 2131362241;
    public static int viewId14 = 2131362548;
    public static int viewId15 = 2131362549;
    public static int viewId16 = 2131362560;
    public static int viewId17 = 2131362580;
    public static int viewId18 = 2131362586;
    public static int viewId19 = 2131362685;
    public static int viewId20 = 2131362686;
    public static int viewId21 = 2131362704;
    public static int viewId22 = 2131362739;
    public static int viewId23 = 2131362923;
    public static int viewId24 = 2131362944;
    public static int viewId25 = 2131362976;
    public static int viewId26 = 2131362985;

    /**
     * The lettered ids continue the ascending run above them, and none equals a numbered id, so
     * each names a separate view.
     */
    public static int viewIdUpperA = 2131363046;
    public static int viewIdUpperB = 2131363047;
    public static int viewIdUpperC = 2131363048;
    public static int viewIdUpperD = 2131363205;
    public static int viewIdUpperE = 2131363209;
    public static int viewIdUpperF = 2131363228;
    public static int viewIdUpperG = 2131363332;
    public static int viewIdUpperH = 2131363341;
    public static int viewIdUpperI = 2131363343;
    public static int viewIdUpperJ = 2131363344;
    /**
     * Neighbouring values here differ by one, so a single-digit typo can silently point at an
     * adjacent view.
     */
    public static int viewIdUpperK = 2131363345;
}
