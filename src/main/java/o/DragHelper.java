/*
 * Runs a drag inside one window from screen coordinates. moveTo hit-tests the view tree under the
 * host's root for the topmost visible DropTarget, sends it EXITED, ENTERED and LOCATION events
 * with coordinates made local to that view, and moves a shadow view that draws the dragged view
 * under the point. The one DragEvent in event is reused and overwritten by every dispatch, so it
 * must be set before moveTo or cancel is called. cancel clears flag bit 1 and sends ENDED to the
 * host.
 */
package o;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public final class DragHelper {
    public final DropTarget host;
    public int flags;
    private ShadowView shadowView;
    public DragEvent event;
    public DropTarget target;
    /**
     * Scratch buffer overwritten by every getLocationOnScreen call in dispatchEvent and isInside.
     */
    private int[] location = new int[2];

    public static class ShadowBuilder {
        /**
         * Weak, so the dragged view can be collected during a drag; the shadow then draws nothing.
         */
        final WeakReference<View> view;

        public ShadowBuilder(View view) {
            this.view = new WeakReference<>(view);
        }
    }

    public interface DropTarget {
        View getRootView();

        Context getContext();

        boolean onDragEvent(DragEvent dragEvent);
    }

    public DragHelper(DropTarget host) {
        this.host = host;
    }

    /**
     * Every DropTarget must be a View and the host's root view a ViewGroup, because of the casts.
     * The tree is searched again only when there is no current target, so a target that still
     * contains the point keeps getting events even if a sibling drawn above it now covers that
     * point. Returns true on every call.
     */
    public final boolean moveTo(int x, int y) {
        DropTarget target = this.target;
        if (target != null && !isInside((View) target, x, y)) {
            // left the current target: EXITED
            dispatchEvent(6, 0, 0, this.target);
            target = null;
        }
        if (target == null) {
            target = findTargetAt(x, y, (ViewGroup) this.host.getRootView());
            if (target != null) {
                // ENTERED
                dispatchEvent(5, 0, 0, target);
            }
        }
        if (target != null) {
            // LOCATION
            dispatchEvent(2, x, y, target);
        }
        this.target = target;
        // getShadowView makes the shadow visible again, so a move after cancel shows it again.
        getShadowView().setPosition(x, y);
        return true;
    }

    /**
     * Converts screen coordinates to the target's local ones; e.g. screen point (300, 500) over a
     * target at (100, 200) gives x 200 and y 300. Returns the target's own result.
     */
    public final boolean dispatchEvent(int action, int screenX, int screenY, DropTarget dropTarget) {
        View rootView = (View) dropTarget;
        DragEvent dragEvent = this.event;
        dragEvent.action = action;
        rootView.getLocationOnScreen(this.location);
        dragEvent.x = screenX - this.location[0];
        dragEvent.y = screenY - this.location[1];
        return dropTarget.onDragEvent(dragEvent);
    }

    private boolean isInside(View view, int screenX, int screenY) {
        view.getLocationOnScreen(this.location);
        // Left and top edges count as inside and right and bottom edges do not, so a view 100 wide
        // at screen x 0 covers x 0 to 99.
        return this.location[0] <= screenX && screenX < this.location[0] + view.getWidth() && this.location[1] <= screenY && screenY < this.location[1] + view.getHeight();
    }

    /**
     * Scans children from last to first, depth first, so later-drawn views win. A visible
     * DropTarget that contains the point is returned before its own children are checked, and a
     * visible ViewGroup child is searched even when the point lies outside it.
     */
    private DropTarget findTargetAt(int screenX, int screenY, ViewGroup viewGroup) {
        int childCount = viewGroup.getChildCount();
        for (int i = childCount - 1; i >= 0; i--) {
            View child = viewGroup.getChildAt(i);
            if ((child instanceof DropTarget) && child.getVisibility() == 0 && isInside(child, screenX, screenY)) {
                return (DropTarget) child;
            }
            if ((child instanceof ViewGroup) && child.getVisibility() == 0) {
                DropTarget target = findTargetAt(screenX, screenY, (ViewGroup) child);
                if (target != null) {
                    return target;
                }
            }
        }
        return null;
    }

    public final void cancel() {
        // Acts only while bit 1 is set and clears it first, so a second cancel sends nothing;
        // ENDED goes to the host, not to the current target.
        if ((this.flags & 1) != 0) {
            this.flags &= -2;
            dispatchEvent(4, 0, 0, this.host);
            if (this.shadowView != null) {
                this.shadowView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Creates the shadow once and adds it to the host's root view group; every call sets it
     * visible.
     */
    public final ShadowView getShadowView() {
        if (this.shadowView == null) {
            ViewGroup viewGroup = (ViewGroup) this.host.getRootView();
            ShadowView shadowView = new ShadowView(this.host.getContext());
            viewGroup.addView(shadowView);
            this.shadowView = shadowView;
        }
        this.shadowView.setVisibility(View.VISIBLE);
        return this.shadowView;
    }

    public static final class ShadowView extends View {
        private ShadowBuilder builder;
        private Point offset = new Point();
        private Point size = new Point();
        private Point position = new Point();
        private int[] location = new int[2];

        public ShadowView(Context context) {
            super(context);
            setWillNotDraw(false);
        }

        public final void setShadowBuilder(ShadowBuilder shadowBuilder) {
            this.builder = shadowBuilder;
        }

        /**
         * setShadowBuilder must be called first. The offset is half the dragged view's size, so
         * the view is centered on the point; e.g. an 80 by 40 view at (200, 300) gets its top-left
         * corner at (160, 280). If the view was collected, the last offset is kept.
         */
        public final void setPosition(int x, int y) {
            View view = this.builder.view.get();
            if (view != null) {
                this.size.set(view.getWidth(), view.getHeight());
                this.offset.set(this.size.x / 2, this.size.y / 2);
            }
            this.position.set(x - this.offset.x, y - this.offset.y);
            postInvalidate();
        }

        /**
         * Moves the canvas to the screen-based position, then back by this view's own screen
         * location, so screen coordinates map to local drawing; both moves are undone after
         * drawing.
         */
        @Override
        protected final void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (this.builder != null) {
                int[] iArr = this.location;
                getLocationOnScreen(iArr);
                canvas.translate(this.position.x, this.position.y);
                canvas.translate(-iArr[0], -iArr[1]);
                View view = this.builder.view.get();
                if (view != null) {
                    view.draw(canvas);
                }
                canvas.translate(iArr[0], iArr[1]);
                canvas.translate(-this.position.x, -this.position.y);
            }
        }
    }

    public static final class DragData {
        public Object value;

        public DragData(Object value) {
            this.value = value;
        }
    }

    public static final class DragEvent {
        public DragData data;
        public int y;
        public int x;
        public int action;

        @Override
        public final String toString() {
            String label = "";
            switch (this.action) {
                case 1:
                    label = "STARTED";
                    break;
                case 2:
                    label = "LOCATION";
                    break;
                case 3:
                    label = "DROP";
                    break;
                case 4:
                    label = "ENDED";
                    break;
                case 5:
                    label = "ENTERED";
                    break;
                case 6:
                    label = "EXITED";
                    break;
            }
            return "{action:" + label + ",x:" + this.x + ",y:" + this.y + "}";
        }
    }
}
