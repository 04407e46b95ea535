/*
 * Lets the user pick a gesture for a GesturePreference. The current value is copied into
 * selectedIndex, and each gesture recognized on gestureView replaces it. One shared Runnable
 * redraws gestureText from that field. The OK, cancel and reset buttons each get their own
 * listener; the OK listener also receives the preference.
 */
package app;

import o.ThemeStyle;
import o.BorderDrawable;
import o.GestureLayout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import jp.lorvavan.a2chMate.ui.setting.preference.gesture.GesturePreference;

public class GestureDialogFragment extends o.PreferenceDialogBase<GesturePreference> {

    /**
     * Working copy of the chosen gesture index. It starts as the preference value and changes with
     * each accepted gesture; nothing in this class writes it back to the preference.
     */
    public int selectedIndex;

    /**
     * Stores the preference key in the fragment arguments under "key", so it is kept when the
     * framework re-creates the fragment.
     */
    public static GestureDialogFragment newInstance(String key) {

        GestureDialogFragment f = new GestureDialogFragment();

        Bundle args = new Bundle();
        args.putString("key", key);
        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GestureDialogFragment self = this;

        final GestureDialogBinding binding = GestureDialogBinding.inflate(inflater, container);
        GesturePreference preference = getPreference();

        selectedIndex = getPreference().value;

        // Redraws gestureText from selectedIndex. It runs once right away to show the stored
        // value, again after each accepted gesture, and is handed to the reset button's listener.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                binding.gestureText.setText(o.DigitUtils.toArrowString(self.selectedIndex));
            }
        };

        runnable.run();

        binding.titleText.setText(preference.getTitle());

        binding.resetButton.setOnClickListener(new o.SelectClickListener(this, runnable));

        // Hides the hint while a finger is down and shows it again on up or cancel. Returning
        // false does not claim the touch.
        binding.gestureView.setOnTouchListener2(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        binding.hintText.setVisibility(View.INVISIBLE);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        binding.hintText.setVisibility(View.VISIBLE);
                        break;
                }
                return false;
            }
        });

        ThemeStyle ts = getThemeStyle();
        int[] colors = new int[2];
        // Both border colors are the list divider color; the second argument is 8 scaled by
        // density, so 16 at a scale of 2.
        colors[1] = colors[0] = getThemeStyle().listDividerColor;
        BorderDrawable backDrawable = new BorderDrawable(ts.dividerHeight, 8f * ts.densityScale, colors);
        binding.gestureView.setBackgroundDrawable(backDrawable);
        binding.gestureView.setGestureExclusive(true);
        binding.gestureView.setOnGestureListener(new GestureLayout.OnGestureListener() {
            @Override
            public boolean onGesture(GestureLayout source, int index, GestureLayout.GestureInfo gesture) {
                // Index 0 is ignored and the previous selection stays. Any other index becomes the
                // selection and is redrawn. The gesture is reported as handled either way.
                if (gesture.index != 0) {
                    self.selectedIndex = gesture.index;
                    runnable.run();
                }
                return true;
            }
        });

        binding.okButton.setOnClickListener(new o.GestureDialogClickListener(this, preference));

        binding.cancelButton.setOnClickListener(new o.DismissClickListener2(this));

        return binding.root;
    }
}
