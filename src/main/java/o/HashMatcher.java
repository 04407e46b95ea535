/*
 * An NgMatcher for image hashes. It holds the hash array and timestamp that
 * ImageFilter.rebuildCache fills, while its name, title and body tests and isActive all return
 * false, so text filtering never matches through it.
 */
package o;

import java.util.regex.Matcher;

public final class HashMatcher
  implements NgMatcher
{
  /**
   * The most bits two hashes may differ in for ImageFilter.Checker to count them as a match.
   */
  public final int threshold = 10;
  long[] hashes;
  public long timestamp;

  static
  {
    new Marker((byte)0);
  }

  @Override
  public final LineRules.Rules getState()
  {
    return null;
  }

  @Override
  public final long getTimestamp()
  {
    return timestamp;
  }

  @Override
  public final boolean matchesTitle(CharSequence paramCharSequence)
  {
    return false;
  }

  @Override
  public final boolean matchesBody(CharSequence paramCharSequence)
  {
    return false;
  }

  @Override
  public final Matcher getMatcher()
  {
    return null;
  }

  @Override
  public final boolean isActive()
  {
    return false;
  }

  @Override
  public final boolean matchesName(CharSequence paramCharSequence)
  {
    return false;
  }

  static final class Marker
  {
    private Marker()
    {
    }

    Marker(byte paramByte)
    {
      this();
    }
  }
}
