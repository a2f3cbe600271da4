// Stand-in for CheckVersionLib (com.allenliu.versionchecklib, not served by the registry): where a version check
// starts.
package com.allenliu.versionchecklib.v2;

import com.allenliu.versionchecklib.v2.builder.RequestVersionBuilder;

public final class AllenVersionChecker {
    private static final AllenVersionChecker INSTANCE = new AllenVersionChecker();

    private AllenVersionChecker() {
    }

    public static AllenVersionChecker getInstance() {
        return INSTANCE;
    }

    /** A check that asks the server for its versions. */
    public RequestVersionBuilder requestVersion() {
        return new RequestVersionBuilder();
    }
}
