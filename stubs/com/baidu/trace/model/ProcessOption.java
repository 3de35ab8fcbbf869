// Stand-in for the Baidu trace SDK's track correction options (com.baidu.trace.model.ProcessOption).
package com.baidu.trace.model;

/**
 * Setters store the values; no code here reads them.
 */
public class ProcessOption {

    private boolean needDenoise;
    private boolean needMapMatch;
    private TransportMode transportMode;

    public void setNeedDenoise(boolean needDenoise) {
        this.needDenoise = needDenoise;
    }

    public void setNeedMapMatch(boolean needMapMatch) {
        this.needMapMatch = needMapMatch;
    }

    public void setTransportMode(TransportMode transportMode) {
        this.transportMode = transportMode;
    }
}
