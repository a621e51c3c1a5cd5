package com.cmcc.aoe.model;

import com.cmcc.message.parser.Message2;

/**
 * Result variant pairing a parsed Message2 header with its raw payload and a sequence number.
 */
public final class BinaryResult extends Result
{

    public Message2 header;
    public byte payload[];
    public int sequence;

    public BinaryResult()
    {
    }
}
