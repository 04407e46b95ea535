/*
 * Inflates layouts and resolves their data bindings through one shared generated mapper. When
 * attaching, inflateWithFragment records the parent's child count before inflating, so
 * bindChildren can bind just the views the inflation added. Otherwise the inflated root itself is
 * bound. getBinding and findBinding look up an existing binding, and findBinding falls back to the
 * view's string tag to find the layout id.
 */
package app;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import jp.lorvavan.a2chMate.R;

public final class BindingUtils {
    private static DataBinderMapper mapper =
            new androidx.databinding.DataBinderMapperImpl();

    public static DataBindingComponent nullFragment() {
        return null;
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater layoutInflater,
            int layoutId, ViewGroup viewGroup, boolean attachToParent) {
        return (T) inflateWithFragment(layoutInflater, layoutId, viewGroup, attachToParent,
                null);
    }

    public static <T extends ViewDataBinding> T inflateWithFragment(LayoutInflater layoutInflater,
            int layoutId, ViewGroup viewGroup, boolean attachToParent, DataBindingComponent component) {
        int startIndex;
        boolean attached = false;
        // Inflation adds children to the parent only when a parent exists and attachment is
        // requested; inflate then returns the parent rather than the new root, so the binding must
        // come from the parent's new children.
        if (viewGroup != null && attachToParent) {
            attached = true;
        }
        if (attached) {
            startIndex = viewGroup.getChildCount();
        } else {
            startIndex = 0;
        }
        View inflate = layoutInflater.inflate(layoutId, viewGroup, attachToParent);
        if (attached) {
            return (T) bindChildren(component, viewGroup, startIndex, layoutId);
        }
        return (T) mapper.getDataBinder(component, inflate, layoutId);
    }

    static <T extends ViewDataBinding> T bindViews(DataBindingComponent component,
            View[] views, int layoutId) {
        return (T) mapper.getDataBinder(component, views, layoutId);
    }

    public static <T extends ViewDataBinding> T bind(DataBindingComponent component, View view,
            int layoutId) {
        return (T) mapper.getDataBinder(component, view, layoutId);
    }

    public static <T extends ViewDataBinding> T getBinding(View view) {
        return (T) DataBindingUtil.getBinding(view);
    }

    private static <T extends ViewDataBinding> T bindChildren(DataBindingComponent component,
            ViewGroup viewGroup, int startIndex, int layoutId) {
        int childCount = viewGroup.getChildCount();
        int addedCount = childCount - startIndex;
        // One added view is bound directly: with 3 children before and 4 after, index childCount -
        // 1 = 3 is the new view. Several added views, as a merge root produces, are bound together
        // as an array read from startIndex onward.
        if (addedCount == 1) {
            return (T) bind(component, viewGroup.getChildAt(childCount - 1), layoutId);
        }
        View[] views = new View[addedCount];
        for (int index = 0; index < addedCount; index++) {
            views[index] = viewGroup.getChildAt(index + startIndex);
        }
        return (T) mapper.getDataBinder(component, views, layoutId);
    }

    public static <T extends ViewDataBinding> T findBinding(View view) {
        T t = (T) DataBindingUtil.getBinding(view);
        if (t != null) {
            return t;
        }
        // With no binding attached yet, a string tag on the root is mapped to a layout id; an id
        // of 0 means the mapper does not know the tag, and the view is rejected.
        Object tag = view.getTag();
        if (tag instanceof String) {
            int layoutId = mapper.getLayoutId((String) tag);
            if (layoutId != 0) {
                return (T) mapper.getDataBinder(null, view, layoutId);
            }
            throw new IllegalArgumentException(
                    "View is not a binding layout. Tag: " + tag);
        }
        throw new IllegalArgumentException("View is not a binding layout");
    }

    // The content layout is fixed; the layoutId argument is not used.
    public static <T extends ViewDataBinding> T setupContentView(Activity activity, int layoutId) {
        // The content frame is bound from index 0 because setContentView replaces that frame's
        // children, so every child there comes from this layout.
        activity.setContentView(R.layout.images_viewer2);
        return (T) bindChildren(null,
                (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content),
                0, R.layout.images_viewer2);
    }
}
