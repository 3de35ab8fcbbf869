// Stand-in for the Baidu trace SDK's client (com.baidu.trace.LBSTraceClient). Its only caller is never
// reached, and there is no trace service here: a query gets no answer.
package com.baidu.trace;

import android.content.Context;

import com.baidu.trace.api.track.DistanceRequest;
import com.baidu.trace.api.track.OnTrackListener;

public class LBSTraceClient {

    public LBSTraceClient(Context context) {
    }

    public void queryDistance(DistanceRequest request, OnTrackListener listener) {
    }
}
