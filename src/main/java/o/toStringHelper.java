/*
 * Data binding for a layout with a frame, a placeholder row, an action button, a title and a
 * detail panel. Each setter stores its variable, sets a dirty bit, notifies the property change
 * and requests a rebind. executeBindings later takes and clears those bits under the object's lock
 * and updates only the views they affect. onClick marks the detail panel visible on the handler's
 * binding, then passes a reflectively built object to the handler's controller.
 */
package o;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import androidx.databinding.DataBindingComponent;

public final class toStringHelper extends Equivalencec implements setEnabled.IconCompatParcelizer {
    private final FrameLayout frameView;
    private final LinearLayout linearView;
    private final Button actionButton;
    /**
     * Guarded by this object's lock. It starts at -1 and the constructor replaces it with 16.
     */
    private long dirtyFlags;
    private final TextView titleText;
    private final LinearLayout detailView;
    private final View.OnClickListener clickHandler;

    public toStringHelper(DataBindingComponent getTargetFragment, View view) {
        // mapBindings is asked for 5 views, which the private constructor reads by index 0 to 4 in
        // a fixed order.
        this(getTargetFragment, view, mapBindings(getTargetFragment, view, 5, null, null));
    }

    private toStringHelper(DataBindingComponent getTargetFragment, View view, Object[] views) {
        super(getTargetFragment, view);
        this.dirtyFlags = -1;
        this.frameView = (FrameLayout) views[0];
        this.frameView.setTag(null);
        this.linearView = (LinearLayout) views[1];
        this.linearView.setTag(null);
        this.actionButton = (Button) views[2];
        this.actionButton.setTag(null);
        this.titleText = (TextView) views[3];
        this.titleText.setTag(null);
        this.detailView = (LinearLayout) views[4];
        this.detailView.setTag(null);
        // Stores this binding on the root view under a fixed resource id.
        view.setTag(2131362051, this);
        this.clickHandler = new setEnabled(this, 1);
        // Setting only bit 16 makes the first executeBindings update every view group, because 16
        // is part of each of the masks 17, 20, 24 and 28.
        synchronized (this) {
            this.dirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final boolean setVariable(int i, Object obj) {
        if (31 == i) {
            setListener((setInterstitialListener) obj);
        } else if (11 == i) {
            setHandler((aExternalSyntheticLambda0.IconCompatParcelizer) obj);
        } else if (29 == i) {
            setDetailsVisible((Boolean) obj);
        } else if (8 != i) {
            return false;
        } else {
            setText((String) obj);
        }
        return true;
    }

    @Override
    public final void setListener(setInterstitialListener listener) {
        this.listener = listener;
        // The value is stored before its bit is set under the lock, so a pass that sees the bit
        // also reads the new value from the field.
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    public final void setHandler(aExternalSyntheticLambda0.IconCompatParcelizer handler) {
        this.handler = handler;
        synchronized (this) {
            // Bit 2 is in none of the masks executeBindings checks, so the handler is read only by
            // onClick.
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public final void setDetailsVisible(Boolean visible) {
        this.detailsVisible = visible;
        synchronized (this) {
            // Bit 4 feeds both the placeholder row (mask 28) and the detail panel (mask 20).
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public final void setText(String text) {
        this.text = text;
        synchronized (this) {
            // Bit 8 feeds both the placeholder row (mask 28) and the title (mask 24).
            this.dirtyFlags |= 8;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    // Bits 1, 2, 4 and 8 mark changed variables; 16 marks the first full bind.
    @Override
    public final void executeBindings() {
        long flags;
        synchronized (this) {
            // Copying and clearing under the lock means a setter that runs during this pass sets a
            // fresh bit for the next rebind instead of being lost.
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        setInterstitialListener listener = this.listener;
        Boolean visible = this.detailsVisible;
        String text = this.text;
        // The button is enabled only when no listener is set. The value is applied only when bit 1
        // or 16 is present.
        boolean buttonEnabled = (flags & 17) != 0 && listener == null;
        boolean showDetail = false;
        // A null detailsVisible leaves the detail panel hidden.
        if ((flags & 20) != 0 && visible != null) {
            showDetail = visible.booleanValue();
        }
        boolean textEmpty;
        boolean showTitle;
        if ((flags & 28) != 0) {
            textEmpty = TextUtils.isEmpty(text);
            if (textEmpty) {
                // Bits 64 and 32 mark empty and non-empty text in this local copy only, because
                // the field was already cleared.
                flags |= 64;
            } else {
                flags |= 32;
            }
            // Example: flags 8 with text "Hi" gives showTitle true. Flags 4 alone still computes
            // textEmpty, but showTitle stays false because no bit of 24 is set.
            showTitle = (flags & 24) != 0 && !textEmpty;
        } else {
            textEmpty = false;
            showTitle = false;
        }
        boolean showPlaceholder = false;
        // The placeholder row shows only when text is empty and detailsVisible is not true. A null
        // detailsVisible counts as false here.
        if ((flags & 64) != 0) {
            boolean detailValue = visible != null && visible.booleanValue();
            showPlaceholder = !detailValue;
        }
        if ((flags & 28) == 0 || !textEmpty) {
            showPlaceholder = false;
        }
        if ((flags & 28) != 0) {
            // Visibility 0 is View.VISIBLE and 8 is View.GONE.
            this.linearView.setVisibility(showPlaceholder ? 0 : 8);
        }
        if ((17 & flags) != 0) {
            this.actionButton.setEnabled(buttonEnabled);
            aExternalSyntheticLambda0.IconCompatParcelizer.bindListener(this.actionButton, listener);
        }
        if ((flags & 16) != 0) {
            // The click listener is attached only on the initial full bind.
            this.actionButton.setOnClickListener(this.clickHandler);
        }
        if ((flags & 24) != 0) {
            getChildFragmentManager.bindText(this.titleText, text);
            this.titleText.setVisibility(showTitle ? 0 : 8);
        }
        if ((20 & flags) != 0) {
            this.detailView.setVisibility(showDetail ? 0 : 8);
        }
    }

    @Override
    public final void onClick(int index, View view) {
        // Any throwable from the reflective calls is rethrown unchanged by sneakyThrow, so checked
        // exceptions escape without a wrapper.
        try {
            aExternalSyntheticLambda0.IconCompatParcelizer iconCompatParcelizer = this.handler;
            if (iconCompatParcelizer != null) {
                Equivalencec binding = iconCompatParcelizer.binding;
                // Acts only when the handler has both a binding and a controller and the panel is
                // not already TRUE, so repeat clicks after the panel is shown do nothing.
                if (binding != null && iconCompatParcelizer.controller != null && binding.getDetailsVisible() != Boolean.TRUE) {
                    iconCompatParcelizer.binding.setDetailsVisible(Boolean.TRUE);
                    lambdaonAdLoaded2comamazondeviceadsDTBAdMRAIDInterstitialController controller = iconCompatParcelizer.controller;
                    // The target constructor and method are resolved by reflection and cached by key.
                    try {
                        Object[] constructorArgs = {iconCompatParcelizer};
                        // On a cache miss, the constructor taking the handler is looked up once
                        // and stored under the same key, so later clicks skip resolveClass.
                        Object constructor = DtbOmSdkSessionManagerExternalSyntheticLambda2.cache.get(248838122);
                        if (constructor == null) {
                            char key = (char) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 28168);
                            int length = 50 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                            constructor = ((Class) DtbOmSdkSessionManagerExternalSyntheticLambda2.resolveClass(key, length,
                                    793 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)))
                                    .getDeclaredConstructor(aExternalSyntheticLambda0.IconCompatParcelizer.class);
                            DtbOmSdkSessionManagerExternalSyntheticLambda2.cache.put(248838122, constructor);
                        }
                        // The controller method receives the string "plus" and a new object
                        // constructed around the handler.
                        Object[] invokeArgs = {"plus", ((Constructor) constructor).newInstance(constructorArgs)};
                        // The method "b" takes a String and a second resolved class, and is cached
                        // under its own key like the constructor.
                        Object method = DtbOmSdkSessionManagerExternalSyntheticLambda2.cache.get(-677059355);
                        if (method == null) {
                            method = ((Class) DtbOmSdkSessionManagerExternalSyntheticLambda2.resolveClass((char) Color.argb(0, 0, 0, 0),
                                    27 - TextUtils.getOffsetBefore("", 0), (android.os.Process.myPid() >> 22) + 842))
                                    .getMethod("b", String.class,
                                    (Class) DtbOmSdkSessionManagerExternalSyntheticLambda2.resolveClass((char) Gravity.getAbsoluteGravity(0,
                                    0), TextUtils.getTrimmedLength("") + 33, 1046 - TextUtils.indexOf("", '0')));
                            DtbOmSdkSessionManagerExternalSyntheticLambda2.cache.put(-677059355, method);
                        }
                        ((Method) method).invoke(controller, invokeArgs);
                    } catch (Throwable throwable) {
                        // Reflective failures arrive wrapped, for example as
                        // InvocationTargetException. The cause is thrown instead, so callers see
                        // the underlying error, and a throwable without a cause is rethrown as is.
                        Throwable cause = throwable.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw throwable;
                    }
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Always returns false, so no observed field change triggers a rebind.
     */
    @Override
    public final boolean onFieldChange(int i, Object obj, int fieldId) {
        return false;
    }

    /**
     * The cast to T is unchecked and erased, so the throwable is thrown unchanged and no value is
     * ever returned. Callers write "throw sneakyThrow(...)" to satisfy the compiler.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
