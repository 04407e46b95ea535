/*
 * Dialog that lays out tappable color swatches in rows of five, one grid for the material colors
 * and one for the accent colors, and previews the chosen color on the message text and both
 * buttons. Clicking a swatch makes it the activated view and stores its ColorSpec, which is read
 * from the view's tag. The initial selection comes from the saved theme sub-name and is matched
 * against the material colors only. Confirming with the secondary button saves the selected
 * color's name and switches the theme to "ml".
 */
package o;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import androidx.databinding.DataBindingUtil;

/**
 * Simple color picker dialog.
 */
public class ColorPickerDialog extends ConstrainedDialogFragment {

    /**
     * Set in onCreateView; onViewCreated and updatePreview read it, so they rely on that order.
     */
    private ColorPickerDialogBinding binding;
    /**
     * Kept in step with selectedView, so at most one swatch is activated at a time.
     */
    public ColorSpec selectedColor;
    ImageView selectedView;

    /**
     * Shared by every swatch; the cast relies on addColorRows having put a ColorSpec in each
     * button's tag.
     */
    private final View.OnClickListener colorClickListener = view -> {
        selectedColor = (ColorSpec) view.getTag();
        if (selectedView != null) {
            selectedView.setActivated(false);
        }
        selectedView = (ImageView) view;
        selectedView.setActivated(true);
        updatePreview();
    };

    /**
     * Shows the dialog under the tag "dialog" right away; because the show transaction commits
     * asynchronously, the returned instance has no view yet.
     */
    public static ColorPickerDialog newInstance(FragmentManager fragmentManager) {
        ColorPickerDialog dialog = new ColorPickerDialog();
        dialog.show(fragmentManager, "dialog");
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = (ColorPickerDialogBinding) DataBindingUtil.inflate(inflater, R.layout.choose_material_theme_color_dialog, container, false);
        binding.setState(this);
        binding.executePendingBindings();
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the material grid gets the saved sub-name; the accent grid passes null and its
        // returned view is discarded, so an accent color is never preselected.
        String currentSubName = Prefs.getStringPref(Prefs.themeSubName);
        selectedView = addColorRows(binding.footerLayout, ThemeManager.getMaterialColors(), currentSubName);
        addColorRows(binding.headerLayout, ThemeManager.getAccentColors(), null);
        // As the layout's own binding (DialogButtonsBinding) wires them: the primary button only
        // closes; the secondary one closes and stores the chosen color as the theme sub-name with
        // theme "ml".
        binding.primaryButton.setOnClickListener(v -> dismiss());
        binding.secondaryButton.setOnClickListener(v -> {
            dismiss();
            Prefs.PrefsEditor e = Prefs.editPrefs();
            // selectedColor is whichever swatch was clicked last, in either grid.
            e.editor.putString(Prefs.themeSubName.key, selectedColor.name);
            e.editor.putString(Prefs.themeName.key, "ml");
            e.editor.apply();
        });
        // Skipped only when the material list is empty; otherwise the swatch picked by
        // addColorRows becomes the activated one and the preview is applied.
        if (selectedView != null) {
            selectedColor = (ColorSpec) selectedView.getTag();
            selectedView.setActivated(true);
            updatePreview();
        }
    }

    /**
     * Adds one ImageButton per color and starts a new horizontal row every five, so 12 colors give
     * rows of 5, 5 and 2. Returns the swatch to preselect: the last one whose name equals
     * currentSubName, the first swatch if none match, or null for an empty array.
     */
    private ImageView addColorRows(LinearLayout parent, ColorSpec[] colors, String currentSubName) {
        Context context = parent.getContext();
        LinearLayout row = null;
        // Converts 48 dp to pixels, truncating, and uses the result as both width and height of
        // each swatch; for example, density 2.75 gives 132.
        int width = (int) (48 * context.getResources().getDisplayMetrics().density);
        // A white ripple color, defined for the pressed state, drawn over each swatch's solid
        // color.
        int[][] states = new int[][]{new int[]{android.R.attr.state_pressed}};
        int[] colorsList = new int[]{0xFFffffff};
        ColorStateList rippleColor = new ColorStateList(states, colorsList);

        int col = 0;
        ImageView selected = null;
        for (ColorSpec color : colors) {
            if (col == 0) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                parent.addView(row);
            }

            ImageButton iv = new ImageButton(context);
            iv.setImageResource(R.drawable.ic_color_picker);
            iv.setBackground(new RippleDrawable(rippleColor, new ColorDrawable(color.color), null));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
            iv.setTag(color);
            iv.setOnClickListener(colorClickListener);

            if (selected == null || TextUtils.equals(currentSubName, color.name)) {
                selected = iv;
            }

            row.addView(iv, layoutParams);

            col++;
            // Wraps after the fifth swatch so the next iteration starts a new row; row is non-null
            // by then because the first iteration always has col 0.
            if (col >= 5) {
                col = 0;
            }
        }

        // This only acts once selectedColor has been set.
        updatePreview();
        return selected;
    }

    /**
     * Repaints the message background and the text of both buttons with the selected color; does
     * nothing while no color is selected.
     */
    final void updatePreview() {
        if (selectedColor != null) {
            binding.messageText.setBackgroundColor(selectedColor.color);
            // Black text when selectedColor.visible is true, white otherwise.
            binding.messageText.setTextColor(selectedColor.visible ? 0xFF000000 : 0xFFffffff);
            binding.secondaryButton.setTextColor(selectedColor.color);
            binding.primaryButton.setTextColor(selectedColor.color);
        }
    }
}
