package com.cmcc.aoe.model;

public final class ResultFactory
{

    /**
     * The static type is Result, but the object is always a Record with only code and title set.
     */
    public static Result create(int i, String s)
    {
        Record record = new Record();
        record.code = i;
        record.title = s;
        return record;
    }
}
