/*
 * Immutable value holding a client type and Android client info, created through the nested
 * Builder. Either field may be null, and equals, hashCode and toString all accept null fields.
 */
package o;

/**
 * Value holder for a client type and its Android client info, built through {@link Builder}.
 */
final class ClientInfo extends ClientInfoBase {
    private final ClientInfoBase.ClientType clientType;
    private final AndroidInfo androidClientInfo;

    private ClientInfo(ClientInfoBase.ClientType clientType, AndroidInfo androidClientInfo) {
        this.clientType = clientType;
        this.androidClientInfo = androidClientInfo;
    }

    @Override
    public final ClientInfoBase.ClientType getClientType() {
        return clientType;
    }

    @Override
    public final AndroidInfo getAndroidClientInfo() {
        return androidClientInfo;
    }

    @Override
    public final String toString() {
        return "ClientInfo{clientType=" + clientType + ", androidClientInfo=" + androidClientInfo + "}";
    }

    /**
     * Compares against any ClientInfoBase through its getters, not just this class, so another
     * implementation with equal fields counts as equal; a null field matches only null.
     */
    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof ClientInfoBase) {
            ClientInfoBase that = (ClientInfoBase) o;
            return (clientType == null ? that.getClientType() == null : clientType.equals(that.getClientType()))
                    && (androidClientInfo == null ? that.getAndroidClientInfo() == null
                            : androidClientInfo.equals(that.getAndroidClientInfo()));
        }
        return false;
    }

    /**
     * Combines the two field hashes with the constant 1000003, using 0 for a null field. With both
     * fields null the result is 1000003 * 1000003, which overflows int and wraps.
     */
    @Override
    public final int hashCode() {
        int h = 1000003;
        h ^= clientType == null ? 0 : clientType.hashCode();
        h *= 1000003;
        h ^= androidClientInfo == null ? 0 : androidClientInfo.hashCode();
        return h;
    }

    /**
     * Fields left unset stay null; each setter returns the builder so calls can be chained.
     */
    public static final class Builder extends ClientInfoBase.Builder {
        private ClientInfoBase.ClientType clientType;
        private AndroidInfo androidClientInfo;

        @Override
        public final ClientInfoBase.Builder setClientType(ClientInfoBase.ClientType clientType) {
            this.clientType = clientType;
            return this;
        }

        @Override
        public final ClientInfoBase.Builder setAndroidClientInfo(AndroidInfo androidClientInfo) {
            this.androidClientInfo = androidClientInfo;
            return this;
        }

        /**
         * Builds a new value on each call from the current settings, with no null checks on either
         * field.
         */
        @Override
        public final ClientInfoBase build() {
            return new ClientInfo(clientType, androidClientInfo);
        }
    }
}
