package o;

import androidx.lifecycle.Observer;

public abstract class ObservableValue<T>
  implements Observer<T>
{
  private T value;
  private boolean initialized = true;

  // The first value is only recorded; later changes are reported.
  @Override
  public final void onChanged(T paramT)
  {
    // Compares references, so an equal but distinct object still counts as a change. Repeating the
    // same object is ignored.
    if (value != paramT)
    {
      this.value = paramT;
      if (initialized)
      {
        initialized = false;
        return;
      }
      onValueChanged(paramT);
    }
  }

  public abstract void onValueChanged(T paramT);
}
