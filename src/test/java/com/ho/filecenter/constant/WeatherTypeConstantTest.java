/*
 * Checks WeatherTypeConstant's lookups: sky codes to names, wind speed to grade, and bearing to
 * direction. An unknown sky code or a speed above the top band gives an empty string.
 */
package com.ho.filecenter.constant;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;

class WeatherTypeConstantTest {

    @Test
    void skyNames() {
        assertThat(WeatherTypeConstant.getSkyCon("CLEAR_NIGHT")).isEqualTo("晴（夜间）");
        assertThat(WeatherTypeConstant.getSkyCon("STORM_RAIN")).isEqualTo("暴雨");
        assertThat(WeatherTypeConstant.getSkyCon("TORNADO")).isEmpty();
    }

    @Test
    void speedBandsMeetWithoutGaps() {
        // 1.0 and 5.5 both fall in grade one and 6.0 starts grade two, so neighbouring bands share
        // an edge with no gap.
        assertThat(WeatherTypeConstant.getSpeed(0.5)).isEqualTo("无风");
        assertThat(WeatherTypeConstant.getSpeed(1.0)).isEqualTo("一级");
        assertThat(WeatherTypeConstant.getSpeed(5.5)).isEqualTo("一级");
        assertThat(WeatherTypeConstant.getSpeed(6.0)).isEqualTo("二级");
        assertThat(WeatherTypeConstant.getSpeed(210.0)).isEqualTo("十七级");
        assertThat(WeatherTypeConstant.getSpeed(230.0)).isEmpty();
    }

    @Test
    void directionWrapsAroundNorth() {
        // 355 and 5 both read as north, so that band spans 0 degrees.
        assertThat(WeatherTypeConstant.getDirection(355.0)).isEqualTo("北风");
        assertThat(WeatherTypeConstant.getDirection(5.0)).isEqualTo("北风");
        assertThat(WeatherTypeConstant.getDirection(90.0)).isEqualTo("东风");
        assertThat(WeatherTypeConstant.getDirection(300.0)).isEqualTo("西北风");
    }
}
