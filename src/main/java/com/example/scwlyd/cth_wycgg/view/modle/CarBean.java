package com.example.scwlyd.cth_wycgg.view.modle;

/**
 * A car entry built by hand; not read from any reply.
 */
public class CarBean {
    private int id;
    private String name;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
