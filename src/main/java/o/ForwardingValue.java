/*
 * A LiveData seeded with a value through its constructor, so observers see that value without a
 * first set or post call.
 */
package o;

import androidx.lifecycle.MutableLiveData;

/**
 * Both overrides only delegate to MutableLiveData.
 */
public final class ForwardingValue<T> extends MutableLiveData<T>
{
  public ForwardingValue(T paramT)
  {
    super(paramT);
  }

  @Override
  public final void postValue(T paramT)
  {
    super.postValue(paramT);
  }

  @Override
  public final void setValue(T paramT)
  {
    super.setValue(paramT);
  }
}
