/*
 * Common interface of compiled NG filters: name, title and body tests, an optional matcher and
 * rules, a timestamp and an activity flag.
 */
package o;

import java.util.regex.Matcher;

public abstract interface NgMatcher
{
  public abstract long getTimestamp();

  public abstract Matcher getMatcher();

  public abstract LineRules.Rules getState();

  public abstract boolean matchesTitle(CharSequence paramCharSequence);

  public abstract boolean matchesBody(CharSequence paramCharSequence);

  public abstract boolean matchesName(CharSequence paramCharSequence);

  public abstract boolean isActive();
}
