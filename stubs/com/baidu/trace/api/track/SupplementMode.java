// Stand-in for the Baidu trace SDK's mileage supplement mode (com.baidu.trace.api.track.SupplementMode).
package com.baidu.trace.api.track;

public enum SupplementMode {
    driving
}
