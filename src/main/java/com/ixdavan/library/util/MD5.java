/*
 * Empty class that declares no fields or methods.
 */
package com.ixdavan.library.util;

public class MD5 {
}
