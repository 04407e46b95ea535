/*
 * Contract for index-based locale lookup, a readiness check and one untyped value.
 */
package o;

import java.util.Locale;

interface LocaleProvider {

  Locale getLocale(int index);

  boolean isReady();

  Object getValue();

}
