// Stand-in for the Baidu trace SDK's query listener (com.baidu.trace.api.track.OnTrackListener).
package com.baidu.trace.api.track;

public abstract class OnTrackListener {

    public void onDistanceCallback(DistanceResponse response) {
    }
}
