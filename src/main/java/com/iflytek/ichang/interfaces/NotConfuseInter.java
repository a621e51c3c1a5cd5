package com.iflytek.ichang.interfaces;

/**
 * Marks classes whose names and fields must stay as written (they are mapped by reflection).
 */
public interface NotConfuseInter {
}
