/*
 * Exposes one string preference as LiveData. It starts with the stored value, and while observed
 * it listens for changes to that key and posts the fresh value. The listener is registered in
 * onActive and removed in onInactive, so it is attached only while there are active observers.
 */
package o;

import androidx.lifecycle.MutableLiveData;
import android.content.SharedPreferences;

import jp.lorvavan.a2chMate.Prefs;

public final class PrefChangeListener extends MutableLiveData<String>
{
  private PreferenceKeyListener listener;

  public PrefChangeListener(final PrefsStore.StringPref paramStringPref)
  {
    super(Prefs.getStringPref(paramStringPref));
    this.listener = new PreferenceKeyListener(new String[] { paramStringPref.key })
    {
      @Override
      public final void onSharedPreferenceChanged(SharedPreferences paramSharedPreferences, String paramString)
      {
        super.onSharedPreferenceChanged(paramSharedPreferences, paramString);
      }

      @Override
      public final void onWatchedChanged()
      {
        // Re-reads the stored value instead of using the callback's arguments; postValue hands it
        // to observers on the main thread.
        PrefChangeListener.this.postValue(Prefs.getStringPref(paramStringPref));
      }
    };
  }

  @Override
  public final void onActive()
  {
    super.onActive();
    Prefs.prefs.registerOnSharedPreferenceChangeListener(this.listener);
  }

  @Override
  public final void onInactive()
  {
    Prefs.prefs.unregisterOnSharedPreferenceChangeListener(this.listener);
    super.onInactive();
  }
}
