package com.example.scwlyd.cth_wycgg.utils;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows lower-case a-z as upper-case A-Z. Display only: getText still returns what was typed.
 */
public class Atoa extends ReplacementTransformationMethod {
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
