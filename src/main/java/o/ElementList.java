/*
 * A List subtype that declares an empty abstract nested class, Base, whose type parameter must be
 * an ElementList.
 */
package o;

import java.util.List;

/**
 * 要素のリスト
 *
 */
public interface ElementList<T>
        extends List<T>
{

    abstract class Base<T extends ElementList>
    {

    }
}
