/*
 * Routes nested-scroll calls from a child view to its ViewParent. Parents implementing
 * NestedScrollingParent2 or 3 get the typed versions. Plain parents get the platform ViewParent
 * calls, but only for type 0, touch; other types are dropped. Platform calls that hit a parent
 * lacking the method throw AbstractMethodError, which is swallowed: a refusal for boolean results
 * and nothing for void ones. The usual order is start, accepted, pre-scroll and scroll, then stop.
 */
package o;

import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.NestedScrollingParent3;
import android.view.View;
import android.view.ViewParent;

public final class NestedScrollCompat {

  /**
   * Returns whether the parent takes part in the scroll; non-touch types sent to a plain parent
   * always give false.
   */
  public static boolean startNestedScrollCompat(
      ViewParent parent, View child, View target, int axes, int type) {
    if (parent instanceof NestedScrollingParent2) {
      return ((NestedScrollingParent2) parent).onStartNestedScroll(child, target, axes, type);
    } else if (type == 0) {
      try {
        return Api21Impl.startNestedScroll(parent, child, target, axes);
      } catch (AbstractMethodError e) {
        return false;
      }
    }
    return false;
  }

  public static void acceptNestedScrollCompat(
      ViewParent parent, View child, View target, int axes, int type) {
    if (parent instanceof NestedScrollingParent2) {
      ((NestedScrollingParent2) parent).onNestedScrollAccepted(child, target, axes, type);
    } else if (type == 0) {
      try {
        Api21Impl.acceptNestedScroll(parent, child, target, axes);

      } catch (AbstractMethodError e) {
      }
    }
  }

  public static void stopNestedScrollCompat(ViewParent parent, View target, int type) {
    if (parent instanceof NestedScrollingParent2) {
      ((NestedScrollingParent2) parent).onStopNestedScroll(target, type);
    } else if (type == 0) {
      try {
        Api21Impl.stopNestedScroll(parent, target);
      } catch (AbstractMethodError e) {
      }
    }
  }

  public static void dispatchNestedScrollCompat(
      ViewParent parent,
      View target,
      int dxConsumed,
      int dyConsumed,
      int dxUnconsumed,
      int dyUnconsumed,
      int type,
      int[] consumed) {
    // A NestedScrollingParent3 parent reports what it used by writing into consumed itself.
    if (parent instanceof NestedScrollingParent3) {
      ((NestedScrollingParent3) parent)
          .onNestedScroll(
              target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
    } else {
      // For older parents the whole unconsumed distance is added to consumed, as if the parent
      // took it. Example: dyUnconsumed 12 raises consumed[1] by 12. consumed needs at least two
      // entries.
      consumed[0] += dxUnconsumed;
      consumed[1] += dyUnconsumed;
      if (parent instanceof NestedScrollingParent2) {
        ((NestedScrollingParent2) parent)
            .onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
      } else if (type == 0) {
        try {
          Api21Impl.dispatchNestedScroll(
              parent, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        } catch (AbstractMethodError e) {
        }
      }
    }
  }

  public static void dispatchNestedPreScrollCompat(
      ViewParent parent, View target, int dx, int dy, int[] consumed, int type) {
    // The parent adds what it uses to consumed, which the caller then reads.
    if (parent instanceof NestedScrollingParent2) {
      ((NestedScrollingParent2) parent).onNestedPreScroll(target, dx, dy, consumed, type);
    } else if (type == 0) {
      try {
        Api21Impl.dispatchNestedPreScroll(parent, target, dx, dy, consumed);
      } catch (AbstractMethodError e) {
      }
    }
  }

  /**
   * Fling calls have no type and always go to the platform method; a missing method yields false.
   */
  public static boolean dispatchNestedFlingCompat(
      ViewParent parent, View target, float velocityX, float velocityY, boolean consumed) {
    try {
      return Api21Impl.dispatchNestedFling(parent, target, velocityX, velocityY, consumed);
    } catch (AbstractMethodError e) {
      return false;
    }
  }

  public static boolean dispatchNestedPreFlingCompat(
      ViewParent parent, View target, float velocityX, float velocityY) {
    try {
      return Api21Impl.dispatchNestedPreFling(parent, target, velocityX, velocityY);
    } catch (AbstractMethodError e) {
      return false;
    }
  }

  /**
   * Direct calls on the platform ViewParent nested-scrolling methods, kept in their own class.
   */
  static class Api21Impl {

    static boolean startNestedScroll(ViewParent parent, View child, View target, int axes) {
      return parent.onStartNestedScroll(child, target, axes);
    }

    static void acceptNestedScroll(ViewParent parent, View child, View target, int axes) {
      parent.onNestedScrollAccepted(child, target, axes);
    }

    static void stopNestedScroll(ViewParent parent, View target) {
      parent.onStopNestedScroll(target);
    }

    static void dispatchNestedScroll(
        ViewParent parent,
        View target,
        int dxConsumed,
        int dyConsumed,
        int dxUnconsumed,
        int dyUnconsumed) {
      parent.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    static void dispatchNestedPreScroll(
        ViewParent parent, View target, int dx, int dy, int[] consumed) {
      parent.onNestedPreScroll(target, dx, dy, consumed);
    }

    static boolean dispatchNestedFling(
        ViewParent parent, View target, float velocityX, float velocityY, boolean consumed) {
      return parent.onNestedFling(target, velocityX, velocityY, consumed);
    }

    static boolean dispatchNestedPreFling(
        ViewParent parent, View target, float velocityX, float velocityY) {
      return parent.onNestedPreFling(target, velocityX, velocityY);
    }
  }
}
