/*
 * An NGImage list of image hashes. rebuildCache parses each item's text as hexadecimal into a set
 * of longs and stores them as an array in a HashMatcher. Checker then compares a hash against that
 * array by counting differing bits. Every board shares one cache, looked up through an empty board
 * ID.
 */
package o;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import jp.lorvavan.a2chMate.ng.NGWord;

public final class ImageFilter extends NGWord
{
  /**
   * The one board key Checker uses, so every lookup reaches the same cache.
   */
  static final BBSUrlInfo.BoardID emptyBoardId = new BBSUrlInfo.BoardID("");

  public ImageFilter(File paramFile)
  {
    super("NGImage", paramFile);
  }

  @Override
  public final void rebuildCache(NgMatcher paramNgMatcher, String paramString, long paramLong)
  {
    // The set drops duplicates, so a hash listed twice is stored once.
    HashSet localHashSet = new HashSet();
    Iterator localIterator = items.iterator();
    while (localIterator.hasNext())
    {
      NGWord.Item localItem = (NGWord.Item)localIterator.next();
      // Empty texts and items with flag 4 are skipped. Text that is not hex or that overflows a
      // signed long throws NumberFormatException and is dropped; e.g. "ff" gives 255, while
      // "ffffffffffffffff" is dropped.
      if (localItem.text.length() > 0)
        try
        {
          if ((localItem.flags & 0x4) == 0)
            localHashSet.add(Long.valueOf(Long.parseLong(localItem.text, 16)));
        }
        catch (NumberFormatException localNumberFormatException)
        {
        }
    }
    HashMatcher localHashMatcher = (HashMatcher)paramNgMatcher;
    // Unboxes into a primitive array for Checker's loop; the order follows the set's iteration and
    // carries no meaning.
    long[] arrayOfLong = new long[localHashSet.size()];
    Long[] arrayOfBoxedLong = (Long[])localHashSet.toArray(new Long[0]);
    int i = 0;
    while (i < arrayOfBoxedLong.length)
    {
      arrayOfLong[i] = arrayOfBoxedLong[i].longValue();
      i++;
    }
    localHashMatcher.hashes = arrayOfLong;
    localHashMatcher.timestamp = paramLong;
  }

  @Override
  public final NgMatcher createCache()
  {
    return new HashMatcher();
  }

  public static final class Checker
  {
    public final ImageFilter owner;

    public Checker(ImageFilter paramImageFilter)
    {
      owner = paramImageFilter;
    }

    // True when a stored hash differs from the given one in at most threshold bits.
    public final boolean matches(long paramLong)
    {
      HashMatcher localHashMatcher = (HashMatcher)owner.getCache(ImageFilter.emptyBoardId);
      boolean bool = false;
      long l = -1L;
      // A null array, before any rebuild, counts as no match.
      if (localHashMatcher.hashes != null)
      {
        int i = 0;
        while (i < localHashMatcher.hashes.length)
        {
          // XOR leaves a set bit wherever the hashes differ; e.g. 0b1011 and 0b0010 give 0b1001, a
          // difference of 2 bits, within threshold 10.
          if (Long.bitCount(paramLong ^ localHashMatcher.hashes[i]) <= localHashMatcher.threshold)
          {
            l = i;
            break;
          }
          i++;
        }
      }
      if (l != -1L)
        bool = true;
      return bool;
    }
  }
}
