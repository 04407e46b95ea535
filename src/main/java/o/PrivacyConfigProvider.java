/*
 * Declares a lookup that maps a string to a ConfigEntry.
 */
package o;

public interface PrivacyConfigProvider {
    ConfigEntry getPrivacyConfig(String str);
}
