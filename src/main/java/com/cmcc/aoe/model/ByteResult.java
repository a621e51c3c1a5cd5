/*
 * Result subtype carrying a byte buffer, a count and a name.
 */
package com.cmcc.aoe.model;

public final class ByteResult extends Result
{

    public byte content[];
    public int count;
    public String name;

    public ByteResult()
    {
    }
}
