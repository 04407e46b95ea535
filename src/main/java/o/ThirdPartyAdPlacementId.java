/*
 * Interface that adds no members to Buildable.
 */
package o;

public interface ThirdPartyAdPlacementId extends Buildable
{
}
