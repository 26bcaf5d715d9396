// Stand-in for the app's native encryption library (a .so not shipped here): plain, the text comes
// back unchanged.
package com.melrivik.encrypt.util;

public class NativeUtils {
    public static String encrypt(String text) {
        return text;
    }
}
