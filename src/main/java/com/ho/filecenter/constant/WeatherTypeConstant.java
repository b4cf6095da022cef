/*
 * Static lookups that turn weather data into Chinese display text: a sky-condition code, a wind
 * speed and a wind direction in degrees each map to a label. All three are independent and share
 * no state, and an input that no branch matches yields the empty string rather than null. The two
 * Double methods unbox their argument, so a null key throws NullPointerException.
 */
package com.ho.filecenter.constant;

public interface WeatherTypeConstant {
    /**
     * Matching is exact and case-sensitive, so "clear_day" returns the empty string; switching on
     * a null key throws NullPointerException.
     */
    static String getSkyCon(String key){
        switch (key) {
            case "CLEAR_DAY":
                return "晴（白天）";
            case "CLEAR_NIGHT":
                return "晴（夜间）";
            case "PARTLY_CLOUDY_DAY":
                return "多云（白天）";
            case "PARTLY_CLOUDY_NIGHT":
                return "多云（夜间）";
            case "CLOUDY":
                return "阴";
            case "LIGHT_HAZE":
                return "轻度雾霾";
            case "MODERATE_HAZE":
                return "中度雾霾";
            case "HEAVY_HAZE":
                return "重度雾霾";
            case "LIGHT_RAIN":
                return "小雨";
            case "MODERATE_RAIN":
                return "中雨";
            case "HEAVY_RAIN":
                return "大雨";
            case "STORM_RAIN":
                return "暴雨";
            case "FOG":
                return "雾";
            case "LIGHT_SNOW":
                return "小雪";
            case "MODERATE_SNOW":
                return "中雪";
            case "HEAVY_SNOW":
                return "大雪";
            case "STORM_SNOW":
                return "暴雪";
            case "DUST":
                return "浮尘";
            case "SAND":
                return "沙尘";
            case "WIND":
                return "大风";
        }
        return "";
    }

    /**
     * A null key throws NullPointerException on unboxing. Each band runs from its own lower bound up
     * to the next band's, so a fractional speed such as 5.5 falls in a band. A speed of 221 and
     * above returns the empty string.
     */
    static String getSpeed(Double key){
        // Negative speeds also fall in this first branch.
        if(key < 1) return "无风";
        if(key >= 1 && key < 6) return "一级";
        if(key >= 6 && key < 12) return "二级";
        if(key >= 12 && key < 20) return "三级";
        if(key >= 20 && key < 29) return "四级";
        if(key >= 29 && key < 39) return "五级";
        if(key >= 39 && key < 50) return "六级";
        if(key >= 50 && key < 62) return "七级";
        if(key >= 62 && key < 75) return "八级";
        if(key >= 75 && key < 89) return "九级";
        if(key >= 89 && key < 103) return "十级";
        if(key >= 103 && key < 118) return "十一级";
        if(key >= 118 && key < 134) return "十二级";
        if(key >= 134 && key < 150) return "十三级";
        if(key >= 150 && key < 167) return "十四级";
        if(key >= 167 && key < 184) return "十五级";
        if(key >= 184 && key < 202) return "十六级";
        if(key >= 202 && key < 221) return "十七级";

        return "";
    }

    /**
     * Branches are tried in order and the first match wins, so 200.0 passes every earlier test and
     * returns the south-west label. Inputs are not normalised to 0 to 360: -5.0 satisfies key <=
     * 11.25 and 400.0 satisfies key >= 348.76, so both return north. A null key throws
     * NullPointerException on unboxing.
     */
    static String getDirection(Double key){
        // north wraps around 0 degrees, the other sectors are closed ranges
        if(key >= 348.76 || key <= 11.25) return "北风";
        if(key >= 11.26 && key <= 78.75) return "东北风";
        if(key >= 78.76 && key <= 101.25) return "东风";
        if(key >= 101.26 && key <= 168.75) return "东南风";
        if(key >= 168.76 && key <= 191.25) return "南风";
        if(key >= 191.26 && key <= 258.75) return "西南风";
        if(key >= 258.76 && key <= 281.25) return "西风";
        if(key >= 281.26 && key <= 348.75) return "西北风";
        return "";
    }
}
