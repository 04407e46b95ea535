package o;

import java.util.List;

import androidx.work.impl.model.SystemIdInfo;
import androidx.work.impl.model.WorkGenerationalId;

/**
 * Records are addressed either by WorkGenerationalId or by a name with an int value.
 */
public abstract interface Storage
{
  public abstract void delete(String name);

  public abstract SystemIdInfo find(WorkGenerationalId key);

  public abstract List<String> list();

  public abstract SystemIdInfo lookup(String name, int value);

  public abstract void remove(WorkGenerationalId key);

  public abstract void save(SystemIdInfo record);

  public abstract void store(String name, int value);
}
