/*
 * Plain data holder describing a weather widget's layout: lists of click targets, styled text
 * entries for time, location, temperatures, weather, date and weekday, and positions for two
 * icons. Nested classes carry the pieces, and Text, CustomText and Icon each hold a Location, so
 * every element's position is expressed the same way. Each getter returns the stored reference and
 * each setter stores the reference it is given, with no copying or validation. Fields therefore
 * stay null, 0 or false until set, and callers share the objects they pass in.
 */
package com.zenvivel.weather.theme_widget.gson;

import java.util.List;

public class WidgetGson {

    //点击部分
    private Click click;

    /**
     * Holds four separate integer lists; any list is null until its setter runs, so callers must
     * check before iterating.
     */
    public static class Click {

        private List<Integer> dateClicks;

        private List<Integer> notificationClicks;

        private List<Integer> timeClicks;

        private List<Integer> weatherClicks;

        /**
         * Returns the live list, so adding to or clearing it changes what this Click holds.
         */
        public List<Integer> getDateClicks() {
            return dateClicks;
        }

        public List<Integer> getNotificationClicks() {
            return notificationClicks;
        }

        public List<Integer> getTimeClicks() {
            return timeClicks;
        }

        public List<Integer> getWeatherClicks() {
            return weatherClicks;
        }

        public void setDateClicks(List<Integer> dateClicks) {
            this.dateClicks = dateClicks;
        }

        public void setNotificationClicks(List<Integer> notificationClicks) {
            this.notificationClicks = notificationClicks;
        }

        public void setTimeClicks(List<Integer> timeClicks) {
            this.timeClicks = timeClicks;
        }

        public void setWeatherClicks(List<Integer> weatherClicks) {
            this.weatherClicks = weatherClicks;
        }
    }



    //文字部分
    private CustomText timeText;

    private Text locationText;

    /**
     * Current temperature uses UnitText, the only field here with the extra showUnit flag; the
     * other plain text fields use Text.
     */
    private UnitText curTemp;

    private Text weatherText;

    private Text weatherTemperatureRange;

    private Text dateText;

    private Text weekText;


    /**
     * Style shared by most text fields: a numeric size, color and font as strings, and a position.
     * Size is 0 and the rest null when never set.
     */
    public static class Text {
        private int size;
        private String color;
        private String font;
        private Location location;

        public int getSize() {
            return size;
        }

        public String getColor() {
            return color;
        }

        public String getFont() {
            return font;
        }

        public Location getLocation() {
            return location;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setFont(String font) {
            this.font = font;
        }

        public void setLocation(Location location) {
            this.location = location;
        }
    }

    /**
     * Text plus a showUnit flag that defaults to false, so the unit stays off unless it is set to
     * true.
     */
    public static class UnitText extends Text {
        private boolean showUnit;

        public boolean isShowUnit() {
            return showUnit;
        }

        public void setShowUnit(boolean showUnit) {
            this.showUnit = showUnit;
        }
    }


    //图标
    private Icon weatherIcon, notificationIcon;

    /**
     * Icons carry only a position, with no size or color.
     */
    public static class Icon {

        private Location location;

        public Location getLocation() {
            return location;
        }

        public void setLocation(Location location) {
            this.location = location;
        }
    }


    //文字的具体参数
    public static class Location {

        /**
         * x and y are plain ints with no range check; xType is stored alongside them as an
         * uninterpreted string.
         */
        private int x;

        private String xType;

        private int y;

        public int getX() {
            return x;
        }

        public String getXType() {
            return xType;
        }

        public int getY() {
            return y;
        }


        public void setX(int x) {
            this.x = x;
        }

        public void setXType(String xType) {
            this.xType = xType;
        }

        public void setY(int y) {
            this.y = y;
        }
    }

    //自定义文字部分
    public static class CustomText {

        /**
         * Unlike Text, this style has no font; it carries an int type instead, which is 0 when
         * never set.
         */
        private int size;
        private String color;
        private int type;

        private Location location;

        public String getColor() {
            return color;
        }

        public Location getLocation() {
            return location;
        }

        public int getSize() {
            return size;
        }

        public int getType() {
            return type;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setLocation(Location location) {
            this.location = location;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setType(int type) {
            this.type = type;
        }
    }


    /**
     * Top-level accessors return the nested objects themselves, so a change made through a
     * returned object is seen by every later reader of this WidgetGson.
     */
    public Click getClick() {
        return click;
    }

    public UnitText getCurTemp() {
        return curTemp;
    }

    public Text getDateText() {
        return dateText;
    }

    public Text getLocationText() {
        return locationText;
    }

    public Icon getNotificationIcon() {
        return notificationIcon;
    }

    public CustomText getTimeText() {
        return timeText;
    }

    public Icon getWeatherIcon() {
        return weatherIcon;
    }

    public Text getWeatherTemperatureRange() {
        return weatherTemperatureRange;
    }

    public Text getWeatherText() {
        return weatherText;
    }

    public Text getWeekText() {
        return weekText;
    }

    public void setClick(Click click) {
        this.click = click;
    }

    public void setCurTemp(UnitText curTemp) {
        this.curTemp = curTemp;
    }

    public void setDateText(Text dateText) {
        this.dateText = dateText;
    }

    public void setLocationText(Text locationText) {
        this.locationText = locationText;
    }

    public void setNotificationIcon(Icon notificationIcon) {
        this.notificationIcon = notificationIcon;
    }

    public void setTimeText(CustomText timeText) {
        this.timeText = timeText;
    }

    public void setWeatherIcon(Icon weatherIcon) {
        this.weatherIcon = weatherIcon;
    }

    public void setWeatherTemperatureRange(Text weatherTemperatureRange) {
        this.weatherTemperatureRange = weatherTemperatureRange;
    }

    public void setWeatherText(Text weatherText) {
        this.weatherText = weatherText;
    }

    public void setWeekText(Text weekText) {
        this.weekText = weekText;
    }
}
