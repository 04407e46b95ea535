/*
 * Pairs a final enabled flag with an optional Android Configuration; the one-argument constructor
 * leaves the configuration null.
 */
package o;

import android.content.res.Configuration;

public final class ConfigToggle
{
    public final boolean enabled;
    private Configuration configuration;

    public ConfigToggle(boolean enabled)
    {
        this.enabled = enabled;
    }

    public ConfigToggle(boolean enabled, Configuration configuration)
    {
        this(enabled);

        this.configuration = configuration;
    }
}
