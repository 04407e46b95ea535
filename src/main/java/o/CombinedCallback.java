/*
 * Joins the primary and secondary callback interfaces into one type.
 */
package o;

public interface CombinedCallback extends PrimaryCallback, SecondaryCallback
{
}
