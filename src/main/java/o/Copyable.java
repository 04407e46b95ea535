/*
 * Declares a serializable copy contract whose self-referencing type parameter lets copy() return
 * the implementer's own type. Both abstract helpers make copy() final and route it to
 * newInstance(), so subclasses supply only newInstance(); WriteCopy differs only in having a
 * protected constructor.
 */
package o;

import java.io.Serializable;

public interface Copyable<P extends Copyable.SelfBound<P>>
    extends Serializable
{
    // Bound for self-referencing type parameters.
    interface SelfBound<P extends SelfBound<P>>
    {
    }

    P copy();

    abstract class ReadCopy<P extends SelfBound<P>>
        implements Copyable<P>
    {
        private static final long serialVersionUID = 1L;

        public abstract P newInstance();

        @Override
        public final P copy()
        {
            return newInstance();
        }
    }

    abstract class WriteCopy<P extends SelfBound<P>>
        implements Copyable<P>
    {
        private static final long serialVersionUID = 1L;

        protected WriteCopy()
        {
        }

        public abstract P newInstance();

        @Override
        public final P copy()
        {
            return newInstance();
        }
    }
}
