/*
 * Result subtype carrying a numeric error code and a message text.
 */
package com.cmcc.aoe.model;

public final class ErrorResult extends Result
{

    public int errorCode;
    public String message;

    public ErrorResult()
    {
    }
}
