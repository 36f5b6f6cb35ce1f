package com.lorremex.saif.cricketReloaded.facebook;

/**
 * Stand-in for the Facebook SDK's DialogError: a dialog that could not be shown.
 */
public class DialogError extends Throwable {
}
