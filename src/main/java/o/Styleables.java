package o;

import jp.lorvavan.a2chMate.R;

/** Attribute arrays (and indexes into them) that the themed inflaters read. */
public final class Styleables {
    private Styleables() {
    }

    /** A menu view's text appearance. */
    public static final class Menu {
        public static final int[] ATTRS = { android.R.attr.textAppearance };
        public static final int TEXT_APPEARANCE = 0;
    }

    /** A color state list's item (androidx's ColorStateListItem). */
    public static final class ColorStateListItem {
        public static final int[] attrs = R.styleable.ColorStateListItem;
        public static final int color = R.styleable.ColorStateListItem_android_color;
        public static final int alpha = R.styleable.ColorStateListItem_android_alpha;
        public static final int alphaFallback = R.styleable.ColorStateListItem_alpha;
        public static final int lStar = R.styleable.ColorStateListItem_lStar;
        /** android:lStar is not in the framework resources the build links against; lStar stands in. */
        public static final int lStarApi31 = R.styleable.ColorStateListItem_lStar;
    }
}
