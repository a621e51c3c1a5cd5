/*
 * Builds a Record with the given code and title, returned typed as Result.
 */
package com.cmcc.aoe.model;

public final class ResultFactory
{

    public static Result create(int code, String title)
    {
        Record record = new Record();
        record.code = code;
        record.title = title;
        return record;
    }
}
