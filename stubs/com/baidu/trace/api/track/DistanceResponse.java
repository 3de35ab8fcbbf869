// Stand-in for the Baidu trace SDK's distance answer (com.baidu.trace.api.track.DistanceResponse).
package com.baidu.trace.api.track;

public class DistanceResponse {
}
