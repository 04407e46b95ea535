package o;

import java.util.List;

/**
 * Records are addressed either by StorageKey or by a name with an int value.
 */
public abstract interface Storage
{
  public abstract void delete(String name);

  public abstract StorageRecord find(StorageKey key);

  public abstract List<String> list();

  public abstract StorageRecord lookup(String name, int value);

  public abstract void remove(StorageKey key);

  public abstract void save(StorageRecord record);

  public abstract void store(String name, int value);
}
