/*
 * Integer message codes for showing and removing a progress indicator.
 */
package com.ixdavan.library.imageCrop;

/**
 * messages class
 */
public class Messages {
	public static final int SHOW_PROGRESS   = 2000;
	public static final int REMOVE_PROGRESS = 2001;
}
