/*
 * A Boolean LiveData that passes a value on only when it is not the same object as the current
 * one; both setters post it.
 */
package o;

public final class BooleanValue extends androidx.lifecycle.MutableLiveData<Boolean>
{
  @Override
  public final void postValue(Boolean paramBoolean)
  {
    if (getValue() != paramBoolean)
      super.postValue(paramBoolean);
  }

  public BooleanValue(boolean paramBoolean)
  {
    super(Boolean.valueOf(paramBoolean));
  }

  public final void setValue(Boolean paramBoolean)
  {
    if (getValue() != paramBoolean)
      super.postValue(paramBoolean);
  }
}
