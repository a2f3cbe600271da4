// Stand-in for Matisse (com.zhihu.matisse, not served by the registry): why a filter refused an item.
package com.zhihu.matisse.internal.entity;

public class IncapableCause {
    public final String message;

    public IncapableCause(String message) {
        this.message = message;
    }
}
