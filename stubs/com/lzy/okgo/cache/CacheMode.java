// Stand-in for OkGo 2.x's cache mode (com.lzy.okgo.cache.CacheMode).
package com.lzy.okgo.cache;

public enum CacheMode {
    /** Follows HTTP caching; the shared client has no cache, so every reply is a fresh one. */
    DEFAULT
}
