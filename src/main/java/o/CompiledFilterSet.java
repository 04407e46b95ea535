package o;

import java.util.List;
import java.util.regex.Matcher;

import jp.lorvavan.a2chMate.ng.NGWord;

public final class CompiledFilterSet
  implements NgMatcher
{
  /**
   * Starts with empty predicates, a null matcher, an empty state and timestamp 0.
   */
  public static CompiledFilterSet DEFAULT;
  public List<NGWord.Item> items;
  private long timestamp;
  public Matcher matcher;
  public CharSequencePredicate idFilter;
  public CharSequencePredicate bodyFilter;
  public CharSequencePredicate nameFilter;
  public boolean hasMatcher;
  public CharSequencePredicate titleFilter;
  public LineRules.Rules state;

  @Override
  public final long getTimestamp()
  {
    return timestamp;
  }

  @Override
  public final LineRules.Rules getState()
  {
    return state;
  }

  @Override
  public final Matcher getMatcher()
  {
    return matcher;
  }

  @Override
  public final boolean matchesName(CharSequence paramCharSequence)
  {
    // Predicates are used without a null check, so update must have set them before any matching.
    return nameFilter.test(paramCharSequence);
  }

  @Override
  public final boolean matchesTitle(CharSequence paramCharSequence)
  {
    return titleFilter.test(paramCharSequence);
  }

  @Override
  public final boolean matchesBody(CharSequence paramCharSequence)
  {
    return bodyFilter.test(paramCharSequence);
  }

  @Override
  public final boolean isActive()
  {
    return hasMatcher;
  }

  /**
   * Replaces every field together, so a reader never pairs new predicates with an old timestamp
   * through this method.
   */
  public final void update(CharSequencePredicate paramTextPredicate1, CharSequencePredicate paramTextPredicate2, CharSequencePredicate paramTextPredicate3, CharSequencePredicate paramTextPredicate4, Matcher paramMatcher, LineRules.Rules paramItemList, List<NGWord.Item> paramList, long paramLong)
  {
    nameFilter = paramTextPredicate1;
    titleFilter = paramTextPredicate2;
    bodyFilter = paramTextPredicate3;
    idFilter = paramTextPredicate4;
    matcher = paramMatcher;
    state = paramItemList;
    items = paramList;
    timestamp = paramLong;
    boolean bool;
    if (!isEmptyFilter(paramTextPredicate1) || !isEmptyFilter(paramTextPredicate2) || !isEmptyFilter(paramTextPredicate3) || !isEmptyFilter(paramTextPredicate4) || !paramItemList.isEmpty())
      bool = true;
    else
      bool = false;
    hasMatcher = bool;
  }

  /**
   * Both null and NoOpMatcher count as empty.
   */
  public static boolean isEmptyFilter(CharSequencePredicate paramTextPredicate)
  {
    if ((paramTextPredicate != null) && (!(paramTextPredicate instanceof NoOpMatcher)))
      return false;
    else
      return true;
  }

  static
  {
    DEFAULT = new CompiledFilterSet();
    NoOpMatcher localEmptyTextPredicate1 = NoOpMatcher.NONE;
    NoOpMatcher localEmptyTextPredicate2 = NoOpMatcher.NONE;
    DEFAULT.update(localEmptyTextPredicate1, localEmptyTextPredicate1, localEmptyTextPredicate2, localEmptyTextPredicate2, null, LineRules.EMPTY, null, 0L);
  }

  /**
   * Whether the text (a name or an ID; null when the post has none) hits an entry: plain ones (no
   * flag 1) make up the name predicate, transparent ones (透明, flag 1) the title predicate.
   */
  public final boolean containsEntry(String paramString)
  {
    return paramString != null && (nameFilter.test(paramString) || titleFilter.test(paramString));
  }

  /** Whether the text hits a transparent entry (透明, flag 1), kept in the title predicate. */
  public final boolean isTransparent(String paramString)
  {
    return paramString != null && titleFilter.test(paramString);
  }

  /** Whether there is any entry, plain or transparent, to look for. */
  public final boolean hasEntries()
  {
    return !isEmptyFilter(nameFilter) || !isEmptyFilter(titleFilter);
  }
}
