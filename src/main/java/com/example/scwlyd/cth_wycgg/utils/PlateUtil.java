/*
 * Fills a shared static list once, at class load, with 31 ChooseCarBean entries. Each entry pairs
 * a one-character Chinese prefix with the string of the 26 uppercase letters A–Z. Despite its
 * name, plateMap is an ordered ArrayList, not a map, so callers reach entries by index or by
 * iteration in insertion order.
 */
package com.example.scwlyd.cth_wycgg.utils;

import com.example.scwlyd.cth_wycgg.view.modle.ChooseCarBean;

import java.util.ArrayList;
import java.util.List;

public class PlateUtil {
    /**
     * Public, static and not final: any caller can add, remove or reassign entries, and the change
     * is seen by every later reader. No duplicate check is made.
     */
    public static List<ChooseCarBean> plateMap = new ArrayList<>();

    static {
        // Entries are added in the order they appear, so this one is at index 0.
        plateMap.add(new ChooseCarBean("京", "ABCDEFGHIJKLMNOPQRSTUVWXYZ"));
        plateMap.add(new ChooseCarBean("津", "ABCDEFGHIJKLMNOPQRSTUVWXYZ"));
        plateMap.add(new ChooseCarBean("沪", "ABCDEFGHIJKLMNOPQRSTUVWXYZ"));
        plateMap.add(new ChooseCarBean("渝", "ABCDEFGHIJKLMNOPQRSTUVWXYZ"));
        plateMap.add(new ChooseCarBean("川", "ABCDEFGHIJKLMNOPQRSTUVWXYZ"));
        plateMap.add(new ChooseCarBean("冀", "ABCDEFGHIJKLMNOPQRSTUVWXYZ"));
        plateMap.add(new ChooseCarBean("豫", "ABCDEFGHIJKLMNOPQRSTUVWXYZ"));
        plateMap.add(new ChooseCarBean("云", "ABCDEFGHIJKLMNOPQRSTUVWXYZ"));
        plateMap.add(new ChooseCarBean("辽", "ABCDEFGHIJKLMNOPQRSTUVWXYZ"));
        plateMap.add(new ChooseCarBean("黑", "ABCDEFGHIJKLMNOPQRSTUVWXYZ"));
        plateMap.add(new ChooseCarBean("湘", "ABCDEFGHIJKLMNOPQRSTUVWXYZ"));
        plateMap.add(new ChooseCarBean("皖", "ABCDEFGHIJKLMNOPQRSTUVWXYZ"));
        plateMap.add(new ChooseCarBean("鲁", "ABCDEFGHIJKLMNOPQRSTUVWXYZ"));
        plateMap.add(new ChooseCarBean("新", "ABCDEFGHIJKLMNOPQRSTUVWXYZ"));
        plateMap.add(new ChooseCarBean("苏", "ABCDEFGHIJKLMNOPQRSTUVWXYZ"));
        plateMap.add(new ChooseCarBean("浙", "ABCDEFGHIJKLMNOPQRSTUVWXYZ"));
        plateMap.add(new ChooseCarBean("赣", "ABCDEFGHIJKLMNOPQRSTUVWXYZ"));
        plateMap.add(new ChooseCarBean("鄂", "ABCDEFGHIJKLMNOPQRSTUVWXYZ"));
        plateMap.add(new ChooseCarBean("桂", "ABCDEFGHIJKLMNOPQRSTUVWXYZ"));
        plateMap.add(new ChooseCarBean("甘", "ABCDEFGHIJKLMNOPQRSTUVWXYZ"));
        plateMap.add(new ChooseCarBean("晋", "ABCDEFGHIJKLMNOPQRSTUVWXYZ"));
        plateMap.add(new ChooseCarBean("蒙", "ABCDEFGHIJKLMNOPQRSTUVWXYZ"));
        plateMap.add(new ChooseCarBean("陕", "ABCDEFGHIJKLMNOPQRSTUVWXYZ"));
        plateMap.add(new ChooseCarBean("吉", "ABCDEFGHIJKLMNOPQRSTUVWXYZ"));
        plateMap.add(new ChooseCarBean("闽", "ABCDEFGHIJKLMNOPQRSTUVWXYZ"));
        plateMap.add(new ChooseCarBean("贵", "ABCDEFGHIJKLMNOPQRSTUVWXYZ"));
        plateMap.add(new ChooseCarBean("粤", "ABCDEFGHIJKLMNOPQRSTUVWXYZ"));
        plateMap.add(new ChooseCarBean("青", "ABCDEFGHIJKLMNOPQRSTUVWXYZ"));
        plateMap.add(new ChooseCarBean("藏", "ABCDEFGHIJKLMNOPQRSTUVWXYZ"));
        plateMap.add(new ChooseCarBean("宁", "ABCDEFGHIJKLMNOPQRSTUVWXYZ"));
        // The last entry, at index 30, which gives the list a size of 31 once the static block has
        // run.
        plateMap.add(new ChooseCarBean("琼", "ABCDEFGHIJKLMNOPQRSTUVWXYZ"));
    }
}
