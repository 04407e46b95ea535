/*
 * An NgMatcher over numeric IDs with four IdMatcher slots. createFilter turns an ID set into an
 * IdSet, or into the shared NONE matcher when the set is empty. Its name, title and body tests
 * return false, getMatcher returns null, and isActive depends only on whether the block filter is
 * something other than NONE.
 */
package o;

import java.util.HashSet;
import java.util.regex.Matcher;

public final class NgFilterSet
  implements NgMatcher
{
  /**
   * A shared empty matcher; isActive compares by identity, so an empty set has to map to this
   * instance and not to a new IdSet.
   */
  public static final NoIds NONE = new NoIds((byte)0);
  public long timestamp;
  public NgFilterSet.IdMatcher blockFilter;
  public NgFilterSet.IdMatcher includeFilter;
  public NgFilterSet.IdMatcher excludeFilter;
  public NgFilterSet.IdMatcher allowFilter;

  @Override
  public final LineRules.Rules getState()
  {
    return LineRules.EMPTY;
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
  public final boolean matchesName(CharSequence paramCharSequence)
  {
    return false;
  }

  @Override
  public final boolean isActive()
  {
    return blockFilter != NONE;
  }

  static NgFilterSet.IdMatcher createFilter(HashSet<Integer> paramHashSet)
  {
    // e.g. {3, 7} gives an IdSet matching 3 and 7, while an empty set gives NONE, so a block
    // filter built from it leaves isActive false.
    if (paramHashSet.size() != 0)
    {
      NgFilterSet.IdSet localIdSet = new NgFilterSet.IdSet(paramHashSet);
      return localIdSet;
    }
    else
    {
      return NONE;
    }
  }

  public static abstract interface IdMatcher
  {
    public abstract boolean matchesId(int paramInt);
  }

  static final class NoIds
    implements NgFilterSet.IdMatcher
  {
    private NoIds()
    {
    }

    NoIds(byte paramByte)
    {
      this();
    }

    @Override
    public final boolean matchesId(int paramInt)
    {
      return false;
    }
  }

  static final class IdSet
    implements NgFilterSet.IdMatcher
  {
    private HashSet<Integer> ids;

    public IdSet(HashSet<Integer> paramHashSet)
    {
      // Keeps the given set itself, so later changes to that set change what matches.
      ids = paramHashSet;
    }

    @Override
    public final boolean matchesId(int paramInt)
    {
      return ids.contains(paramInt);
    }
  }
}
