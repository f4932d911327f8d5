/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.rentenor.core.foundation.utils;

public class FtpUtils_BK {
}
