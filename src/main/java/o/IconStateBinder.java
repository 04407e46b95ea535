package o;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.LevelListDrawable;

public final class IconStateBinder {
    final ThemeRowBinding binding;
    int lastLevel = -1;
    float textScale = -1;
    float heightScale = -1;

    public IconStateBinder(ThemeRowBinding binding, ThemeStyle theme) {
        this.binding = binding;


        binding.extra.setOnActivatedChangeListener(new ActivatableLayout.OnActivatedChangeListener() {
            @Override
            public void onChanged(boolean activated) {
                binding.checkBox.setChecked(activated);
            }
        });

        final GravityDrawable stateDrawable = theme.getInsetDrawableForTab();
        // one background per level, with the state drawable layered on top
        LevelListDrawable levelList = new LevelListDrawable();
        levelList.addLevel(0, 0, theme.drawableFactory3.get().getConstantState().newDrawable());
        levelList.addLevel(1, 1, theme.drawableFactory1.get().getConstantState().newDrawable());
        levelList.addLevel(2, 2, theme.drawableFactory2.get().getConstantState().newDrawable());
        levelList.addLevel(3, 3, theme.getTabLayersDrawable());

        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{levelList, stateDrawable});
        binding.setBackground(layerDrawable);

        binding.setState(stateDrawable);
    }

    public final void setTextScale(float scale) {
        if (textScale != scale) {
            textScale = scale;
            binding.extra.setMinimumHeight((int) (binding.listener.getTextSize() * scale));
        }
    }
}
