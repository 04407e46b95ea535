/*
 * Contract that resolves a value of type T from a Producer.
 */
package o;

public interface ValueResolver {
  public interface Producer<T> {

    public T produce();
  }

  public <T> T resolve(Producer<T> producer);
}
