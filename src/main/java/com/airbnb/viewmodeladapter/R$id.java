/*
 * Holds four public static final int constants in a class with no methods.
 */
package com.airbnb.viewmodeladapter;

public final class R$id {
    public static final int a = 2131296915;
    public static final int d = 2131299534;
    public static final int b = 2131296917;
    public static final int c = 2131296918;
}
