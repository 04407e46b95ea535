/*
 * An immutable record of title, subtitle, summary text and a count; ItemBinding shows its title
 * and summary.
 */
package o;

public final class Headline
{
  public final int count;
  public final String subtitle;
  public final CharSequence summary;
  public final String title;

  public Headline(String paramString1, String paramString2, CharSequence paramCharSequence, int paramInt)
  {
    this.title = paramString1;
    this.subtitle = paramString2;
    this.summary = paramCharSequence;
    this.count = paramInt;
  }
}
