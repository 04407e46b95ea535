package app;

/**
 * Sends nothing itself. Each payload is wrapped with the fixed device params, name, converter and
 * request builder, then handed to the listener.
 */
public final class DefaultPayloadSender<T> implements PayloadSender<T> {

  public  final DeviceParams               deviceParams;
  private final RequestBuilder             requestBuilder;
  private final String                     name;
  private final Converter<T, byte[]>       converter;
  private final RequestListener            listener;

  DefaultPayloadSender(
      final DeviceParams deviceParams,
      final String name,
      final RequestBuilder requestBuilder,
      final Converter<T, byte[]> converter,
      final RequestListener listener) {
    this.deviceParams = deviceParams;
    this.name = name;
    this.requestBuilder = requestBuilder;
    this.converter = converter;
    this.listener = listener;
  }

  /**
   * Sends the {@code payload} with a new {@link DefaultExecutionContext}.
   *
   * @param payload          the payload to send
   */
  @Override public final void send(final Payload<T> payload) {
    // Every call gets its own fresh execution context; contexts are never shared between sends.
    send(payload, new DefaultExecutionContext());
  }

  /**
   * Builds a {@link PayloadRequest} for the {@code payload} and hands it to the listener.
   *
   * @param payload          the payload to send
   * @param executionContext the {@link ExecutionContext} passed along with the request
   */
  @Override
  public final void send(final Payload<T> payload,
                         final ExecutionContext executionContext) {
    // A new request is built per call, so requests never share payload state.
    listener.send(new PayloadRequestImpl.Builder()
               .setDeviceParams(deviceParams)
               .setPreferences(payload)
               .setName(name)
               .setConverter(converter)
               .setRequestBuilder(requestBuilder)
               .build(),
           executionContext);
  }
}
