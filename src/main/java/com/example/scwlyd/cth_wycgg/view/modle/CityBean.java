package com.example.scwlyd.cth_wycgg.view.modle;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of 10022 (Param/GetCity): a plain array of cities. A city is also built by hand from a
 * location fix, saved to preferences and put into Intents, so it is Serializable.
 */
public class CityBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private int id;
        private String name;
        /**
         * 2 = open, 1 = opening soon.
         */
        private int isOpen;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getIsOpen() {
            return isOpen;
        }

        /**
         * The upper-case initial of the name (a Chinese name by its pinyin, read word by word so
         * that 重庆 gives C), or '#' when it does not start with a letter.
         */
        public char getChar(String name) {
            String pinyin = "";
            try {
                if (name != null) {
                    pinyin = PinyinHelper.toHanYuPinyinString(name, new HanyuPinyinOutputFormat(), "", true);
                }
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                pinyin = "";
            }
            char c = pinyin == null || pinyin.isEmpty() ? '#' : Character.toUpperCase(pinyin.charAt(0));
            return c >= 'A' && c <= 'Z' ? c : '#';
        }
    }
}
