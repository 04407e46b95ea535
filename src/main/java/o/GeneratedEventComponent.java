/*
 * Builds an event component from an Android Context. The Builder collects the context, and build()
 * creates Impl, whose constructor assembles a graph of value providers in dependency order. Each
 * provider takes providers made earlier as arguments, so the event store provider (metrics), the
 * scheduler config and the work scheduler feed the scheduler, uploader, initializer and runtime
 * providers. The event store and runtime are read on demand through getEventStore and getRuntime,
 * which call get() on their providers.
 */
package o;

import android.content.Context;

import java.util.concurrent.Executor;

final class GeneratedEventComponent
{
  /**
   * Collects the context; setContext returns the builder so it can be chained before build.
   */
  static final class Builder
    implements EventComponent.ComponentBuilder
  {
    private Context context;

    private Builder()
    {
    }

    /**
     * Package-level constructor whose byte is ignored; it only forwards to the private no-argument
     * constructor.
     */
    Builder(byte paramByte)
    {
      this();
    }

    @Override
    public final EventComponent build()
    {
      Context localContext = this.context;
      // When setContext was never called or was given null, build throws IllegalStateException
      // with the message "android.content.Context must be set".
      if (localContext == null)
      {
        throw new IllegalStateException(new StringBuilder().append(Context.class.getCanonicalName()).append(" must be set").toString());
      }
      else
      {
        // Passes the context to Impl through its byte-tagged constructor; the byte value is
        // ignored.
        return new Impl(localContext, (byte)0);
      }
    }

    @Override
    public final EventComponent.ComponentBuilder setContext(Context paramContext)
    {
      context = ((Context)paramContext);
      return this;
    }
  }

  /**
   * Holds one provider per dependency; after construction only metrics and orientation are read,
   * by the two getters.
   */
  static final class Impl extends EventComponent
  {
    private final Impl self = this;
    private ValueProvider<Executor> executor;
    private ValueProvider<Context> context;
    private ValueProvider omSdkActive;
    private ValueProvider responseParser;
    private ValueProvider adapter;
    private ValueProvider<LocalEventStore> metrics;
    private ValueProvider<String> callerInfo;
    private ValueProvider<WorkScheduler> playServices;
    private ValueProvider<SchedulerConfig> location;
    private ValueProvider<EventScheduler> advertisingClass;
    private ValueProvider<WorkInitializer> response;
    private ValueProvider<EventRuntime> orientation;
    private ValueProvider<Uploader> errorMessage;

    Impl(Context paramContext, byte paramByte)
    {
      this(paramContext);
    }

    // Wires up every provider of the component from the given context.
    private Impl(Context paramContext)
    {
      ExecutorProvider localExecutorProvider = ExecutorProvider.Holder.INSTANCE;
      // The executor provider comes from a shared holder instance and is made before the context
      // check, since it takes no context.
      this.executor = new CachedProvider<>(localExecutorProvider);
      // A null context stops construction with NullPointerException; build already rejects null,
      // but the byte constructor can be called directly within the package.
      if (paramContext == null)
      {
        throw new NullPointerException("instance cannot be null");
      }
      this.context = new InstanceProvider<>(paramContext);
      WallClockProvider localWallClockProvider = WallClockProvider.Holder.INSTANCE;
      UptimeClockProvider localUptimeClockProvider = UptimeClockProvider.Holder.INSTANCE;
      // Combines the context with the wall and uptime clocks; the backend registry provider below
      // takes this provider, so it must exist first.
      this.responseParser = new ContextInfoProvider(this.context, localWallClockProvider, localUptimeClockProvider);
      BackendRegistryProvider localBackendRegistryProvider = new BackendRegistryProvider(this.context, this.responseParser);
      this.adapter = new CachedProvider<>(localBackendRegistryProvider);
      DatabaseNameProvider localDatabaseNameProvider = DatabaseNameProvider.Holder.INSTANCE;
      SchemaVersionProvider localSchemaVersionProvider = SchemaVersionProvider.Holder.INSTANCE;
      this.omSdkActive = new SchemaManagerProvider(this.context, localDatabaseNameProvider, localSchemaVersionProvider);
      PackageNameProvider localPackageNameProvider = new PackageNameProvider(this.context);
      this.callerInfo = new CachedProvider<>(localPackageNameProvider);
      // Built from both clocks, a store config, the schema manager and the package-name provider;
      // wrapped as metrics, it is passed to most providers after it.
      EventStoreProvider localEventStoreProvider = new EventStoreProvider(WallClockProvider.Holder.INSTANCE, UptimeClockProvider.Holder.INSTANCE, StoreConfigProvider.Holder.INSTANCE, this.omSdkActive, this.callerInfo);
      this.metrics = new CachedProvider<>(localEventStoreProvider);
      this.location = new SchedulerConfigProvider(WallClockProvider.Holder.INSTANCE);
      this.playServices = new WorkSchedulerProvider(this.context, (ValueProvider)this.metrics, this.location, UptimeClockProvider.Holder.INSTANCE);
      // The same metrics provider fills two parameters, so both are served from one store
      // provider.
      this.advertisingClass = new EventSchedulerProvider(this.executor, this.adapter, this.playServices, (ValueProvider)this.metrics, (ValueProvider)this.metrics);
      this.errorMessage = new UploaderProvider(this.context, this.adapter, (ValueProvider)this.metrics, this.playServices, this.executor, (ValueProvider)this.metrics, WallClockProvider.Holder.INSTANCE, UptimeClockProvider.Holder.INSTANCE, (ValueProvider)this.metrics);
      this.response = new WorkInitializerProvider(this.executor, (ValueProvider)this.metrics, this.playServices, (ValueProvider)this.metrics);
      // Built last because it needs the scheduler, uploader and work initializer providers made
      // above; getRuntime reads it through orientation.
      EventRuntimeProvider localEventRuntimeProvider = new EventRuntimeProvider(WallClockProvider.Holder.INSTANCE, UptimeClockProvider.Holder.INSTANCE, (ValueProvider)this.advertisingClass, this.errorMessage, this.response);
      this.orientation = new CachedProvider<>(localEventRuntimeProvider);
    }

    @Override
    final EventStore getEventStore()
    {
      return metrics.get();
    }

    @Override
    final EventRuntime getRuntime()
    {
      return orientation.get();
    }
  }
}
