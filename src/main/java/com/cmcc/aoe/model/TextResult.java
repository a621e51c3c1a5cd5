/*
 * Result subtype that carries a single text string in a public field.
 */
package com.cmcc.aoe.model;

public final class TextResult extends Result
{

    public String text;

    public TextResult()
    {
    }
}
