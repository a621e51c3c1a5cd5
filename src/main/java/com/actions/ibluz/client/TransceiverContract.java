/*
 * Declares an empty public interface with no members to implement.
 */
package com.actions.ibluz.client;

public interface TransceiverContract 
{
}
