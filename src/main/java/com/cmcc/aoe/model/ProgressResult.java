/*
 * Result subtype holding an integer progress value and a status string.
 */
package com.cmcc.aoe.model;

public final class ProgressResult extends Result
{

    public int progress;
    public String status;

    public ProgressResult()
    {
    }
}
