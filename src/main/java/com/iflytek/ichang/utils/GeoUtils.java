/*
 * Static helpers: a clamp for buffer sizes, a random port drawn from one shared Random, and the
 * great-circle distance between two longitude/latitude points in degrees, computed with the
 * haversine formula.
 */
package com.iflytek.ichang.utils;

import java.util.Random;

public final class GeoUtils
{
  public static Random random = new Random(System.nanoTime());

  public static int clampBufferSize(int size)
  {
    // Clamps to 1024..524288 inclusive, so 100 becomes 1024 and 600000 becomes 524288.
    return Math.min(Math.max(1024, size), 524288);
  }

  public static final int randomPort()
  {
    // nextInt(2001) yields 0..2000, so ports fall in 3000..5000 inclusive.
    return 3000 + random.nextInt(2001);
  }

  private static final double toRadians(double degrees)
  {
    return Math.PI * degrees / 180.0D;
  }

  public static final double calculateDistance(double lng1, double lat1, double lng2, double lat2)
  {
    double lat1Rad = toRadians(lat1);
    double lat2Rad = toRadians(lat2);
    double lng1Rad = toRadians(lng1);
    double lng2Rad = toRadians(lng2);
    double haversine = Math.pow(Math.sin((lat1Rad - lat2Rad) / 2.0D), 2.0D) + Math.cos(lat1Rad) * Math.cos(lat2Rad) * Math.pow(Math.sin((lng1Rad - lng2Rad) / 2.0D), 2.0D);
    double distance = 2.0D * Math.asin(Math.sqrt(haversine)) * 6378137.0D;
    // Rounds to four decimals: 123.456789 becomes 1234567.89, which rounds to 1234568, giving
    // 123.4568.
    return Math.round(10000.0D * distance) / 10000.0D;
  }
}
