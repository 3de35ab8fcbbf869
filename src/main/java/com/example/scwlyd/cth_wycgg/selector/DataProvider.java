/*
 * Delivers one level's items, chosen by depth and preceding id, through DataReceiver.send.
 */
package com.example.scwlyd.cth_wycgg.selector;

import java.util.List;

public interface DataProvider {
    void provideData(int currentDeep, int preId, DataReceiver receiver);

    public interface DataReceiver{
        void send(List<ISelectAble> datas);
    }
}
