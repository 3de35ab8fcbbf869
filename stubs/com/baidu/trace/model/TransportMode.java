// Stand-in for the Baidu trace SDK's transport mode (com.baidu.trace.model.TransportMode).
package com.baidu.trace.model;

public enum TransportMode {
    driving
}
