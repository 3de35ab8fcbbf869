package com.example.scwlyd.cth_wycgg.view.modle;

/**
 * A plate region: the one-character prefix (title) and the letters allowed after it (num).
 */
public class ChooseCarBean {
    private String title;
    private String num;

    public ChooseCarBean(String title, String num) {
        this.title = title;
        this.num = num;
    }

    public String getTitle() {
        return title;
    }

    public String getNum() {
        return num;
    }
}
