package com.zenvivel.weathergp.ui.widget.weather;

/**
 * Background colours of the weather effects, top to bottom. Light ones are for the day, dark ones
 * for the night; white text reads on all of them.
 */
public class WeatherColors {
    public static final int[] blankLight = {0xFF3C6E9E, 0xFF6F93B5};
    public static final int[] blankDark = {0xFF101C2C, 0xFF2A3A50};
    public static final int[] fireflyColors = {0xFF0B1833, 0xFF1F3158};
    public static final int[] rainLight = {0xFF445868, 0xFF6D8191};
    public static final int[] rainDark = {0xFF151E28, 0xFF2F3E4C};
    public static final int[] snowLight = {0xFF5E7E9E, 0xFF9AB2C8};
    public static final int[] snowDark = {0xFF1A2636, 0xFF3D5066};
    public static final int[] windLight = {0xFF3D7E8C, 0xFF78A8B2};
    public static final int[] windDark = {0xFF0F2A30, 0xFF2C4D55};
}
