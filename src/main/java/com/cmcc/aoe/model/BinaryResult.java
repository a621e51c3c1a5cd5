package com.cmcc.aoe.model;

import com.cmcc.message.parser.ProtocolMessage;

/**
 * Result variant pairing a parsed ProtocolMessage header with its raw payload and a sequence number.
 */
public final class BinaryResult extends Result
{

    public ProtocolMessage header;
    public byte payload[];
    public int sequence;

    public BinaryResult()
    {
    }
}
