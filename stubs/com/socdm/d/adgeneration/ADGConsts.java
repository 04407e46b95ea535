// Stand-in for com.socdm.d.adgeneration.ADGConsts (Ad Generation SDK; no registry serves it): the
// error codes a load failure reports.
package com.socdm.d.adgeneration;

public final class ADGConsts {
    private ADGConsts() {
    }

    public enum ADGErrorCode {
        UNKNOWN,
        COMMUNICATION_ERROR,
        RECEIVED_FILLER,
        NO_AD,
        NEED_CONNECTION,
        EXCEED_LIMIT,
        TEMPLATE_FAILED,
    }
}
