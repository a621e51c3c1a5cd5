/*
 * Base result with one public int code that subclasses inherit; it starts at 0.
 */
package com.cmcc.aoe.model;

public class Result
{

    public int code;

    public Result()
    {
    }
}
