package app.resources2;

// Resource ids of strings.
public final class StringIds
{

    /**
     * Not final, so each read fetches the current field value instead of an inlined constant, and
     * none can be a switch case label. Values rise in field order and none repeats.
     */
    public static int stringId01 = 2132017223;
    public static int stringId02 = 2132017238;
    public static int stringId03 = 2132017240;
    public static int stringId04 = 2132017315;
    public static int stringId05 = 2132017338;
    public static int stringId06 = 2132017339;
    public static int stringId07 = 2132017439;
    public static int stringId08 = 2132017459;
    public static int stringId09 = 2132017460;
    public static int stringId10 = 2132017486;
    public static int stringId11 = 2132017513;
    public static int stringId12 = 2132017520;
    public static int stringId13 = 2132017548;
    public static int stringId14 = 2132017678;
    public static int stringId15 = 2132017683;
    public static int stringId16 = 2132017691;
    public static int stringId17 = 2132017746;
    public static int stringId18 = 2132017794;
    public static int stringId19 = 2132017805;
    public static int stringId20 = 2132017867;
}
