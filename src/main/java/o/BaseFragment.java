package o;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.AndroidCharacter;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Method;
import java.util.UUID;

public class BaseFragment extends Fragment {
    /**
     * A new random id is generated for every instance, including one recreated after a
     * configuration change.
     */
    String instanceId = UUID.randomUUID().toString();
    public MateApplication appContainer;
    public ThemeStyle appServices;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.appContainer = MateApplication.from(context);
        this.appServices = ThemeStyle.from(context);
    }

    /**
     * Before starting the activity, passes the intent, request code and this fragment to a static
     * method resolved by reflection. The resolved Method is cached under a fixed key.
     */
    @Override
    public void startActivityForResult(Intent intent, int i) {
        // Invokes a reflectively resolved hook with the intent before starting the activity.
        try {
            Object[] args = new Object[3];
            args[2] = this;
            args[1] = i;
            args[0] = intent;
            Object method = ReflectionCache.methods.get(1644484100);
            if (method == null) {
                method = ((Class<?>) ReflectionCache.resolveClass((char) (AndroidCharacter.getMirror('0')
                        - 48), MotionEvent.axisFromString("") + 5, Color.rgb(0, 0, 0) + 16777834))
                        .getMethod("IV_", Intent.class, int.class, Fragment.class);
                ReflectionCache.methods.put(1644484100, method);
            }
            ((Method) method).invoke(null, args);
        } catch (ClassNotFoundException e) {
            // The class it names is in the hidden table (decoded nowhere): the launch goes on.
        } catch (Throwable e) {
            // Invocation failures arrive wrapped, so the underlying cause is rethrown unchecked.
            Throwable cause = e.getCause();
            throw sneakyThrow(cause != null ? cause : e);
        }
        super.startActivityForResult(intent, i);
    }

    /**
     * Lets a checked throwable escape without a throws clause. It never returns, and the return
     * type only lets callers write "throw".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
