/*
 * Empty abstract base type with no members; subclasses share only the type.
 */
package o;

public abstract class SizeBase
{
}
