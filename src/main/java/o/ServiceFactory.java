/*
 * Builds a Service from nine injected providers. The constructor only stores the providers. Each
 * get call asks every provider for a value in field order and passes them positionally to the
 * Service constructor. A new Service is made per call, while any sharing of its inputs is up to
 * the providers.
 */
package o;

import android.content.Context;

import java.util.concurrent.Executor;

public final class ServiceFactory implements InstanceFactory<Service> {
  private final InstanceProvider<Context> contextProvider;

  private final InstanceProvider<DeviceInfo> deviceInfoProvider;

  private final InstanceProvider<Downloader> downloaderProvider;

  private final InstanceProvider<AndroidEnvironment> androidProvider;

  private final InstanceProvider<Executor> ioDispatcherProvider;

  private final InstanceProvider<Logger> loggerProvider;

  private final InstanceProvider<Mapper> mapperProvider;

  /**
   * This is a second Mapper provider. Only its place after mapperProvider in the Service
   * constructor call separates the two roles.
   */
  private final InstanceProvider<Mapper> otherMapperProvider;

  private final InstanceProvider<SystemTime> systemTimeProvider;

  public ServiceFactory(InstanceProvider<Context> contextProvider,
      InstanceProvider<DeviceInfo> deviceInfoProvider,
      InstanceProvider<Downloader> downloaderProvider,
      InstanceProvider<AndroidEnvironment> androidProvider, InstanceProvider<Executor> ioDispatcherProvider,
      InstanceProvider<Logger> loggerProvider, InstanceProvider<Mapper> mapperProvider,
      InstanceProvider<Mapper> otherMapperProvider,
      InstanceProvider<SystemTime> systemTimeProvider) {
    this.contextProvider = contextProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.downloaderProvider = downloaderProvider;
    this.androidProvider = androidProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.loggerProvider = loggerProvider;
    this.mapperProvider = mapperProvider;
    this.otherMapperProvider = otherMapperProvider;
    this.systemTimeProvider = systemTimeProvider;
  }

  @Override
  public final Service get() {
    // Both Mapper values share a type, so swapping mapperProvider and otherMapperProvider would
    // still compile but feed the wrong parameters.
    Context context = contextProvider.get();
    DeviceInfo deviceInfo = deviceInfoProvider.get();
    Downloader downloader = downloaderProvider.get();
    AndroidEnvironment androidEnvironment = androidProvider.get();
    Executor executor = ioDispatcherProvider.get();
    Logger logger = loggerProvider.get();
    Mapper mapper = mapperProvider.get();
    Mapper otherMapper = otherMapperProvider.get();
    SystemTime systemTime = systemTimeProvider.get();
    // No instance is cached here; every call constructs a fresh Service.
    return new Service(context, deviceInfo, downloader, androidEnvironment, executor, logger, mapper, otherMapper, systemTime);
  }
}
