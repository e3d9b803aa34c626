/*
 * Holds three layout resource ids as static ints for lookup.
 */
package app.resources2;

// Resource ids of layouts.
public final class LayoutIds
{

    public static int layoutId01 = 2131558437;
    public static int layoutId02 = 2131558444;
    public static int layoutId03 = 2131558454;
}
