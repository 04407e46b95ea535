/*
 * Abstract request value that carries the payload, request builder, name, byte converter and
 * device parameters, together with an abstract builder that sets each one. The payload and
 * converter accessors and setters are visible only within the package.
 */
package app;

abstract class PayloadRequest {

  abstract Payload<?> getPreferences();

  public abstract RequestBuilder getRequestBuilder();

  public abstract String getName();

  abstract Converter<?, byte[]> getConverter();

  public abstract DeviceParams getDeviceParams();

  public abstract static class Builder {

    abstract Builder setPreferences(Payload<?> preferences);

    abstract Builder setRequestBuilder(RequestBuilder requestBuilder);

    public abstract Builder setName(String name);

    abstract Builder setConverter(Converter<?, byte[]> converter);

    public abstract Builder setDeviceParams(DeviceParams deviceParams);

    public abstract PayloadRequest build();
  }
}
