/*
 * Reads and writes a Configuration's locales as a LocaleListCompat. On API 24 and later it uses
 * the full platform locale list, and below that the single locale field. The nested class keeps
 * the API 24 calls apart.
 */
package o;

import androidx.core.os.LocaleListCompat;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;

public final class LocaleCompat {
  public static LocaleListCompat getLocaleCompat(Configuration configuration) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
      return LocaleListCompat.wrap(Api24Impl.getLocales(configuration)); 
    return LocaleListCompat.create(configuration.locale);
  }
  
  public static void setLocales(Configuration configuration, LocaleListCompat locales) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      Api24Impl.setLocales(configuration, locales);
    } else if (!locales.isEmpty()) {
      configuration.setLocale(locales.get(0));
    } 
  }
  
  // Locale list access on Configuration, available from API 24.
  static class Api24Impl {
    static LocaleList getLocales(Configuration configuration) {
      return configuration.getLocales();
    }
    
    static void setLocales(Configuration configuration, LocaleListCompat locales) {
      // On API 24 and later, unwrap yields the platform LocaleList, which is what the cast relies
      // on.
      configuration.setLocales((LocaleList)locales.unwrap());
    }
  }
}
