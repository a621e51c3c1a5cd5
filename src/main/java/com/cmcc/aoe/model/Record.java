/*
 * Result subtype with a byte array, a raw HashMap of extras, and a title.
 */
package com.cmcc.aoe.model;

import java.util.HashMap;

public final class Record extends Result
{

    public byte[] data;
    public HashMap extras;
    public String title;

    public Record()
    {
    }

}
