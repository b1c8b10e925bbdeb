package com.alex.e.bean.global.city;

/**
 * Common type of the three levels of the region picker (ProvincialBean, CityBean, AreaBean), so
 * one adapter can hold any level.
 */
public class Area {
}
