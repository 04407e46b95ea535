/*
 * An NGID list that compiles its items into a CompiledFilterSet per board. rebuildCache sorts each
 * item that applies into three builders. Items without flag 1 go to the name predicate and items
 * with flag 1 to the title predicate, and items with flag 8 also go to the body predicate. Regex
 * items add a pattern and plain items an exact word. The results are stored in the cache with the
 * given timestamp, together with an empty ID predicate and empty line rules.
 */
package o;

import android.text.TextUtils;

import java.io.File;
import java.util.Iterator;
import java.util.regex.Pattern;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import jp.lorvavan.a2chMate.ng.NGWord;

public final class IdWordFilter extends NGWord
{
  public IdWordFilter(File paramFile)
  {
    super("NGID", paramFile);
  }

  @Override
  public final String getItemPattern(NGWord.Item paramItem)
  {
    return paramItem.toAnchoredPattern();
  }

  @Override
  public final NgMatcher getCache(BBSUrlInfo.BoardID paramBoardID)
  {
    return super.getCache(paramBoardID);
  }

  @Override
  public final NgMatcher createCache()
  {
    // Each board's cache is a CompiledFilterSet, which rebuildCache relies on when it casts the
    // matcher back.
    return new CompiledFilterSet();
  }

  @Override
  public final void rebuildCache(NgMatcher paramNgMatcher, String paramString, long paramLong)
  {
    PatternFilters.Builder localBuilder1 = new PatternFilters.Builder();
    PatternFilters.Builder localBuilder2 = new PatternFilters.Builder();
    PatternFilters.Builder localBuilder3 = new PatternFilters.Builder();
    PatternHolder localPatternHolder = new PatternHolder();
    Iterator localIterator = items.iterator();
    while (localIterator.hasNext())
    {
      NGWord.Item localItem = (NGWord.Item)localIterator.next();
      // Skips items bound to another board (a null boardId applies to every board), items with
      // flag 4, and regex items with empty text; e.g. boardId "news" passes on board "news" and is
      // skipped on "tech".
      if (((localItem.boardId != null) && (!localItem.boardId.equals(paramString))) || ((localItem.flags & 0x4) != 0) || ((localItem.isRegex()) && (TextUtils.isEmpty(localItem.text))))
        continue;
      String str = localItem.text;
      // Flag 8 adds the item to the body builder and then still falls through to the name/title
      // split below, so one item can land in two predicates.
      if ((localItem.flags & 0x8) != 0)
        if (localItem.isRegex())
          localBuilder3.addPattern(localItem.text);
        else
          localBuilder3.exactWords.add(str);
      // Flag 1 picks the title builder over the name builder; e.g. flags 9 (8 | 1) puts a plain
      // word into both the body and the title sets.
      if ((localItem.flags & 0x1) == 0)
        if (localItem.isRegex())
          localBuilder1.addPattern(localItem.text);
        else
          localBuilder1.exactWords.add(str);
      else if (localItem.isRegex())
        localBuilder2.addPattern(localItem.text);
      else
        localBuilder2.exactWords.add(str);
    }
    CompiledFilterSet localCompiledFilterSet = (CompiledFilterSet)paramNgMatcher;
    CharSequencePredicate localTextPredicate1 = localBuilder1.build();
    CharSequencePredicate localTextPredicate2 = localBuilder2.build();
    CharSequencePredicate localTextPredicate3 = localBuilder3.build();
    NoOpMatcher localEmptyTextPredicate = NoOpMatcher.NONE;
    StringBuilder localStringBuilder = localPatternHolder.pattern;
    // The matcher is compiled only when the holder's pattern is non-null. The ID slot gets
    // NoOpMatcher.NONE, which CompiledFilterSet counts as empty, so whether the set is active
    // depends on the other three predicates and the line rules.
    localCompiledFilterSet.update(localTextPredicate1, localTextPredicate2, localTextPredicate3, localEmptyTextPredicate, localStringBuilder == null ? null : Pattern.compile(localStringBuilder.toString(), 0).matcher(""), LineRules.EMPTY, null, paramLong);
  }
}
