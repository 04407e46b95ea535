/*
 * Abstract value describing a request: a byte payload, a name, an optional index, a host, a
 * format, properties, and numeric offset, length and size. The nested Builder has one setter for
 * each getter, and each setter returns the Builder so calls can be chained before build produces
 * the instance.
 */
package app;

public abstract class RequestParams {
    public abstract byte[] getData();

    public abstract long getLength();

    public abstract String getName();

    /**
     * Boxed Integer, so unlike the long-valued getters this value can be null.
     */
    public abstract Integer getIndex();

    public abstract HostInfo getHost();

    public abstract ParamFormat getFormat();

    public abstract long getOffset();

    public abstract RequestProperties getProperties();

    public abstract long getSize();

    public abstract static class Builder {
        public abstract Builder setOffset(long value);

        public abstract Builder setFormat(ParamFormat format);

        public abstract Builder setLength(long value);

        public abstract Builder setHost(HostInfo host);

        public abstract Builder setData(byte[] data);

        public abstract Builder setIndex(Integer index);

        public abstract Builder setName(String name);

        public abstract Builder setSize(long value);

        public abstract Builder setProperties(RequestProperties properties);

        public abstract RequestParams build();
    }
}
