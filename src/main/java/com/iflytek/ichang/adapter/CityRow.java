/*
 * The constructor used decides type, and only the matching field, city or title, is set while the
 * other stays null.
 */
package com.iflytek.ichang.adapter;

import com.iflytek.ichang.domain.CityCode;

/**
 * One row of the city lists: a city (type TYPE_CITY) or a group title (type TYPE_TITLE).
 */
public final class CityRow {
    public static final int TYPE_CITY = 0;
    public static final int TYPE_TITLE = 1;

    public int type;
    public CityCode city;
    public String title;

    public CityRow(CityCode city) {
        this.type = TYPE_CITY;
        this.city = city;
    }

    public CityRow(String title) {
        this.type = TYPE_TITLE;
        this.title = title;
    }
}
