package com.iflytek.ichang.utils;

import java.util.Random;

public final class GeoUtils
{
  public static Random random = new Random(System.nanoTime());

  /**
   * Limits a buffer size to the range 1 KiB to 512 KiB; for example 100 becomes 1024.
   */
  public static int clampBufferSize(int size)
  {
    return Math.min(Math.max(1024, size), 524288);
  }

  /**
   * Returns a value from 3000 to 5000 inclusive, because nextInt(2001) yields 0 to 2000.
   */
  public static final int randomPort()
  {
    return 3000 + random.nextInt(2001);
  }

  private static final double toRadians(double paramDouble)
  {
    return 3.141592653589793D * paramDouble / 180.0D;
  }

  /**
   * Haversine distance in metres on a sphere of radius 6378137 m; the arguments are (lng1, lat1,
   * lng2, lat2) and the result is rounded to 4 decimals.
   */
  public static final double calculateDistance(double paramDouble1, double paramDouble2, double paramDouble3, double paramDouble4)
  {
    double d1 = toRadians(paramDouble2);
    double d2 = toRadians(paramDouble4);
    double d3 = toRadians(paramDouble1);
    double d4 = toRadians(paramDouble3);
    double d5 = Math.pow(Math.sin((d1 - d2) / 2.0D), 2.0D) + Math.cos(d1) * Math.cos(d2) * Math.pow(Math.sin((d3 - d4) / 2.0D), 2.0D);
    double d6 = 2.0D * Math.asin(Math.sqrt(d5)) * 6378137.0D;
    return Math.round(10000.0D * d6) / 10000.0D;
  }
}
