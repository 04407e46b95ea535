/*
 * Exposes two factory singletons for Record products: the write singleton hands out the one
 * instance supplied by SharedRecord, while the read singleton builds a new Record on every
 * request.
 */
package o;

public final class RecordFactories {
  public static Factory<Record> getWriteSingleton() {
    return SharedFactory.INSTANCE;
  }

  public static Factory<Record> getReadSingleton() {
    return FreshFactory.INSTANCE;
  }
  public static final class FreshFactory extends Factory.Fresh
  {
    private static final long serialVersionUID=1L;
    /**
     * Created when the class loads, so both getters return it without locking.
     */
    protected static final RecordFactories.FreshFactory INSTANCE=new RecordFactories.FreshFactory();
    protected FreshFactory(){}
    // Keeps the singleton on deserialization.
    protected final Object readResolve(){return INSTANCE;}

    @Override
    public final Factory.Product newInstance(){
      // Each call yields a separate object, so callers never share state through it.
      return new Record();
    }
  }
  public static final class SharedFactory extends Factory.Shared
  {
    private static final long serialVersionUID=1L;
    protected static final RecordFactories.SharedFactory INSTANCE=new RecordFactories.SharedFactory();
    private SharedFactory(){}
    // Keeps the singleton on deserialization.
    protected final Object readResolve(){return INSTANCE;}

    @Override
    public final Factory.Product sharedInstance(){
      return SharedRecord.instance();
    }
  }
}
