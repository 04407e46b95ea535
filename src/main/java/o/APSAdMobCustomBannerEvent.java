/*
 * Declares two abstract queries for subclasses: a long id and column names.
 */
package o;

public abstract class APSAdMobCustomBannerEvent {
    public abstract long getId();

    public abstract String[] getColumnNames();
}
