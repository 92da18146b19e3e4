/*
 * Holds one public static final int constant and no other members.
 */
package com.airbnb.viewmodeladapter;

public final class R$layout {
    public static final int a = 2131493673;
}
