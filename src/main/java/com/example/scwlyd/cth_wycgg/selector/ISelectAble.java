/*
 * An item contract: an int id, a display name and an untyped extra value.
 */
package com.example.scwlyd.cth_wycgg.selector;

public interface ISelectAble {
    int getId();
    String getName();
    Object getArg();
}
