// Stand-in for the zxing scanner module (no camera here): the extra key of the scanned text.
package com.zxing.activity;

public class CodeUtils {
    public static final String RESULT_STRING = "result_string";
}
