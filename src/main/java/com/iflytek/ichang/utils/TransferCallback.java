/*
 * Reports the outcome of a transfer check: onAllowed means the transfer may go ahead, and onDenied
 * means the user declined.
 */
package com.iflytek.ichang.utils;

public abstract interface TransferCallback
{
  public abstract void onAllowed();

  public abstract void onDenied();
}
