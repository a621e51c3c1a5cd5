/*
 * Final class with no fields or methods.
 */
package com.actions.ibluz.client;

public final class EmptyStub {
}
