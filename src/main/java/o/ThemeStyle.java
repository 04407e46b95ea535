/*
 * Holds one app theme's colours, sizes and drawables and applies them to views as they are
 * inflated. The constructor sets density-based sizes and default colours. loadFromFile then
 * overrides colours from a JSON theme file and remembers its folder, which is where loadDrawable
 * and loadIcon read images, through a small LRU cache keyed by name and size. Most getters build a
 * state-list, ripple or layered drawable from the current colour fields, keep it as a prototype,
 * and hand out copies made from its constant state. ThemeInflater is a LayoutInflater factory: it
 * creates framework and app widgets by tag name and sends them to the apply*Style methods
 * according to their style attribute. Cached drawables read the colour fields when they are first
 * built, so a colour changed later does not reach them.
 */
package o;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.LevelListDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.preference.PreferenceActivity;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RatingBar;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.File;
import java.lang.reflect.Field;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;

import core.TextUtil.LinkClickSpan.LinkStyle;

import org.json.JSONObject;

/**
 * Declared abstract, so each instance comes from a concrete subclass; from(Context) finds the
 * instance that belongs to a given context.
 */
public abstract class ThemeStyle {
	/**
	 * One Paint shared by all instances for the fit scaling in decodeBitmap, which is why drawing
	 * with it is synchronized on the paint object.
	 */
	private static Paint sFilterPaint = new Paint();
	/**
	 * Indexes of the five link levels. Its length sizes linkTextColors and linkBackgroundColors,
	 * and colorListFactory iterates it to build one LinkStyle per level.
	 */
	public static final int[] LEVEL_INDEXES = { 0, 1, 2, 3, 4 };
	/**
	 * Hosts that make getUrlType return 4. A URL matches when its host ends with one of these
	 * strings, so subdomains of a listed host also match.
	 */
	private static String[] SPAM_HOSTS = { "twitter.com", "facebook.com", "plus.google.com", "instagram.com", "x.com", "bsky.app", "www.threads.net"};
	/**
	 * State sets for StateListDrawable.addState. A StateListDrawable shows the first added entry
	 * whose states are all present on the view, so specific sets must be added before general
	 * ones, and STATE_EMPTY, which matches every view, must come last.
	 */
	static final int[] STATE_SELECTED_CHECKED = new int[] { android.R.attr.state_selected, android.R.attr.state_checked };
	static final int[] STATE_SELECTED = new int[] { android.R.attr.state_selected };
	static final int[] STATE_SELECTED_ENABLED = new int[] { android.R.attr.state_selected, android.R.attr.state_enabled };
	private static int[] STATE_SELECTED_PRESSED = { android.R.attr.state_selected, android.R.attr.state_pressed };
	public static final int[] STATE_PRESSED = { android.R.attr.state_pressed };
	static final int[] STATE_FOCUSED = { android.R.attr.state_focused };
	private static int[] STATE_FOCUSED_ENABLED = { android.R.attr.state_focused, android.R.attr.state_enabled };
	public static int[] STATE_FOCUSED_CHECKED = { android.R.attr.state_focused, android.R.attr.state_checked };
	public static final int[] STATE_FOCUSED_WINDOW = { android.R.attr.state_focused, android.R.attr.state_window_focused };
	static final int[] STATE_CHECKED_ENABLED = { android.R.attr.state_checked, android.R.attr.state_enabled };
	public static final int[] STATE_CHECKED = { android.R.attr.state_checked };
	static final int[] STATE_ACTIVATED = { android.R.attr.state_activated };
	static final int[] STATE_ENABLED = { android.R.attr.state_enabled };
	public static final int[] STATE_EMPTY = {};
	public static final int[] INDEXES_4 = { 0, 1, 2, 3 };
	public float scale;
	public boolean isDark;
	public boolean isCompact;
	public boolean hasDivider;
	public int listActivatedBackgroundColor;
	public int listBackgroundColor;
	public int listCategoryTextColor;
	public int listPopupShadowColor;
	public int listPopupBackgroundColor;
	public int listDividerColor;
	public int listPopupBorderColor;
	public int itemBackgroundColor;
	/**
	 * Set by loadFromFile even when the file cannot be read. loadDrawable looks for images in its
	 * parent folder, and hasFileChanged watches it.
	 */
	File themeFile;
	public int menuDividerColor;
	public int progressBarBackgroundColor;
	public int progressBarPrimaryColor;
	public int primaryColor;
	public int resAnchorTextColor;
	public int resCheckedBackgroundColor;
	public int resFooterColor;
	public int resBodyTextColor;
	public int resCategoryTextColor;
	public int resHeaderBackgroundColor;
	public int resHeaderTextColor;
	public int resDividerColor;
	public int resFooterTextColor;
	public int resMarkedBackgroundColor;
	public int resMark2BackgroundColor;
	/**
	 * Prototype of the default Button background. ThemeInflater builds and stores it on the first
	 * plain Button and hands copies to later ones.
	 */
	Drawable cachedButtonDrawable;
	public Drawable headerDrawable;
	public Drawable footerDrawable;
	public Drawable dividerDrawable;
	public Drawable overlayDrawable;
	public Drawable scrollBarDrawable;
	public Drawable listSelectorDrawable;
	public Drawable toolbarDrawable;
	public int tabHeight;
	public int tabTextSize;
	int badgeColor;
	public int textHitBackgroundColor;
	public int textPrimaryColor;
	public int accentTextColor;
	public int textPrimaryColorInverse;
	public int textEmphasisColor;
	int textSecondaryInverseColor;
	public int textSecondaryColor;
	int toolbarIconColor;
	public int titlebarTextShadowColor;
	public int titlebarTextColor;
	public String titlebarBackground;
	int toolbarIconSize;
	public String toolbarBackgroundV;
	public String toolbarBackground;
	public int toolbarTabColor;
	public int toolbarDividerColor;
	public int resReplyBackgroundColor;
	public int resReplyBorderColor;
	public float fontScale;
	public int scrollbarWidth;
	public int scrollbarColor;
	public int scrollbarHighlightColor;
	int[] pressedGradientColors;
	/**
	 * Border colours for a view that is focused while its window is not, used by getTabDrawable
	 * and getTabPressedDrawable; focusedColors covers the window-focused case.
	 */
	public int[] focusedTintColors;
	public int tabbarHeight;
	public int tabbarIconColor;
	public int tabbarInactiveTextColor;
	public int tabIndicatorColor;
	/**
	 * Prototypes kept by the getters below. Once a prototype exists, the getter returns a copy
	 * made from its constant state, so each view gets its own drawable state.
	 */
	private Drawable cachedRippleDrawable;
	private Drawable cachedSecondaryDrawable;
	private Drawable cachedPressedDrawable;
	private Drawable cachedCheckedRipple;
	private Drawable cachedRipple2Drawable;
	private Drawable cachedStateDrawable;
	private Drawable cachedCategoryDrawable;
	private Drawable cachedFocusDrawable;
	private Drawable cachedTabDrawable;
	private ColorStateList cachedTextColors;
	private Drawable cachedGradientDrawable;
	/**
	 * Last-modified time of themeFile when it was parsed. It stays 0 when loadFromFile returned
	 * early, and hasFileChanged compares against it.
	 */
	private long fileModifiedTime;
	public int toolbarTextColor;
	public int unreadBackgroundBottomColor;
	public int toolbarCheckedTextColor;
	public int toolbarTextShadowColor;
	public int unreadTextColor;
	public int unreadTextShadowColor;
	public int unreadBorderTopColor;
	public int unreadBackgroundTopColor;
	public int unreadBorderBottomColor;
	public String windowBackground;
	public int windowBackgroundColor;
	/** Status bar (windowColor2) and navigation bar (windowColor) colors; a fully transparent windowColor2 leaves the system bars as they are. */
	public int windowColor2;
	public int windowColor;
	/** Pane divider (dividerZero) and tab border (textColor2) colors; 0 = take them from the tool/tab bar (ThemeManager.loadTheme). */
	public int dividerZero;
	public int textColor2;
	/** Fast scroll thumb colors (FastScrollDrawable). */
	public int seedColor;
	public int lastColor;
	/** Text of a flagged tab (listDivider) and the theme's text accent (textColor). */
	public int listDivider;
	public int textColor;
	/** Colors and sizes ThemeManager.loadTheme derives from the ones above. */
	public int resBodyTextColorDimmed;
	public int dimenPx;
	public int titlebarTextShadowColorDimmed;
	public int checkedColor;
	public int bgColor;
	public int tabbarTextShadowColorDimmed;
	public int toolbarTextColorDimmed;
	public int iconColor;
	public int secondaryDividerColor;
	public int dimenExtra;
	public int paddingScale;
	private Drawable cachedDividerDrawable;
	private Drawable cachedTabBackground;
	/** The context menu background BaseActivity2 builds on first use (RoundedBackgroundDrawable). */
	public Drawable contextMenuBackground;
	private Drawable cachedTabLayers;
	private Drawable cachedBackgroundDrawable;
	/**
	 * Maps drawable resource ids to their R.drawable field names. It is null until loadFromFile
	 * reads a file, and loadIcon sets an entry to null once no matching PNG is found.
	 */
	private SparseArray<String> resourceNames;
	private GravityDrawable cachedInsetDrawable;
	private Drawable cachedListDrawable;
	private Drawable cachedEditDrawable;
	public int mainColor;
	public int actionBarBackgroundColor;
	public int cachedItemTextColor;
	public int dialogBackgroundColor;
	public boolean isThemeLoaded = false;
	public int backgroundColor = -16777216;
	public int borderColor = -16777216;
	/**
	 * Holds up to 16 theme images. The key is the file name, including any #options, plus the
	 * requested width and height.
	 */
	private LruMap<String, Drawable> drawableLruCache = new LruMap<>(16);
	public float disabledAlpha = 0.3F;
	/**
	 * Passed to the rounded ring, shadow and badge drawables. getInsetDrawable, getPressedDrawable
	 * and the Button background multiply it by density; checkMarkFactory passes it unscaled.
	 */
	public float strokeDp = 4.0F;
	/**
	 * Colour sets for each bar, filled by loadSection from keys such as tabbarLightColor. Only
	 * tabbarStyle also gets defaults in the constructor.
	 */
	public final SolidBackgroundDrawable.ColorSet tabbarStyle = new SolidBackgroundDrawable.ColorSet();
	public final SolidBackgroundDrawable.ColorSet titlebarStyle = new SolidBackgroundDrawable.ColorSet();
	public final SolidBackgroundDrawable.ColorSet toolbarStyle = new SolidBackgroundDrawable.ColorSet();
	public final SolidBackgroundDrawable.ColorSet listCategoryStyle = new SolidBackgroundDrawable.ColorSet();
	public SolidBackgroundDrawable.ColorSet resCategoryStyle = new SolidBackgroundDrawable.ColorSet();
	/**
	 * Filled from resHeaderEmphasisTextColor for index 0 and from resHeaderEmphasisTextColor2 to
	 * resHeaderEmphasisTextColor5 for indexes 1 to 4.
	 */
	public final int[] resHeaderEmphasisColors = new int[5];
	public final int[] extraColors = new int[3];
	/**
	 * Five tab colours chosen in the constructor by the light-theme flag; loadFromFile does not
	 * read them.
	 */
	public int[] tabColors = new int[5];
	public final int[] linkTextColors;
	public final int[] linkBackgroundColors;
	/**
	 * Six entries, filled by loadFromFile from ratingColor0 to ratingColor5.
	 */
	public int[] ratingColors;
	/**
	 * Source density that loadIcon passes to loadDrawable for theme icons; it is -1 until the JSON
	 * density key sets it.
	 */
	public int density;
	/**
	 * Two prototypes, indexed like the argument of getToggleDrawable.
	 */
	private Drawable[] cachedToggleDrawables;

	public final LazyHolder<LinkStyle[]> colorListFactory = new LazyHolder<LinkStyle[]>() {
		@Override
		public final LinkStyle[] create() {
			// Builds one style per level from that level's text and background colour.
			// loadFromFile fills only levels 0 to 2, through the keys linkTextColor,
			// link2chTextColor and linkImageTextColor and their BackgroundColor counterparts.
			LinkStyle[] styles = new LinkStyle[LEVEL_INDEXES.length];
			for (int index : LEVEL_INDEXES) {
				styles[index] = new LinkStyle(linkTextColors[index], linkBackgroundColors[index], 2);
			}
			return styles;
		}
	};
	public final LazyHolder<LinkStyle> parcelizerFactory2 = new LazyHolder<LinkStyle>() {
		@Override
		public final LinkStyle create() {
			// Header-coloured style with no background. parcelizerFactory3 differs from it only in
			// the last constructor argument.
			return new LinkStyle(resHeaderTextColor, 0, 0);
		}
	};
	public final LazyHolder<LinkStyle> parcelizerFactory = new LazyHolder<LinkStyle>() {
		@Override
		public final LinkStyle create() {
			// Same shape as the header style, but in the anchor text colour.
			return new LinkStyle(resAnchorTextColor, 0, 0);
		}
	};
	public final LazyHolder<LinkStyle> parcelizerFactory3 = new LazyHolder<LinkStyle>() {
		@Override
		public final LinkStyle create() {
			return new LinkStyle(resHeaderTextColor, 0, 1);
		}
	};
	final LazyHolder<ColorStateList> colorStateList1  = new LazyHolder<ColorStateList>() {
		@Override
		public final ColorStateList create() {
			// An enabled view gets the main colour. A disabled view falls through to STATE_EMPTY
			// and gets primary text at 30% alpha. Text buttons use this list.
			return new ColorStateList(new int[][] {
					STATE_ENABLED,
					STATE_EMPTY }, new int[] {
					mainColor,
					ColorUtils.scaleAlpha(textPrimaryColor, 0.3F) });
		}
	};
	public final LazyHolder<ColorStateList> colorStateList2  = new LazyHolder<ColorStateList>() {
		@Override
		public final ColorStateList create() {
			// A non-zero toolbarCheckedTextColor is used as it is. When it is 0 and ripples are on
			// and the toolbar text equals the primary text, the checked colour becomes the inverse
			// primary text, so that checked items stand out. Otherwise checked items use the
			// toolbar text colour.
			int color = toolbarCheckedTextColor;
			if (color == 0) {
				color = (enableRipple && toolbarTextColor == textPrimaryColor) ? textPrimaryColorInverse
						: toolbarTextColor;
			}
			// Checked, then enabled, then a fallback for disabled views at half the alpha of the
			// toolbar text.
			return new ColorStateList(new int[][] {
					STATE_CHECKED,
					STATE_ENABLED,
					STATE_EMPTY }, new int[] {
					color,
					toolbarTextColor,
					ColorUtils.scaleAlpha(toolbarTextColor, 0.5F) });
		}
	};
	/** Tab label colors: checked or selected tabs in tabbarTextColor, the others in tabbarInactiveTextColor. */
	public final LazyHolder<ColorStateList> tabTextColors = new LazyHolder<ColorStateList>() {
		@Override
		public final ColorStateList create() {
			return new ColorStateList(new int[][] { STATE_CHECKED, STATE_SELECTED, STATE_EMPTY },
					new int[] { tabbarTextColor, tabbarTextColor, tabbarInactiveTextColor });
		}
	};
	public final LazyHolder<ColorTable> remoteActionFactory  = new LazyHolder<ColorTable>() {
		@Override
		public final ColorTable create() {
			// ColorTable spreads the header colour and the first four emphasis colours over eight
			// slots.
			return new ColorTable(resHeaderTextColor, resHeaderEmphasisColors[0], resHeaderEmphasisColors[1],
					resHeaderEmphasisColors[2], resHeaderEmphasisColors[3]);
		}
	};
	public final LazyHolder<ColorGradient> textFactory  = new LazyHolder<ColorGradient>() {
		@Override
		public final ColorGradient create() {
			// Built from the secondary text colour and the emphasis colour, in that order.
			return new ColorGradient(textSecondaryColor,
					textEmphasisColor);
		}
	};
	public final LazyHolder<ColorStateList> colorStateList3  = new LazyHolder<ColorStateList>() {
		@Override
		public final ColorStateList create() {
			// Every listed state but the last gives primary text, so only a disabled view reaches
			// STATE_EMPTY and gets 30% alpha. Edit fields, checked text views, toggle buttons and
			// check buttons use this list.
			return new ColorStateList(new int[][] {
					STATE_FOCUSED_WINDOW,
					STATE_PRESSED,
					STATE_ENABLED,
					STATE_EMPTY }, new int[] {
					textPrimaryColor,
					textPrimaryColor,
					textPrimaryColor,
					ColorUtils.scaleAlpha(textPrimaryColor, 0.3F) });
		}
	};
		public final LazyHolder<ColorStateList> colorStateList4  = new LazyHolder<ColorStateList>() {
            @Override
			public final ColorStateList create() {
				// Same as colorStateList3, but in the secondary text colour.
				return new ColorStateList(new int[][] {
						STATE_ENABLED,
						STATE_EMPTY }, new int[] {
						textSecondaryColor,
						ColorUtils.scaleAlpha(textSecondaryColor, 0.3F) });
			}
		};
	private LazyHolder<ColorStateList> colorStateList5  = new LazyHolder<ColorStateList>() {
		@Override
		public final ColorStateList create() {
			// Hint text: an activated view uses the main colour, an enabled one secondary text,
			// and a disabled one secondary text at 30% alpha.
			return new ColorStateList(
					new int[][] {
							STATE_ACTIVATED,
							STATE_ENABLED,
							STATE_EMPTY },
					new int[] {
							mainColor,
							textSecondaryColor,
							ColorUtils.scaleAlpha(textSecondaryColor, 0.3F) });
		}
	};
	public final LazyHolder<Drawable> drawableFactory1  = new LazyHolder<Drawable>() {
		@Override
		public final Drawable create() {
			// Background for a plain item, in the item background colour.
			return new ThumbnailStateDrawable(itemBackgroundColor);
		}
	};
	public final LazyHolder<Drawable> drawableFactory2  = new LazyHolder<Drawable>() {
		@Override
		public final Drawable create() {
			// Background for an activated item. selectorFactory and layerFactory copy it for their
			// checked and activated states.
			return new ThumbnailStateDrawable(listActivatedBackgroundColor);
		}
	};
	public final LazyHolder<Drawable> drawableFactory3  = new LazyHolder<Drawable>() {
		@Override
		public final Drawable create() {
			// Built with colour 0.
			return new ThumbnailStateDrawable(0);
		}
	};
	public final LazyHolder<StateListDrawable> selectorFactory  = new LazyHolder<StateListDrawable>() {
		@Override
		public final StateListDrawable create() {
			// A checked or activated view shows its own copy of the activated background. Any
			// other view matches STATE_EMPTY, whose drawable is null, so nothing is drawn.
			StateListDrawable stateListDrawable = new StateListDrawable();
			stateListDrawable.addState(STATE_CHECKED, drawableFactory2.get().getConstantState().newDrawable());
			stateListDrawable.addState(STATE_ACTIVATED, drawableFactory2.get().getConstantState().newDrawable());
			stateListDrawable.addState(STATE_EMPTY, null);
			return stateListDrawable;
		}
	};
	private LazyHolder<Drawable> layerFactory  = new LazyHolder<Drawable>() {
		@Override
		public final Drawable create() {
			// One dp in pixels; the focus border below is two dp wide.
			float width = densityScale;
			StateListDrawable pressed = new StateListDrawable();
			// Pressed views get pressedColors[0] at 30% alpha, drawn as a filled background.
			pressed.addState(STATE_PRESSED, new ThumbnailStateDrawable(ColorUtils.scaleAlpha(pressedColors[0], 0.3F)));
			pressed.addState(STATE_FOCUSED, new BorderDrawable(width * 2.0F, 0.0F, focusedColors));
			StateListDrawable states = new StateListDrawable();
			// Fades out over 250 ms when a view leaves the checked or activated state.
			states.setExitFadeDuration(250);
			states.addState(STATE_CHECKED, drawableFactory2.get().getConstantState().newDrawable().mutate());
			states.addState(STATE_ACTIVATED, drawableFactory2.get().getConstantState().newDrawable().mutate());
			// The checked or activated background lies under the pressed or focused overlay, so
			// both can show at once.
			return new LayerDrawable(new Drawable[] { states, pressed });
		}
	};
	// Radio-style check mark used by RadioButton and CheckedTextView
	final LazyHolder<Drawable> checkFactory  = new LazyHolder<Drawable>() {
		@Override
		public final Drawable create() {
			// Draws 24 dp square checkbox icons: the off icon at 60% (enabled) or 30% (disabled)
			// primary alpha, and the on icon in the main colour (enabled) or at 30% (disabled).
			int size = (int) (densityScale * 24.0F);
			Drawable enabledOff = getTintedDrawable(R.drawable.ic_checkbox_off, ColorUtils.scaleAlpha(textPrimaryColor, 0.6F), size, size);
			Drawable disabledOff = getTintedDrawable(R.drawable.ic_checkbox_off, ColorUtils.scaleAlpha(textPrimaryColor, 0.3F), size, size);
			Drawable enabledOn = getTintedDrawable(R.drawable.ic_checkbox_on, mainColor, size, size);
			Drawable disabledOn = getTintedDrawable(R.drawable.ic_checkbox_on, ColorUtils.scaleAlpha(textPrimaryColor, 0.3F), size, size);
			StateListDrawable result = new StateListDrawable();
			// Each enabled set comes before its plain counterpart, so an enabled view gets the
			// bright icon. A selected view shows the on icon whether or not it is checked.
			result.addState(STATE_SELECTED_ENABLED, enabledOn);
			result.addState(STATE_SELECTED, disabledOn);
			result.addState(STATE_CHECKED_ENABLED, enabledOn);
			result.addState(STATE_CHECKED, disabledOn);
			result.addState(STATE_ENABLED, enabledOff);
			result.addState(STATE_EMPTY, disabledOff);
			return result;
		}
	};
	// Check box button used by CheckBox
	public final LazyHolder<Drawable> buttonFactory  = new LazyHolder<Drawable>() {
		@Override
		public final Drawable create() {
			// Uses displayMetrics.density, which is the same value as densityScale.
			int size = (int) (displayMetrics.density * 24.0F);
			Drawable disabledOff = getTintedDrawable(R.drawable.ic_radio_off, ColorUtils.scaleAlpha(textPrimaryColor, 0.3F), size, size);
			Drawable enabledOff = getTintedDrawable(R.drawable.ic_radio_off, ColorUtils.scaleAlpha(textPrimaryColor, 0.6F), size, size);
			Drawable disabledOn = getTintedDrawable(R.drawable.ic_radio_on, ColorUtils.scaleAlpha(textPrimaryColor, 0.3F), size, size);
			Drawable selectedOff = getTintedDrawable(R.drawable.ic_radio_off, mainColor, size, size);
			Drawable selectedOn = getTintedDrawable(R.drawable.ic_radio_on, mainColor, size, size);
			StateListDrawable result = new StateListDrawable();
			// A selected view shows the ring in the main colour, filled when it is also checked. A
			// checked view that is not selected is filled in the main colour while enabled and at
			// 30% alpha while disabled. Unchecked views use 60% alpha (enabled) or 30% (disabled).
			result.addState(STATE_SELECTED_CHECKED, selectedOn);
			result.addState(STATE_SELECTED, selectedOff);
			result.addState(STATE_CHECKED_ENABLED, selectedOn);
			result.addState(STATE_CHECKED, disabledOn);
			result.addState(STATE_ENABLED, enabledOff);
			result.addState(STATE_EMPTY, disabledOff);
			return result;
		}
	};
	LazyHolder<Drawable> checkMarkFactory = new LazyHolder<Drawable>() {
		@Override
		public final Drawable create() {
			// The check icon is rasterized once at 24 dp in primary text at 60% alpha and shared
			// by both badge states.
			int iconColor = ColorUtils.scaleAlpha(textPrimaryColor, 0.6F);
			int width = (int) (densityScale * 24.0F);
			int height = (int) (densityScale * 24.0F);
			Bitmap checkBitmap = drawableToBitmap(resources.getDrawable(R.drawable.ic_check), iconColor, width, height);
			// For example, at density 2.625 the thick border is round(5.25) = 5 px and the thin
			// one is max(1, floor(2.625)) = 2 px; the thin border is never below 1 px.
			int borderWidth = Math.round(densityScale * 2.0F);
			int thinBorderWidth = (int) Math.max(1.0, Math.floor(densityScale));
			BadgeDrawable checkState = new BadgeDrawable(themeContext, checkBitmap, borderWidth, mainColor, strokeDp);
			BadgeDrawable normalState = new BadgeDrawable(themeContext, checkBitmap, thinBorderWidth, accentTextColor, strokeDp);
			StateListDrawable checkStates = new StateListDrawable();
			checkStates.addState(STATE_PRESSED, checkState);
			checkStates.addState(STATE_FOCUSED, checkState);
			checkStates.addState(STATE_EMPTY, normalState);
			// The ripple is 20% of the primary text colour when pressed, 15% when focused and
			// invisible otherwise.
			int[] rippleColors = { ColorUtils.scaleAlpha(textPrimaryColor, 0.2F),
					ColorUtils.scaleAlpha(textPrimaryColor, 0.15F), 0 };
			ColorStateList rippleList = new ColorStateList(new int[][] { STATE_PRESSED, STATE_FOCUSED, STATE_EMPTY },
					rippleColors);
			int cornerPx = (int) (densityScale * 8.0F);
			int[] corners = { cornerPx, cornerPx, cornerPx, cornerPx };
			// Corners are 8 dp; the shadow drawable is passed as the ripple's mask.
			RippleDrawable ripple = new RippleDrawable(rippleList, null, new ShadowDrawable(corners, strokeDp, -1));
			// The ripple is drawn under the badge, which switches to the main-colour border while
			// pressed or focused.
			return new LayerDrawable(new Drawable[] { ripple, checkStates });
		}
	};
	final LazyHolder<GradientDrawable> gradientTop = new LazyHolder<GradientDrawable>() {
		@Override
		public final GradientDrawable create() {
			// Three stops that fade to transparent, running top-down here and bottom-up in
			// gradientBottom.
			return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 1073741824,
					268435456, 0 });
		}
	};
	final LazyHolder<GradientDrawable> gradientBottom = new LazyHolder<GradientDrawable>() {
		@Override
		public final GradientDrawable create() {
			return new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] { 805306368,
					268435456, 0 });
		}
	};

	/**
	 * Fixed at construction. It decides whether wrapRipple adds a RippleDrawable, sets borderWidth
	 * to 0 and gives a 3 dp cornerRadius instead of 6 dp.
	 */
	public final boolean enableRipple;
	public final int styleRes;
	public final int styleRes2;
	public final MateApplication themeContext;
	public final Resources resources;
	public final DisplayMetrics displayMetrics;
	/**
	 * Starts as the constructor's themeSelector2. getDividerDrawable picks the light divider while
	 * it is true.
	 */
	public boolean isLightTheme;
	public final float densityScale;
	/**
	 * Display density, but never below 1; the solid bar backgrounds take it as a width in pixels.
	 */
	public final float minDensity;
	public int dividerHeight;
	public final int lineWidth;
	public final int twoDp;
	private int padding8;
	public int borderWidth;
	public int borderOffset;
	public Drawable transparentDrawable;
	public int secondaryColor;
	public int[] pressedColors;
	public int[] focusedColors;
	public int editTextColor;
	public int[] editBackgroundColors;
	public int[] editBorderColors;
	public int editHighlightBackgroundColor;
	public int[] buttonBackgroundColors;
	public int tabbarTextColor;
	public int tabbarTextShadowColor;
	public int dialogTitleColor;
	public final int screenBaseSize;
	public int hairline;
	private float dividerStroke;
	public final float cornerRadius;
	public final int dimenRound;
	public final int padding10;
	public int layoutPadding;
	private int padding32;
	public int padding16;
	public int highlightColor;
	public int linkHighlightColor;

	/**
	 * Classifies a link: 1 for thread URLs (/test/read.cgi or talk.jp boards), 3 when VideoUrl can
	 * resolve it, 2 for images, 4 for listed hosts and 0 otherwise.
	 */
	public static int getUrlType(String url) {
		// Checks run in this order, so a URL that fits several categories gets the first one that
		// matches.
		if (url.contains("/test/read.cgi")) {
			return 1;
		}
		if (url.contains("//talk.jp/boards/")) {
			return 1;
		}
		if (VideoUrl.resolveUrl(url) != null) {
			return 3;
		}
		if (ImageUrlMatcher.isImageUrl(url)) {
			return 2;
		} else {
			// Match the host part against the listed hosts
			int pos = url.indexOf("//");
			// Without "//" there is no host to check, and the result is 0.
			if (pos != -1) {
				pos += 2;
				int pos2 = url.indexOf('/', pos);
				if (pos2 == -1) {
					pos2 = url.length();
				}
				String host = url.substring(pos, pos2);
				for (String spamHost : SPAM_HOSTS) {
					if (host.endsWith(spamHost)) {
						return 4;
					}
				}
			}
			return 0;
		}
	}

	/**
	 * Sets pixel sizes from the display density and the defaults that loadFromFile can override;
	 * it does not read a theme file itself. themeSelector2 chooses the light or dark defaults for
	 * edit fields, button fills and tab colours.
	 */
	public ThemeStyle(Context context, int styleRes, int styleRes2, boolean themeSelector2, boolean enableRipple) {
		linkTextColors = new int[LEVEL_INDEXES.length];
		linkBackgroundColors = new int[LEVEL_INDEXES.length];
		ratingColors = new int[6];
		density = -1;
		cachedToggleDrawables = new Drawable[2];

		this.enableRipple = enableRipple;

		this.styleRes = styleRes;
		this.styleRes2 = styleRes2;

		this.themeContext = MateApplication.from(context);

		drawableLruCache.clear();

		resources = context.getResources();
		displayMetrics = resources.getDisplayMetrics();

		isLightTheme = themeSelector2;
		densityScale = displayMetrics.density;
		minDensity = Math.max(1f, densityScale);
		// Rounds three quarters of a dp and keeps at least 1 px: density 1 gives round(0.75) = 1,
		// density 2 gives 2, and density 3 gives round(2.25) = 2.
		dividerHeight = (int) Math.max(1L, Math.round(densityScale * 0.75));
		lineWidth = (int) Math.max(1.0F, densityScale);
		twoDp = (int) (2.0F * densityScale);
		padding8 = Math.round(8.0F * densityScale);
		borderWidth = dividerHeight;
		// With ripples on, buttons and edits draw no extra border width.
		if (enableRipple) {
			borderWidth = 0;
		}
		borderOffset = 0;
		transparentDrawable = new ColorDrawable(0);
		secondaryColor = -16777216;
		// Each two-entry array holds the top and bottom colours of a gradient. loadFromFile
		// replaces the entries in place and keeps the same array objects.
		pressedColors = new int[] { -13388315, -13388315 };
		focusedColors = new int[] { -16737844, -16737844 };
		editTextColor = -16777216;
		editBackgroundColors = themeSelector2 ? new int[] { -285212673, -285212673 }
				: new int[] { -298634445, -298634445 };
		editBorderColors = new int[] { -288897081, -288897081 };
		editHighlightBackgroundColor = 1082163328;
		buttonBackgroundColors = themeSelector2 ? new int[] { -287252256, -287252256 }
				: new int[] { -298437066, -298437066 };
		tabbarStyle.topBorderColor = 0;
		tabbarStyle.highlightColor = 0;
		tabbarStyle.lightColor = -16777216;
		tabbarStyle.darkColor = -14211289;
		tabbarStyle.shadowColor = -11513776;
		tabbarStyle.bottomBorderColor = -16777216;
		tabbarTextColor = -436207617;
		tabbarTextShadowColor = -452984832;
		dialogTitleColor = -13388315;

		// Smallest screen side in dp
		screenBaseSize = (int) (Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) / densityScale);

		hairline = Math.round(densityScale);
		dividerStroke = Math.max(densityScale * 1.5F, 1f);

		// Ripple themes use 3 dp corners and the others 6 dp.
		cornerRadius = (enableRipple ? 3.0F : 6.0F) * densityScale;
		dimenRound = Math.round(densityScale);
		padding10 = Math.round(10.0F * densityScale);
		layoutPadding = resources.getDimensionPixelSize(R.dimen.layout_padding);
		padding32 = (int) (32.0F * densityScale);
		padding16 = (int) (densityScale * 16.0F);

		highlightColor = 1714664933;

		// Each tab colour has a light and a dark variant picked by the same flag.
		tabColors[0] = themeSelector2 ? 1728053247 : 1711276032;
		tabColors[1] = themeSelector2 ? 1721351116 : 1711293576;
		tabColors[2] = themeSelector2 ? 1711302365 : 1711315455;
		tabColors[3] = themeSelector2 ? 1715754410 : 1718008814;
		tabColors[4] = themeSelector2 ? 1727987847 : 1727987822;

		linkHighlightColor = -13388315;
	}

	/**
	 * Same as the main constructor, with ripples turned off.
	 */
	public ThemeStyle(Context context, int styleRes, int styleRes2, boolean themeSelector2) {
		this(context, styleRes, styleRes2, themeSelector2, false);
	}

	/**
	 * Index 0 is the toggle-button background. Index 1 is a two-level filter icon: level 0 is off,
	 * and level 1 is on in the main colour. Each is built once and copies are returned.
	 */
	public final Drawable getToggleDrawable(int index) {
		Drawable drawable = cachedToggleDrawables[index];
		if (drawable == null) {
			if (index != 0) {
				if (index == 1) {
					Drawable offDrawable = getTintedDrawable(R.drawable.ic_filter_off, ColorUtils.scaleAlpha(textPrimaryColor, 0.6F), 0, 0);
					Drawable onDrawable = getTintedDrawable(R.drawable.ic_filter_on, mainColor, 0, 0);
					LevelListDrawable levelDrawable = new LevelListDrawable();
					levelDrawable.addLevel(0, 0, offDrawable);
					levelDrawable.addLevel(1, 1, onDrawable);
					drawable = levelDrawable;
				}
			} else {
				// A checked toggle uses the main colour over a faint track, and an unchecked one
				// uses primary text at 60% alpha.
				int faintColor = ColorUtils.scaleAlpha(textPrimaryColor, 0.2F);
				int dimColor = ColorUtils.scaleAlpha(textPrimaryColor, 0.6F);
				ToggleBackgroundDrawable checkedDrawable = new ToggleBackgroundDrawable(themeContext, faintColor, mainColor);
				ToggleBackgroundDrawable normalDrawable = new ToggleBackgroundDrawable(themeContext, faintColor, dimColor);
				int rippleColor = ColorUtils.scaleAlpha(textPrimaryColor, 0.8F);
				// The ripple is 80% primary when pressed, 20% when focused and 80% otherwise; the
				// state list is its content and there is no mask.
				int[] colors = { rippleColor, ColorUtils.scaleAlpha(textPrimaryColor, 0.2F), rippleColor };
				ColorStateList list = new ColorStateList(new int[][] { STATE_PRESSED, STATE_FOCUSED, STATE_EMPTY },
						colors);
				StateListDrawable states = new StateListDrawable();
				states.addState(STATE_CHECKED, checkedDrawable);
				states.addState(STATE_EMPTY, normalDrawable);
				drawable = new RippleDrawable(list, states, null);
			}
			cachedToggleDrawables[index] = drawable;
		}
		return drawable.getConstantState().newDrawable();
	}

	/**
	 * Overrides fields from a JSON theme file. Every key is optional, and a missing key keeps the
	 * current value, so constructor defaults show through. A missing or unreadable file changes
	 * only themeFile. Any exception during reading or parsing is swallowed, and the values applied
	 * before the failure stay.
	 */
	public final void loadFromFile(File file) {
		themeFile = file;
		if (!file.exists() || !file.canRead()) {
			return;
		}
		// Map resource ids to field names, used to find "<name>.png" in the theme folder
		resourceNames = new SparseArray<String>();
		// Reads every field of R.drawable by reflection so that loadIcon can find "<name>.png" in
		// the theme folder. A field that cannot be read as an int is skipped.
		Field[] fields = R.drawable.class.getFields();
		for (Field field : fields) {
			try {
				resourceNames.put(field.getInt(R.drawable.class), field.getName());
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			}
		}
		// Recorded before parsing, so hasFileChanged compares against this time even if parsing
		// then fails.
		fileModifiedTime = file.lastModified();
		try {
			String s = FileUtils.readText(file);
			JSONObject json = new JSONObject(s);
			windowBackground = json.optString("windowBackground", windowBackground);
			windowBackgroundColor = json.optInt("windowBackgroundColor", windowBackgroundColor);
			actionBarBackgroundColor = json.optInt("actionBarBackgroundColor", actionBarBackgroundColor);
			primaryColor = json.optInt("primaryColor", primaryColor);
			secondaryColor = json.optInt("secondaryColor", secondaryColor);
			progressBarPrimaryColor = json.optInt("progressBarPrimaryColor", progressBarPrimaryColor);
			progressBarBackgroundColor = json.optInt("progressBarBackgroundColor", progressBarBackgroundColor);
			dialogTitleColor = json.optInt("dialogTitleColor", dialogTitleColor);
			dialogBackgroundColor = json.optInt("dialogBackgroundColor", dialogBackgroundColor);
			focusedColors[0] = json.optInt("stateFocusedTopColor", focusedColors[0]);
			focusedColors[1] = json.optInt("stateFocusedBottomColor", focusedColors[1]);
			pressedColors[0] = json.optInt("statePressedTopColor", pressedColors[0]);
			pressedColors[1] = json.optInt("statePressedBottomColor", pressedColors[1]);
			menuDividerColor = json.optInt("menuDividerColor", menuDividerColor);
			// loadSection reads keys with the prefix, such as tabbarLightColor and
			// tabbarShadowColor, into the matching colour set.
			loadSection(json, "tabbar", tabbarStyle);
			tabbarTextColor = json.optInt("tabbarTextColor", tabbarTextColor);
			tabbarTextShadowColor = json.optInt("tabbarTextShadowColor", tabbarTextShadowColor);
			loadSection(json, "titlebar", titlebarStyle);
			titlebarTextColor = json.optInt("titlebarTextColor", titlebarTextColor);
			titlebarTextShadowColor = json.optInt("titlebarTextShadowColor", titlebarTextShadowColor);
			titlebarBackground = json.optString("titlebarBackground", titlebarBackground);
			loadSection(json, "toolbar", toolbarStyle);
			toolbarTextColor = json.optInt("toolbarTextColor", toolbarTextColor);
			toolbarTextShadowColor = json.optInt("toolbarTextShadowColor", toolbarTextShadowColor);
			toolbarBackground = json.optString("toolbarBackground", toolbarBackground);
			toolbarBackgroundV = json.optString("toolbarBackgroundV", toolbarBackgroundV);
			toolbarTabColor = json.optInt("toolbarTabColor", toolbarTabColor);
			textPrimaryColor = json.optInt("textPrimaryColor", textPrimaryColor);
			textPrimaryColorInverse = json.optInt("textPrimaryColorInverse", textPrimaryColorInverse);
			textSecondaryColor = json.optInt("textSecondaryColor", textSecondaryColor);
			textSecondaryInverseColor = json.optInt("textSecondaryColorInverse", textSecondaryInverseColor);
			textEmphasisColor = json.optInt("textEmphasisColor", textEmphasisColor);
			textHitBackgroundColor = json.optInt("textHitBackgroundColor", textHitBackgroundColor);
			scrollbarColor = json.optInt("scrollbarColor", scrollbarColor);
			scrollbarHighlightColor = json.optInt("scrollbarHighlightColor", scrollbarHighlightColor);
			loadSection(json, "listCategory", listCategoryStyle);
			listCategoryTextColor = json.optInt("listCategoryTextColor", listCategoryTextColor);
			listBackgroundColor = json.optInt("listBackgroundColor", listBackgroundColor);
			listDividerColor = json.optInt("listDividerColor", listDividerColor);
			listPopupBackgroundColor = json.optInt("listPopupBackgroundColor", listPopupBackgroundColor);
			// When the key is absent, the shadow takes the popup background colour just read, not
			// its own previous value.
			listPopupShadowColor = json.optInt("listPopupShadowColor", listPopupBackgroundColor);
			listPopupBorderColor = json.optInt("listPopupBorderColor", listPopupBorderColor);
			listActivatedBackgroundColor = json.optInt("listActivatedBackgroundColor", listActivatedBackgroundColor);
			cachedItemTextColor = json.optInt("cachedItemTextColor", cachedItemTextColor);
			unreadTextColor = json.optInt("unreadTextColor", unreadTextColor);
			unreadTextShadowColor = json.optInt("unreadTextShadowColor", unreadTextShadowColor);
			unreadBorderTopColor = json.optInt("unreadBorderTopColor", unreadBorderTopColor);
			unreadBorderBottomColor = json.optInt("unreadBorderBottomColor", unreadBorderBottomColor);
			unreadBackgroundTopColor = json.optInt("unreadBackgroundTopColor", unreadBackgroundTopColor);
			unreadBackgroundBottomColor = json.optInt("unreadBackgroundBottomColor", unreadBackgroundBottomColor);
			resHeaderTextColor = json.optInt("resHeaderTextColor", resHeaderTextColor);
			resBodyTextColor = json.optInt("resBodyTextColor", resBodyTextColor);
			loadSection(json, "resCategory", resCategoryStyle);
			resCategoryTextColor = json.optInt("resCategoryTextColor", resCategoryTextColor);
			resHeaderEmphasisColors[0] = json.optInt("resHeaderEmphasisTextColor", resHeaderEmphasisColors[0]);
			// Builds keys from the index plus one: i = 1 reads resHeaderEmphasisTextColor2, and i
			// = 4 reads resHeaderEmphasisTextColor5.
			for (int i = 1; i <= 4; i++) {
				resHeaderEmphasisColors[i] = json
						.optInt("resHeaderEmphasisTextColor" + (i + 1), resHeaderEmphasisColors[i]);
			}
			resHeaderBackgroundColor = json.optInt("resHeaderBackgroundColor", resHeaderBackgroundColor);
			resCheckedBackgroundColor = json.optInt("resCheckedBackgroundColor", resCheckedBackgroundColor);
			resMarkedBackgroundColor = json.optInt("resMarkedBackgroundColor", resMarkedBackgroundColor);
			resMark2BackgroundColor = json.optInt("resMark2BackgroundColor", resMark2BackgroundColor);
			resAnchorTextColor = json.optInt("resAnchorTextColor", resAnchorTextColor);
			resDividerColor = json.optInt("resDividerColor", resDividerColor);
			resReplyBackgroundColor = json.optInt("resReplyBackgroundColor", resReplyBackgroundColor);
			// The empty suffix reads linkTextColor and linkBackgroundColor; "2ch" reads
			// link2chTextColor, and so on.
			loadLinkColors(json, 0, "");
			loadLinkColors(json, 1, "2ch");
			loadLinkColors(json, 2, "Image");
			editTextColor = json.optInt("editTextColor", editTextColor);
			editBorderColors[0] = json.optInt("editBorderTopColor", editBorderColors[0]);
			editBorderColors[1] = json.optInt("editBorderBottomColor", editBorderColors[1]);
			editBackgroundColors[0] = json.optInt("editBackgroundShadowColor", editBackgroundColors[0]);
			editBackgroundColors[1] = json.optInt("editBackgroundColor", editBackgroundColors[1]);
			editHighlightBackgroundColor = json.optInt("editHighlightBackgroundColor", editHighlightBackgroundColor);
			// Reads ratingColor0 to ratingColor5, inclusive.
			for (int i = 0; i <= 5; i++) {
				ratingColors[i] = json.optInt("ratingColor" + i, ratingColors[i]);
			}
			density = json.optInt("density", density);
		} catch (Exception e) {
		}
	}

	/**
	 * Builds the key from "link", the suffix and the colour role; for example, s = "Image" reads
	 * linkImageTextColor. Absent keys keep the current entry.
	 */
	private void loadLinkColors(JSONObject json, int i, String s) {
		linkTextColors[i] = json.optInt("link" + s + "TextColor", linkTextColors[i]);
		linkBackgroundColors[i] = json.optInt("link" + s + "BackgroundColor", linkBackgroundColors[i]);
	}

	/**
	 * Sets the activity window's background from windowBackground, an image in the theme folder
	 * with optional #options. When there is no image, it uses windowBackgroundColor or black. How
	 * an image is shown depends on its gravity and tiling.
	 */
	public final void applyWindowBackground(Activity activity) {
		Window window = activity.getWindow();
		View decorView = window.getDecorView();
		int height = displayMetrics.heightPixels;
		// A null windowBackground yields null here, which leads to the colour branches.
		Drawable d = loadDrawable(windowBackground, displayMetrics.widthPixels, height, 0);
		if (d != null) {
			// Draws the bitmap pixel for pixel, without antialiasing or filtering.
			if (d instanceof BitmapDrawable) {
				((BitmapDrawable) d).setAntiAlias(false);
				((BitmapDrawable) d).setFilterBitmap(false);
			}
		}
		// A positioned image (gravity set, but not FILL) is layered over the window colour, so the
		// area the image leaves uncovered is painted.
		if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getGravity() != 0
				&& ((BitmapDrawable) d).getGravity() != Gravity.FILL) {
			Drawable[] layers = new Drawable[] { new ColorDrawable(windowBackgroundColor), d };
			window.setBackgroundDrawable(new LayerDrawable(layers));
		} else if (d instanceof BitmapDrawable
				&& (((BitmapDrawable) d).getTileModeX() != null || ((BitmapDrawable) d).getTileModeY() != null
						|| (((BitmapDrawable) d).getGravity() != 0 && ((BitmapDrawable) d).getGravity() != Gravity.FILL))) {
			// A tiled image fills the window by itself.
			window.setBackgroundDrawable(d);
		} else if (d instanceof BitmapDrawable && decorView instanceof FrameLayout) {
			// Untiled image: show it center-cropped behind the content
			ViewGroup viewGroup = (FrameLayout) decorView;
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			// Drops its drawable when detached, so the view stops holding the bitmap.
			ImageView imageView = new ImageView(activity) {
				@Override
				protected void onDetachedFromWindow() {
					setImageDrawable(null);
					super.onDetachedFromWindow();
				}
			};
			imageView.setImageDrawable(d);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Index 0 places the image beneath the decor view's existing children.
			viewGroup.addView(imageView, 0, layoutParams);
			// The window background is cleared so that only the image shows behind the content.
			window.setBackgroundDrawable(null);
		} else if (d instanceof BitmapDrawable) {
			// When the decor view is not a FrameLayout, the image becomes the window background
			// and is stretched to the window.
			window.setBackgroundDrawable(d);
		} else if (windowBackgroundColor != 0) {
			// The colour is forced opaque; for example, 0x80112233 becomes 0xFF112233.
			ColorDrawable color = new ColorDrawable(windowBackgroundColor | 0xff000000);
			window.setBackgroundDrawable(color);
		} else {
			// With neither an image nor a colour, the window is opaque black.
			ColorDrawable black = new ColorDrawable(0xff000000);
			window.setBackgroundDrawable(black);
		}
	}

	/**
	 * Prefers a "<resource name>.png" from the theme folder and otherwise falls back to
	 * defaultDrawableId. Only the built-in fallback is tinted, with color, or with
	 * toolbarTextColor when color is 0.
	 */
	public final Drawable loadIcon(int resourceId, int defaultDrawableId, int color) {
		Drawable drawable = null;
		// resourceNames exists only after loadFromFile has read a file, so without a theme file
		// the built-in drawable is used.
		if (resourceNames != null && resourceId != 0) {
			String name = resourceNames.get(resourceId, null);
			if (name != null) {
				String filename = name + ".png";
				Drawable loaded = loadDrawable(filename, displayMetrics.widthPixels, displayMetrics.heightPixels, density);
				if (loaded == null) {
					// Remembering the miss as null means later calls for this id skip the file
					// lookup, because the name then comes back null.
					if (resourceNames != null) {
						resourceNames.put(resourceId, null);
					}
				} else {
					drawable = loaded;
					if (resourceId == 3 || resourceId == 5) {
						Drawable stopIcon = loadDrawable("stop.png", displayMetrics.widthPixels,
								displayMetrics.heightPixels, density);
						if (stopIcon != null) {
							LevelListDrawable levelDrawable = new LevelListDrawable();
							levelDrawable.addLevel(0, 0, loaded);
							levelDrawable.addLevel(1, 1, stopIcon);
							drawable = levelDrawable;
						}
					}
				}
			}
		}

		boolean changed = false;
		if (drawable == null && defaultDrawableId != 0) {
			// The bookmark icon becomes a two-level drawable: level 0 is the normal icon and level
			// 1 is the "on" icon.
			if (defaultDrawableId == R.drawable.ic_bookmark) {
				LevelListDrawable levelDrawable = new LevelListDrawable();
				levelDrawable.addLevel(0, 0, resources.getDrawable(R.drawable.ic_bookmark).mutate());
				levelDrawable.addLevel(1, 1, resources.getDrawable(R.drawable.ic_bookmark_on).mutate());
				drawable = levelDrawable;
			} else {
				drawable = resources.getDrawable(defaultDrawableId);
			}
			changed = true;
		}
		// SRC_IN keeps the icon's shape and replaces its colour; mutate keeps the filter off other
		// drawables loaded from the same resource.
		if (drawable != null && changed) {
			if (color == 0) {
				color = toolbarTextColor;
			}
			drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
		}
		return drawable;
	}

	/**
	 * Returns the cached drawable for this name and size if there is one. Otherwise it splits off
	 * the #options, resolves the name against the theme file's folder, decodes the image and
	 * caches the result.
	 */
	public final Drawable loadDrawable(String filename, int width, int height, int targetDensity) {
		if (filename == null) {
			return null;
		}
		int screenWidth = width;
		int screenHeight = height;

		// Checked before themeFile, so an entry cached earlier is returned even if the theme file
		// has since been replaced.
		Drawable drawable = cacheGet(filename, screenWidth, screenHeight);
		if (drawable != null) {
			return drawable;
		}

		// Options such as #tile or #xhdpi follow the file name after '#'
		String actualFilename = filename;
		String fragment = null;
		// For example, "bg.png#tileX#top" gives the file "bg.png" and the options "#tileX#top".
		int fragmentIndex = filename.indexOf("#");
		if (fragmentIndex != -1) {
			fragment = filename.substring(fragmentIndex);
			actualFilename = filename.substring(0, fragmentIndex);
		}
		// Without a theme file there is no folder to resolve the name against.
		if (themeFile == null || themeFile.getParentFile() == null) {
			return null;
		}

		// The file name is taken relative to the theme file's folder.
		File file = new File(themeFile.getParentFile(), actualFilename);
		drawable = loadBitmapDrawable(file, screenWidth, screenHeight, fragment, targetDensity);
		cachePut(filename, drawable, screenWidth, screenHeight);
		return drawable;
	}

	/**
	 * Parses the #options: tiling, gravity, #fit and a source density. Tiled or positioned images
	 * are decoded at full size. Other images go to decodeBitmap, which subsamples them to the
	 * screen.
	 */
	private Drawable loadBitmapDrawable(File file, int screenWidth, int screenHeight, String fragment, int targetDensity) {
		boolean tileX = false;
		boolean tileY = false;
		int gravity = 0;
		boolean fit = false;
		if (fragment != null) {
			// "#tile" alone tiles both ways. It is checked only when neither #tileX nor #tileY is
			// present, because both of those also contain "#tile".
			tileX = fragment.contains("#tileX");
			tileY = fragment.contains("#tileY");
			if (!tileX && !tileY) {
				tileX = fragment.contains("#tile");
				tileY = tileX;
			}
			// Gravity flags combine; for example, "#right#bottom" pins the image to the
			// bottom-right corner.
			if (fragment.contains("#left")) {
				gravity |= Gravity.LEFT;
			}
			if (fragment.contains("#right")) {
				gravity |= Gravity.RIGHT;
			}
			if (fragment.contains("#bottom")) {
				gravity |= Gravity.BOTTOM;
			}
			if (fragment.contains("#top")) {
				gravity |= Gravity.TOP;
			}
			if (fragment.contains("#center")) {
				gravity |= Gravity.CENTER;
			}
			fit = fragment.contains("#fit");
			// Density options map to 480, 320, 240 or 160 dpi. "#xdpi" is accepted as a spelling
			// of #xhdpi. The first matching option in this order wins.
			if (fragment.contains("#xxhdpi")) {
				targetDensity = 480;
			} else if (fragment.contains("#xdpi") || fragment.contains("#xhdpi")) {
				targetDensity = 320;
			} else if (fragment.contains("#hdpi")) {
				targetDensity = 240;
			} else if (fragment.contains("#mdpi")) {
				targetDensity = 160;
			}
		}
		// Tiling and gravity need the bitmap at its decoded size, so the screen-based subsampling
		// is skipped.
		if (tileX || tileY || gravity != 0) {
			Drawable drawable = null;
			if (file.exists()) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = false;
				options.inDensity = targetDensity;
				options.inTargetDensity = displayMetrics.densityDpi;
				// A source density of 0 turns off density scaling, so the bitmap keeps its pixel
				// size.
				options.inScaled = targetDensity != 0;
				options.inPreferredConfig = MateApplication.intentDataDefaults;
				Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
				drawable = new BitmapDrawable(resources, bitmap);
			}
			if (drawable != null) {
				// A null tile mode leaves that axis untiled.
				Shader.TileMode tileX2 = tileX ? Shader.TileMode.REPEAT : null;
				Shader.TileMode tileY2 = tileY ? Shader.TileMode.REPEAT : null;
				((BitmapDrawable) drawable).setTileModeXY(tileX2, tileY2);
				((BitmapDrawable) drawable).setGravity(gravity);
			}
			return drawable;
		} else {
			return decodeBitmap(file, screenWidth, screenHeight, targetDensity, fit);
		}
	}

	/**
	 * Decodes in two passes: the first reads only the image bounds to choose a subsample factor,
	 * and the second decodes the pixels. With #fit, the result is rescaled to exactly cover the
	 * screen size.
	 */
	private Drawable decodeBitmap(File file, int screenWidth, int screenHeight, int targetDensity, boolean fit) {
		if (file.exists()) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getPath(), options);
			options.inJustDecodeBounds = false;
			// BitmapFactory leaves outWidth non-positive when the file cannot be decoded, and then
			// null is returned.
			if (options.outWidth > 0) {
				float scaleX = (options.outWidth / (float) screenWidth);
				float scaleY = (options.outHeight / (float) screenHeight);
				options.inDensity = targetDensity;
				options.inTargetDensity = displayMetrics.densityDpi;
				options.inScaled = targetDensity != 0;
				// The factor is the whole number of times the image is larger than the screen on
				// its less oversized side. For example, 2160 × 3840 on a 1080 × 1920 screen gives
				// 2. An image smaller than the screen gives 0, which BitmapFactory treats as 1.
				options.inSampleSize = (int) Math.floor(Math.min(scaleX, scaleY));
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
				if (bitmap != null) {
					// Scales by the larger of the two ratios so the image covers the target, and
					// crops from the top-left. For example, a 1000 × 1000 image on 1080 × 1920
					// scales by 1.92 to 1920 × 1920, and 840 px on the right are cut off.
					if (fit && (bitmap.getWidth() != screenWidth || bitmap.getHeight() != screenHeight)) {
						Matrix matrix = new Matrix();
						float sx = screenWidth / (float) bitmap.getWidth();
						float sy = screenHeight / (float) bitmap.getHeight();
						float scale = Math.max(sx, sy);
						matrix.setScale(scale, scale);
						Bitmap target = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
						// Density 0 marks the copy as having no density, so it is not rescaled
						// again for the screen.
						target.setDensity(0);
						Canvas canvas = new Canvas(target);
						synchronized (sFilterPaint) {
							sFilterPaint.setFilterBitmap(true);
							canvas.drawBitmap(bitmap, matrix, sFilterPaint);
						}
						// The source bitmap is freed once it has been drawn into the screen-sized
						// copy.
						bitmap.recycle();
						bitmap = target;
					}
					BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
					drawable.setTargetDensity(options.inTargetDensity);
					return drawable;
				}
			}
		}
		return null;
	}

	private Drawable cacheGet(String filename, int width, int height) {
		// For example, "bg.png#tile" at 1080 × 1920 gives the key "bg.png#tile_1080x1920", so the
		// same file at another size or with other options gets its own entry.
		String cacheKey = filename + "_" + width + "x" + height;
		return drawableLruCache.get(cacheKey);
	}

	private void cachePut(String filename, Drawable drawable, int width, int height) {
		String cacheKey = filename + "_" + width + "x" + height;
		drawableLruCache.put(cacheKey, drawable);
	}

	/**
	 * Reads "<prefix>LightColor" and the related keys into a colour set.
	 */
	private static void loadSection(JSONObject json, String prefix, SolidBackgroundDrawable.ColorSet colorSet) {
		colorSet.lightColor = json.optInt(prefix + "LightColor", colorSet.lightColor);
		// When a light colour is given, highlight and dark are first derived from it with
		// ColorUtils.lighten at +0.2 and -0.2. The explicit HighlightColor and DarkColor keys read
		// next still override them.
		if (json.has(prefix + "LightColor")) {
			colorSet.highlightColor = ColorUtils.lighten(colorSet.lightColor, 0.2F);
			colorSet.darkColor = ColorUtils.lighten(colorSet.lightColor, -0.2F);
		}
		colorSet.topBorderColor = json.optInt(prefix + "TopBorderColor", colorSet.topBorderColor);
		colorSet.highlightColor = json.optInt(prefix + "HighlightColor", colorSet.highlightColor);
		colorSet.darkColor = json.optInt(prefix + "DarkColor", colorSet.darkColor);
		colorSet.shadowColor = json.optInt(prefix + "ShadowColor", colorSet.shadowColor);
		colorSet.bottomBorderColor = json.optInt(prefix + "BottomBorderColor", colorSet.bottomBorderColor);
	}

	/**
	 * Applies the view-level styles first, then sets text colours and backgrounds according to the
	 * style attribute. Styles not listed keep what the layout set.
	 */
	public final void applyTextStyle(TextView tv, AttributeSet attrs) {
		applyViewStyle(tv, attrs);
		if (attrs == null) {
			return;
		}
		int styleId = attrs.getStyleAttribute();
		if (styleId == R.style.Widget_App_EditText) {
			tv.setBackgroundDrawable(getEditDrawable());
			tv.setTextColor(colorStateList3.get());
		} else if (styleId == R.style.Widget_App_TextView_DialogTitle) {
			tv.setTextColor(dialogTitleColor);
		} else if (styleId == R.style.Widget_App_TextView_TabFocused) {
			// The tab background is built once and stored in both cachedFocusDrawable and
			// cachedStateDrawable. The first tab view gets the stored instance itself, and later
			// ones get copies.
			Drawable bg = cachedStateDrawable;
			if (bg == null) {
				Drawable d = cachedFocusDrawable;
				if (d != null) {
					d = (StateListDrawable) d.getConstantState().newDrawable();
				} else {
					BorderDrawable focusDrawable = new BorderDrawable(0.0F, 0.0F, focusedColors);
					// Pressed colors with the alpha replaced by 0x70
					int focusColor = pressedColors[0] & 0xffffff | 0x70000000;
					int focusColor2 = pressedColors[1] & 0xffffff | 0x70000000;
					GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
							new int[] { focusColor, focusColor2 });
					float density = densityScale;
					GravityDrawable buttonDrawable = new GravityDrawable(Math.round(density * 6.0F),
							tabIndicatorColor, Gravity.BOTTOM);
					StateListDrawable stateListDrawable = new StateListDrawable();
					// Selected and pressed shows the pressed gradient with the 6 dp bottom
					// indicator over it. This entry has to come first, because STATE_PRESSED or
					// STATE_SELECTED alone would otherwise match.
					stateListDrawable.addState(STATE_SELECTED_PRESSED, new LayerDrawable(new Drawable[] {
							gradient, buttonDrawable }));
					stateListDrawable.addState(STATE_PRESSED, gradient);
					stateListDrawable.addState(STATE_FOCUSED, focusDrawable);
					stateListDrawable.addState(STATE_SELECTED, buttonDrawable);
					cachedFocusDrawable  = stateListDrawable;
					d = stateListDrawable;
				}
				cachedStateDrawable  = d;
				bg = d;
			} else {
				bg = bg.getConstantState().newDrawable();
			}
			tv.setBackgroundDrawable(bg);
			// Checked or selected tabs use the tab bar text colour, and the others use the
			// inactive colour; the list is built once per theme.
			if (cachedTextColors == null) {
				cachedTextColors  = new ColorStateList(
						new int[][] {
								STATE_CHECKED, STATE_SELECTED, STATE_EMPTY },
						new int[] {
								tabbarTextColor, tabbarTextColor, tabbarInactiveTextColor });
			}
			tv.setTextColor(cachedTextColors);
		} else if (styleId == R.style.Widget_App_TextView_Secondary) {
			tv.setTextColor(textSecondaryColor);
		} else if (styleId == R.style.Widget_App_TextButton) {
			tv.setTextColor(mainColor);
		} else if (styleId == R.style.Widget_App_TextView_Primary || styleId == R.style.Widget_App_TextView_Primary_Large) {
			tv.setTextColor(textPrimaryColor);
		} else if (styleId == R.style.Widget_App_CheckedTextView) {
			tv.setTextColor(colorStateList3.get());
		} else if (styleId == R.style.Widget_App_TextView_Small) {
			tv.setTextColor(textSecondaryColor);
		} else if (styleId == R.style.Widget_App_TextView_SmallButton) {
			tv.setTextColor(textSecondaryColor);
			tv.setBackgroundDrawable(getPressedDrawable());
		} else if (styleId == R.style.Widget_App_TextView_Tab) {
			tv.setTextColor(textPrimaryColor);
			tv.setBackgroundDrawable(getTabDrawable());
		} else if (styleId == R.style.Widget_App_TextView_Accent) {
			tv.setTextColor(mainColor);
		} else if (styleId == R.style.Widget_App_TextView_Hint) {
			tv.setTextColor(colorStateList5.get());
		}
	}

	/**
	 * Sets the list's selector, its dividers, background and scroll bar, and its fast-scroll and
	 * friction behaviour from the style attribute and user preferences. A missing attrs counts as
	 * no style.
	 */
	public final void applyListStyle(ListView lv, AttributeSet attrs) {
		int styleId = 0;
		if (attrs != null) {
			styleId = attrs.getStyleAttribute();
		}
		// The main list draws its selector on top of the rows, the ripple style uses the plain
		// ripple, and all other lists use the tab drawable.
		if (styleId == R.style.Widget_App_ListView_Main) {
			lv.setSelector(getTabPressedDrawable());
			lv.setDrawSelectorOnTop(true);
		} else if (styleId == R.style.Widget_App_ListView_Ripple) {
			lv.setSelector(getRippleDrawable());
		} else {
			lv.setSelector(getTabDrawable());
		}
		if (styleId == R.style.Widget_App_ListView_Main || styleId == R.style.Widget_App_ListView_Plain
				|| styleId == R.style.Widget_App_ListView_Dialog || styleId == R.style.Widget_App_ListView_Menu || styleId == R.style.Widget_App_ListView_Background) {
			// These lists draw in a software layer unless the hardware acceleration preference is
			// on.
			if (!Prefs.getBooleanPref(Prefs.enableHardwareAcceleration)) {
				lv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
			// The main list has no dividers. Menus use menuDividerColor, and the other listed
			// styles use listDividerColor. A colour of 0 means a divider height of 0.
			if (styleId != R.style.Widget_App_ListView_Main) {
				if (styleId == R.style.Widget_App_ListView_Menu) {
					if (menuDividerColor != 0) {
						lv.setDivider(new ColorDrawable(menuDividerColor));
						lv.setDividerHeight(dividerHeight);
					} else {
						lv.setDividerHeight(0);
					}
				} else {
					if (listDividerColor != 0) {
						lv.setDivider(new ColorDrawable(listDividerColor));
						lv.setDividerHeight(dividerHeight);
					} else {
						lv.setDividerHeight(0);
					}
				}
			} else {
				lv.setDividerHeight(0);
			}
			// The Background style keeps the background its layout gave it.
			if (styleId != R.style.Widget_App_ListView_Background) {
				lv.setBackgroundColor(listBackgroundColor);
			}
		}
		// scrollBarDrawable must already hold a ScrollBarDrawable; each list gets its own copy of
		// it.
		ScrollBarDrawable scrollBar = (ScrollBarDrawable) scrollBarDrawable.getConstantState().newDrawable();
		if (lv instanceof ShortcutListView) {
			((ShortcutListView) lv).setScrollBarDrawable(scrollBar);
		} else {
			PanelAnimator.attach(lv, scrollBar);
		}
		lv.setVerticalScrollbarPosition(
				Prefs.getBooleanPref(Prefs.scrollbarLeft) ? View.SCROLLBAR_POSITION_LEFT : View.SCROLLBAR_POSITION_RIGHT);
		boolean fastScroll = styleId != R.style.Widget_App_ListView_Menu
				&& Prefs.getBooleanPref(Prefs.fastScroll);
		// && binds before ||, so fast scroll is off for the main list when the radar scroll bar is
		// on, and also whenever fastScroll is false (menus, or the preference is off).
		if (styleId == R.style.Widget_App_ListView_Main && Prefs.getBooleanPref(Prefs.radarScrollBar) || !fastScroll) {
			lv.setFastScrollEnabled(false);
			// With fast scroll off, the plain scroll bar stays visible when the scrollbarVisible
			// preference is set.
			lv.setScrollbarFadingEnabled(!Prefs.getBooleanPref(Prefs.scrollbarVisible));
		} else {
			lv.setFastScrollEnabled(true);
			lv.setScrollbarFadingEnabled(true);
			lv.setFastScrollAlwaysVisible(Prefs.getBooleanPref(Prefs.scrollbarVisible));
		}
		// Divides the platform friction by the preference, so a value of 2 halves the friction and
		// flings travel farther. A value of 0 or below keeps the default.
		int scrollFriction = Prefs.getIntPref(Prefs.scrollFriction);
		if (scrollFriction > 0) {
			lv.setFriction(ViewConfiguration.getScrollFriction() / scrollFriction);
		}
	}

	/**
	 * attrs must not be null, because its style attribute is read straight away.
	 */
	public final void applyEditStyle(EditText editText, AttributeSet attrs) {
		int styleId = attrs.getStyleAttribute();
		if (styleId == R.style.Widget_App_EditText) {
			editText.setBackgroundDrawable(getEditDrawable());
			editText.setTextColor(colorStateList3.get());
		} else if (styleId != R.style.Widget_App_EditText_Bordered) {
			// The background is replaced only when the view already has one, so a layout that
			// removed the background keeps none.
			if (editText.getBackground() != null) {
				editText.setBackgroundDrawable(getInsetDrawable());
			}
			editText.setTextColor(editTextColor);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			// setTextCursorDrawable exists from API 29. The cursor is a 2 dp bar in the main
			// colour.
			editText.setTextCursorDrawable(new SolidColorDrawable2(mainColor, Math.round(densityScale * 2.0F)));
		}
	}

	/**
	 * Replaces the bar's progress drawable and tints it: filled stars in primary text, the empty
	 * track at 20% alpha (30% while pressed), and no secondary progress.
	 */
	public final void applyRatingStyle(RatingBar rb) {
		Drawable progress = rb.getResources().getDrawable(R.drawable.rating_progress);
		rb.setProgressDrawableTiled(progress);
		int[] emptyState = new int[0];
		ColorStateList color = new ColorStateList(new int[][] {
				new int[] { android.R.attr.state_pressed }, emptyState }, new int[] {
				ColorUtils.scaleAlpha(textPrimaryColor, 0.3F),
				ColorUtils.scaleAlpha(textPrimaryColor, 0.2F) });
		rb.setProgressBackgroundTintList(color);
		rb.setProgressTintList(ColorStateList.valueOf(textPrimaryColor));
		rb.setSecondaryProgressTintList(ColorStateList.valueOf(0));
	}

	/**
	 * attrs must not be null. With ripples on, an image in the Ripple style is hidden but still
	 * takes its space.
	 */
	public final void applyImageStyle(ImageView iv, AttributeSet attrs) {
		int styleId = attrs.getStyleAttribute();
		applyViewStyle(iv, attrs);
		if (styleId == R.style.Widget_App_ImageView_Ripple && enableRipple) {
			iv.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * attrs must not be null. Only these four styles change the background; any other style leaves
	 * the view as inflated.
	 */
	public final void applyViewStyle(View view, AttributeSet attrs) {
		int styleId = attrs.getStyleAttribute();
		if (styleId == R.style.Widget_App_View_TitleBar) {
			view.setBackgroundColor(dialogTitleColor);
		} else if (styleId == R.style.Widget_App_View_Ripple) {
			Drawable drawable = getRippleDrawable();
			view.setBackgroundDrawable(drawable);
		} else if (styleId == R.style.Widget_App_View_Pressed) {
			Drawable drawable = getPressedDrawable();
			view.setBackgroundDrawable(drawable);
		} else if (styleId == R.style.Widget_App_View_Layered) {
			// The Layered style gets its own copy of the layerFactory drawable.
			view.setBackgroundDrawable(layerFactory.get().getConstantState().newDrawable());
		}
	}

	/**
	 * The rounded edit background: gradient rings with the edit border colours, pressed and
	 * focused colours over the edit fill, and a 2.5 dp inset. The first call returns the stored
	 * instance itself, and later calls return copies.
	 */
	public final Drawable getInsetDrawable() {
		Drawable drawable = cachedTabBackground;
		if (drawable == null) {
			float density = displayMetrics.density;
			int[] radiusPx = new int[] { Math.round(8.0F * density), Math.round(6.0F * density) };
			// The stroke is one dp, rounded, and at least 1 px; at density 2.625 it is 3 px.
			float strokeWidth = Math.max(1, Math.round(density));
			float radius = strokeDp * density;
			Drawable normalDrawable = new GradientRingDrawable(radiusPx, strokeWidth, radius, editBorderColors,
					editBackgroundColors);
			Drawable pressedDrawable = new GradientRingDrawable(radiusPx, strokeWidth, radius, pressedColors,
					editBackgroundColors);
			Drawable focusDrawable = new GradientRingDrawable(radiusPx, strokeWidth, radius, focusedColors,
					editBackgroundColors);
			StateListDrawable states = new StateListDrawable();
			states.addState(STATE_PRESSED, pressedDrawable);
			states.addState(STATE_FOCUSED, focusDrawable);
			states.addState(STATE_EMPTY, normalDrawable);
			// At density 2.625 the inset is round(6.5625) = 7 px on each side.
			int px = Math.round(density * 2.5F);
			drawable = new InsetDrawable(states, px, px, px, px);
			cachedTabBackground = drawable;
			return drawable;
		}
		return drawable.getConstantState().newDrawable();
	}

	/**
	 * Selector with a pressed tint and focus borders, and nothing drawn at rest. With ripples on,
	 * it is wrapped in a ripple.
	 */
	public final Drawable getTabDrawable() {
		if (cachedBackgroundDrawable == null) {
			// This local holds the width of two dp in pixels, used for the border.
			float density = displayMetrics.density * 2.0F;
			BorderDrawable d1 = new BorderDrawable(density, 0.0F, focusedColors);
			BorderDrawable d2 = new BorderDrawable(density, 0.0F, focusedTintColors);
			GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
					new int[] { ColorUtils.scaleAlpha(pressedColors[0], 0.3F),
							ColorUtils.scaleAlpha(pressedColors[1], 0.3F) });
			StateListDrawable stateListDrawable = new StateListDrawable();
			// Pressed comes first. Focused with window focus uses focusedColors, and focused
			// without window focus uses focusedTintColors. No entry matches an idle view, so it
			// draws nothing.
			stateListDrawable.addState(STATE_PRESSED, gradient);
			stateListDrawable.addState(STATE_FOCUSED_WINDOW, d1);
			stateListDrawable.addState(STATE_FOCUSED, d2);
			cachedBackgroundDrawable  = wrapRipple(stateListDrawable, 0);
		}
		return cachedBackgroundDrawable.getConstantState().newDrawable();
	}

	public final Drawable getRippleDrawable() {
		if (cachedRippleDrawable == null) {
			// The opaque mask lets the ripple cover the view's whole bounds.
			ThumbnailStateDrawable mask = new ThumbnailStateDrawable(0xff000000);
			int rippleColor = ColorUtils.scaleAlpha(textPrimaryColor, 0.15F);
			ColorStateList color = new ColorStateList(
					new int[][] {
							STATE_PRESSED, STATE_FOCUSED, STATE_EMPTY },
					new int[] {
							rippleColor,
							ColorUtils.scaleAlpha(textPrimaryColor, 0.2F),
							rippleColor });
			cachedRippleDrawable  = new RippleDrawable(color, null, mask);
			StateListDrawable list = new StateListDrawable();
			// An activated view gets a 10% accent tint under the ripple layer.
			list.addState(STATE_ACTIVATED, new ThumbnailStateDrawable(ColorUtils.scaleAlpha(accentTextColor, 0.1F)));
			cachedRippleDrawable  = new LayerDrawable(new Drawable[] { list, cachedRippleDrawable });
		}
		return cachedRippleDrawable.getConstantState().newDrawable();
	}

	/**
	 * Returns base unchanged when ripples are off. Otherwise it adds a ripple with a white mask,
	 * which bounds the ripple to the view's rectangle. Mode 1 takes the ripple colour from the
	 * tool bar; any other mode takes it from pressedColors.
	 */
	final Drawable wrapRipple(Drawable base, int mode) {
		if (!enableRipple) {
			return base;
		}
		int rippleColor;
		if (mode != 1) {
			rippleColor = ColorUtils.scaleAlpha(pressedColors[0], 0.3F);
		} else if (Color.alpha(toolbarTabColor) != 0) {
			rippleColor = toolbarTabColor;
		} else {
			rippleColor = ColorUtils.scaleAlpha(toolbarTextColor, 0.5F);
		}
		// Checked views get a transparent ripple. A view that is both checked and pressed still
		// matches STATE_PRESSED first.
		ColorStateList color = new ColorStateList(new int[][] {
				STATE_PRESSED, STATE_FOCUSED, STATE_CHECKED, STATE_EMPTY }, new int[] {
				rippleColor,
				rippleColor,
				Color.TRANSPARENT,
				Color.TRANSPARENT });
		return new RippleDrawable(color, base, new ColorDrawable(Color.WHITE));
	}

	/**
	 * Built the same way as getTabDrawable but kept in its own cache; applyListStyle uses it for
	 * the main list's selector.
	 */
	public final Drawable getTabPressedDrawable() {
		if (cachedPressedDrawable == null) {
			float density = displayMetrics.density * 2.0F;
			BorderDrawable d1 = new BorderDrawable(density, 0.0F, focusedColors);
			BorderDrawable d2 = new BorderDrawable(density, 0.0F, focusedTintColors);
			GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
					new int[] {
							ColorUtils.scaleAlpha(pressedColors[0], 0.3F),
							ColorUtils.scaleAlpha(pressedColors[1], 0.3F) });
			StateListDrawable stateListDrawable = new StateListDrawable();
			stateListDrawable.addState(STATE_PRESSED, gradient);
			stateListDrawable.addState(STATE_FOCUSED_WINDOW, d1);
			stateListDrawable.addState(STATE_FOCUSED, d2);
			cachedPressedDrawable = wrapRipple(stateListDrawable, 0);
		}
		return cachedPressedDrawable.getConstantState().newDrawable();
	}

	/**
	 * Rounded background built from the unread border and unread background colour pairs, with 6
	 * dp and 2 dp measures. The first call returns the stored instance itself.
	 */
	public final Drawable getGradientDrawable() {
		Drawable drawable = cachedGradientDrawable;
		if (drawable == null) {
			float density = displayMetrics.density;
			float px1 = density * 6.0F;
			float px2 = density * 2.0F;
			int[] radii = new int[] { (int) px1, (int) px2, (int) px1, (int) px2 };
			int[] strokeColors = { unreadBorderTopColor, unreadBorderBottomColor };
			int[] fillColors = { unreadBackgroundTopColor, unreadBackgroundBottomColor };
			drawable = new GradientStrokeDrawable(radii, px2, px1, strokeColors, fillColors);
			cachedGradientDrawable  = drawable;
		} else {
			drawable = drawable.getConstantState().newDrawable();
		}
		return drawable;
	}

	/**
	 * Background for Check image buttons: the pressed gradient, a two-dp focus border, or the tool
	 * bar tab colour when checked, in that order. It goes through wrapRipple in mode 1.
	 */
	public final Drawable getCheckDrawable() {
		if (cachedTabDrawable == null) {
			float density = displayMetrics.density;
			BorderDrawable focusDrawable = new BorderDrawable(density * 2.0F, 0.0F, focusedColors);
			GradientDrawable pressedDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
					pressedGradientColors);
			GradientDrawable checkedDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
					new int[] { toolbarTabColor, toolbarTabColor });
			StateListDrawable s = new StateListDrawable();
			s.addState(STATE_PRESSED, pressedDrawable);
			s.addState(STATE_FOCUSED, focusDrawable);
			s.addState(STATE_CHECKED, checkedDrawable);
			cachedTabDrawable  = wrapRipple(s, 1);
		}
		return cachedTabDrawable.getConstantState().newDrawable();
	}

	public final Drawable getListDrawable() {
		Drawable drawable = cachedListDrawable;
		if (drawable == null) {
			// The pixel width passed to the solid background, at least 1 px.
			int blur = (int) minDensity;
			int[] colorSet = { 0, 0, 0, 0, 0, resDividerColor };
			drawable = new SolidBackgroundDrawable(blur, colorSet, 0, false);
			cachedListDrawable  = drawable;
		} else {
			drawable = drawable.getConstantState().newDrawable();
		}
		return drawable;
	}

	public final Drawable getSecondaryDrawable() {
		Drawable drawable = cachedSecondaryDrawable;
		if (drawable == null) {
			int blur = (int) minDensity;
			// The category background sits in a state list whose only entry is STATE_EMPTY, so it
			// shows in every state.
			SolidBackgroundDrawable normal = new SolidBackgroundDrawable(blur, resCategoryStyle, 0, false);
			StateListDrawable s = new StateListDrawable();
			s.addState(STATE_EMPTY, normal);
			cachedSecondaryDrawable  = s;
			return s;
		} else {
			return drawable.getConstantState().newDrawable();
		}
	}

	public final Drawable getCategoryDrawable() {
		Drawable drawable = cachedCategoryDrawable;
		if (drawable == null) {
			int blur = (int) minDensity;
			// A solid bar in the tab bar's colour set; the first call returns the stored instance
			// itself.
			drawable = new SolidBackgroundDrawable(blur, tabbarStyle, 0, false);
			cachedCategoryDrawable  = drawable;
		} else {
			drawable = drawable.getConstantState().newDrawable();
		}
		return drawable;
	}

	public final Drawable getTabLayersDrawable() {
		Drawable drawable = cachedTabLayers;
		if (drawable == null) {
			int blur = (int) minDensity;
			SolidBackgroundDrawable normal = new SolidBackgroundDrawable(blur, listCategoryStyle, 0, false);
			BorderDrawable focus = new BorderDrawable(densityScale * 2.0F, 0.0F, focusedColors);
			GradientDrawable pressed = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
					ColorUtils.scaleAlpha(pressedColors[0], 0.3F), ColorUtils.scaleAlpha(pressedColors[1], 0.3F) });
			StateListDrawable s = new StateListDrawable();
			// Pressed adds a 30% pressed gradient over the list category background. Selected adds
			// a two-dp focus border. One normal instance serves all three entries.
			s.addState(STATE_PRESSED, new LayerDrawable(new Drawable[] {
					normal,
					pressed }));
			s.addState(STATE_SELECTED, new LayerDrawable(new Drawable[] { normal, focus }));
			s.addState(STATE_EMPTY, normal);
			cachedTabLayers  = s;
			return s;
		} else {
			return drawable.getConstantState().newDrawable();
		}
	}

	public final GravityDrawable getInsetDrawableForTab() {
		GravityDrawable inset = cachedInsetDrawable;
		if (inset == null) {
			// Its size comes from the progress_inset dimension; later calls return copies.
			inset = new GravityDrawable(resources.getDimensionPixelSize(R.dimen.progress_inset));
			cachedInsetDrawable  = inset;
			return inset;
		} else {
			return (GravityDrawable) inset.getConstantState().newDrawable();
		}
	}

	/**
	 * A ripple with no content, so nothing is drawn at rest. It is 20% of primary text when
	 * pressed and 15% when focused, and the rounded shadow drawable is its mask.
	 */
	public final Drawable getPressedDrawable() {
		if (cachedRipple2Drawable == null) {
			float density = displayMetrics.density;
			int[] radiusPx = new int[] { (int) (4.0F * density),
					(int) (6.0F * density) };

			Drawable shapePressedDrawable = new ShadowDrawable(radiusPx,
					(strokeDp * density), 0xff000000);
			ColorStateList color = new ColorStateList(
					new int[][] {
							STATE_PRESSED, STATE_FOCUSED, STATE_EMPTY },
					new int[] {
							ColorUtils.scaleAlpha(textPrimaryColor, 0.2F),
							ColorUtils.scaleAlpha(textPrimaryColor, 0.15F),
							0 });

			RippleDrawable r = new RippleDrawable(color, null, shapePressedDrawable);
			cachedRipple2Drawable  = r;
		}
		return cachedRipple2Drawable.getConstantState().newDrawable();
	}

	public final Drawable getCheckedRipple() {
		if (cachedCheckedRipple == null) {
			ColorStateList color = new ColorStateList(new int[][] {
					STATE_PRESSED, STATE_FOCUSED }, new int[] {
					ColorUtils.scaleAlpha(textPrimaryColor, 0.2F),
					ColorUtils.scaleAlpha(textPrimaryColor, 0.15F) });

			// Ripple with neither content nor mask, coloured for pressed and focused only; check
			// boxes and radio buttons use it.
			cachedCheckedRipple  = new RippleDrawable(color, null, null);
		}
		return cachedCheckedRipple.getConstantState().newDrawable();
	}

	/**
	 * Picks the light or dark divider resource. When dialogBackgroundColor is non-zero, it places
	 * divider_toolbar beneath the divider and tints the upper layer with that colour on every
	 * call.
	 */
	public final Drawable getDividerDrawable() {
		Drawable drawable = cachedDividerDrawable;
		if (drawable == null) {
			if (isLightTheme) {
				drawable = resources.getDrawable(R.drawable.divider_light);
			} else {
				drawable = resources.getDrawable(R.drawable.divider_dark);
			}
			if (dialogBackgroundColor != 0) {
				Drawable toolbarDivider = resources.getDrawable(R.drawable.divider_toolbar);
				Drawable[] layers = new Drawable[] { toolbarDivider, drawable };
				drawable = new LayerDrawable(layers);
			}
			// Layered drawables are not cached on Samsung devices
			if (!Build.MANUFACTURER.equalsIgnoreCase("samsung") || !(drawable instanceof LayerDrawable)) {
				cachedDividerDrawable  = drawable;
			}
		} else {
			drawable = drawable.getConstantState().newDrawable();
		}
		// Runs on copies too, so each returned layered divider carries the current dialog
		// background colour.
		if (drawable instanceof LayerDrawable) {
			((LayerDrawable) drawable).getDrawable(1).setColorFilter(dialogBackgroundColor, PorterDuff.Mode.SRC_IN);
		}
		return drawable;
	}

	public final Drawable getProgressDrawable() {
		// Takes the platform Material indeterminate spinner from the app theme and tints it with
		// progressBarPrimaryColor.
		int[] attrs = new int[] { android.R.attr.indeterminateDrawable };
		TypedArray array = themeContext.getTheme().obtainStyledAttributes(android.R.style.Widget_Material_ProgressBar,
				attrs);
		Drawable drawable;
		try {
			drawable = array.getDrawable(0);
			if (drawable != null) {
				drawable.setTint(progressBarPrimaryColor);
				return drawable;
			}
		} finally {
			// The typed array is recycled before the method leaves, including on the early return.
			array.recycle();
		}
		// When the platform gives no drawable, two spinner layers rotate instead: the outer one
		// from 0° to 1080° and the inner one from 720° back to 0°.
		drawable = new RotatingDrawable(new Drawable[] {
				resources.getDrawable(R.drawable.spinner_outer),
				resources.getDrawable(R.drawable.spinner_inner) }, new float[][] {
				{ 0.0F, 1080.0F }, { 720.0F, 0.0F } });
		return drawable;
	}

	public static RelativeSizeSpan getSmallSizeSpan() {
		// A new span at 80% of the surrounding text size on each call.
		return new RelativeSizeSpan(0.8f);
	}

	private Drawable getEditDrawable() {
		Drawable drawable = cachedEditDrawable;
		if (drawable == null) {
			float density = displayMetrics.density;
			int[] radiusPx = { Math.round(4.0F * density),
					Math.round(8.0F * density) };
			float thickWidth = Math.round(2.0F * density);
			float thinWidth = Math.round(density);
			// Rounded strokes: 2 dp in the main colour when focused, 1 dp in the accent colour
			// otherwise, each at 30% alpha when disabled.
			InsetStrokeDrawable focusedDrawable = new InsetStrokeDrawable(radiusPx, thickWidth, mainColor);
			InsetStrokeDrawable enabledDrawable = new InsetStrokeDrawable(radiusPx, thinWidth, accentTextColor);
			InsetStrokeDrawable focusedDisabledDrawable = new InsetStrokeDrawable(radiusPx, thickWidth,
					ColorUtils.scaleAlpha(mainColor, 0.3F));
			InsetStrokeDrawable disabledDrawable = new InsetStrokeDrawable(radiusPx, thinWidth,
					ColorUtils.scaleAlpha(accentTextColor, 0.3F));
			StateListDrawable states = new StateListDrawable();
			// A focused and enabled view matches first; a focused disabled view gets the faded
			// thick stroke; then enabled; and STATE_EMPTY catches disabled views.
			states.addState(STATE_FOCUSED_ENABLED, focusedDrawable);
			states.addState(STATE_FOCUSED, focusedDisabledDrawable);
			states.addState(STATE_ENABLED, enabledDrawable);
			states.addState(STATE_EMPTY, disabledDrawable);
			cachedEditDrawable  = states;
			return states;
		} else {
			drawable = drawable.getConstantState().newDrawable();
		}
		return drawable;
	}

	/**
	 * Tints a resource drawable. A width or height of 0 means the drawable's intrinsic size.
	 */
	public final Drawable getTintedDrawable(int resid, int tintColor, int width, int height) {
		Drawable drawable = resources.getDrawable(resid);
		if (width == 0) {
			width = drawable.getIntrinsicWidth();
		}
		if (height == 0) {
			height = drawable.getIntrinsicHeight();
		}
		// A vector at its own size is tinted in place, without rasterizing; mutate keeps the tint
		// off other drawables loaded from the same resource. At any other size, the icon is drawn
		// into a bitmap.
		if (drawable instanceof VectorDrawable
				&& width == drawable.getIntrinsicWidth() && height == drawable.getIntrinsicHeight()) {
			drawable.mutate().setTint(tintColor);
			return drawable;
		}
		Bitmap iconBitmap = drawableToBitmap(drawable, tintColor, width, height);
		drawable = new BitmapDrawable(themeContext.getResources(), iconBitmap);
		return drawable;
	}

	final Bitmap drawableToBitmap(Drawable drawable, int color, int width, int height) {
		// A width of 0 switches both sides to the intrinsic size and ignores the height passed in.
		if (width == 0) {
			width = drawable.getIntrinsicWidth();
			height = drawable.getIntrinsicHeight();
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// SRC_IN keeps the drawable's shape and paints it in a single colour. The filter is set on
		// the drawable passed in.
		drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		// Tags the bitmap with the screen density so that a BitmapDrawable shows it at its pixel
		// size.
		bitmap.setDensity(displayMetrics.densityDpi);
		return bitmap;
	}

	public final boolean hasFileChanged() {
		// Tells whether the theme file's modification time differs from the one recorded at load.
		// For example, a file that was missing at load time and appears later counts as changed,
		// because the recorded time stayed 0.
		return themeFile != null && themeFile.exists()
				&& themeFile.canRead()
				&& (fileModifiedTime != themeFile.lastModified());
	}

	public static ThemeStyle from(Context context) {
		// An activity of type BaseActivity2 carries its own theme. Any other context gets the
		// application's active one.
		return context instanceof BaseActivity2
			? ((BaseActivity2) context).appTheme
			: MateApplication.from(context).getActiveBackend();
	}

	public final Drawable getArrowDrawable(boolean down) {
		// Returns a new, untinted drawable on each call.
		if (down) {
			return resources.getDrawable(R.drawable.ic_arrow_down);
		} else {
			return resources.getDrawable(R.drawable.ic_arrow_up);
		}
	}

	/**
	 * Spreads five colors over eight slots: c1, c2, c2, c3, c3, c4, c4, c5. Each slot gets a
	 * LinkStyle with no background.
	 */
	public static final class ColorTable {
		public final LinkStyle[] parcelizers;
		public final int[] colors;

		public ColorTable(int color1, int color2, int color3, int color4, int color5) {
			int[] someColors = new int[] { color1, color2, color2, color3, color3, color4, color4,
					color5 };
			LinkStyle[] styles = new LinkStyle[8];
			for (int i = 0; i < 8; i++) {
				styles[i] = new LinkStyle(someColors[i], 0, 0);
			}
			this.parcelizers = styles;
			this.colors = someColors;
		}
	}

	public static final class ThemeInflater implements LayoutInflater.Factory {
		private SettingsHolder.PrefsCache themeRef;

		public ThemeInflater(Context context) {
			themeRef = MateApplication.from(context).getWriteHandler();
		}

		@Override
		public final View onCreateView(final String name, Context context, final AttributeSet attrs) {
			// A null return lets the inflater create the view itself, so views outside this
			// application, or without a theme, are inflated unstyled.
			if (!(context.getApplicationContext() instanceof MateApplication)) {
				return null;
			}
			ThemeStyle theme = ThemeStyle.from(context);
			if (theme == null) {
				return null;
			}
			int id;
			// Framework widgets arrive as short tag names. App widgets arrive as full class names
			// and are handled in the default branch.
			switch (name) {
			case "RatingBar": {
				// Keeps the latest listener so it can be put back after a cancelled touch.
				RatingBar rb = new RatingBar(context, attrs) {
					private OnRatingBarChangeListener changeListener;

					@Override
					public final boolean onTouchEvent(MotionEvent event) {
						// Do not report rating changes for a cancelled touch
						if (event.getAction() == MotionEvent.ACTION_CANCEL) {
							// The listener is removed before super handles the event, which is
							// what keeps the cancel from being reported.
							super.setOnRatingBarChangeListener(null);
						} else {
							super.setOnRatingBarChangeListener(changeListener);
						}
						return super.onTouchEvent(event);
					}

					@Override
					public final void setOnRatingBarChangeListener(OnRatingBarChangeListener l) {
						changeListener = l;
						super.setOnRatingBarChangeListener(l);
					}
				};
				theme.applyRatingStyle(rb);
				return rb;
			}
			case "CheckedTextView": {
				CheckMarkLeftTextView ctv = new CheckMarkLeftTextView(context, attrs);
				theme.applyTextStyle(ctv, attrs);
				if (attrs != null) {
					id = attrs.getStyleAttribute();
					// Both CheckedTextView styles put the checkFactory mark on the left.
					if (id == R.style.Widget_App_CheckedTextView) {
						ctv.setCheckMarkLeft();
						ctv.setCheckMarkDrawable(theme.checkFactory.get().getConstantState().newDrawable());
					} else if (id == R.style.Widget_App_CheckedTextView_Left) {
						ctv.setCheckMarkLeft();
						ctv.setCheckMarkDrawable(theme.checkFactory.get().getConstantState().newDrawable());
					}
				}
				return ctv;
			}
			case "MultiAutoCompleteTextView": {
				MultiAutoCompleteTextView etv = new MultiAutoCompleteTextView(context, attrs);
				theme.applyEditStyle(etv, attrs);
				return etv;
			}
			case "TextView": {
				ThemedTextView tv = new ThemedTextView(context, attrs);
				theme.applyTextStyle(tv, attrs);
				// Preference titles and summaries are allowed to wrap, and the text is set again
				// after the change.
				if (context instanceof PreferenceActivity) {
					id = tv.getId();
					if (id == android.R.id.summary || id == android.R.id.title) {
						tv.setSingleLine(false);
						tv.setText(tv.getText());
					}
				}
				return tv;
			}
			case "ImageButton": {
				ImageButton button = new ImageButton(context, attrs);
				// attrs must not be null here, because its style attribute is read directly.
				id = attrs.getStyleAttribute();
				theme.applyImageStyle(button, attrs);
				if (id == R.style.Widget_App_ImageButton_Check) {
					button.setBackgroundDrawable(theme.getCheckDrawable());
				}
				return button;
			}
			case "TabWidget": {
				TabWidget tabs = new TabWidget(context, attrs);
				theme.applyViewStyle(tabs, attrs);
				return tabs;
			}
			case "View": {
				View v = new View(context, attrs);
				theme.applyViewStyle(v, attrs);
				return v;
			}
			case "RadioButton": {
				AppCompatRadioButton radioButton = new AppCompatRadioButton(context, attrs);
				theme.applyTextStyle(radioButton, attrs);
				if (attrs != null) {
					id = attrs.getStyleAttribute();
					if (id == R.style.Widget_App_RadioButton) {
						radioButton.setBackgroundDrawable(theme.getCheckedRipple());
						radioButton.setButtonDrawable(theme.checkFactory.get().getConstantState().newDrawable());
						// The plain style has no left padding; the Pressed style below uses 16 dp
						// and the pressed ripple background.
						int leftPadding = Math.round(theme.displayMetrics.density * 0.0F);
						radioButton.setPadding(leftPadding, 0, 0, 0);
					} else if (id == R.style.Widget_App_RadioButton_Pressed) {
						radioButton.setBackgroundDrawable(theme.getPressedDrawable());
						radioButton.setButtonDrawable(theme.checkFactory.get().getConstantState().newDrawable());
						int leftPadding = Math.round(theme.displayMetrics.density * 16.0F);
						radioButton.setPadding(leftPadding, 0, 0, 0);
					}
				}
				return radioButton;
			}
			case "ToggleButton": {
				ToggleButton tb = new ToggleButton(context, attrs);
				theme.applyTextStyle(tb, attrs);
				// The App toggle style gets the primary text list and the index-0 toggle
				// background.
				if (attrs != null && attrs.getStyleAttribute() == R.style.Widget_App_ToggleButton) {
					tb.setTextColor(theme.colorStateList3.get());
					tb.setBackgroundDrawable(theme.getToggleDrawable(0));
				}
				return tb;
			}
			case "ImageView": {
				ImageView iv = new ImageView(context, attrs);
				theme.applyImageStyle(iv, attrs);
				return iv;
			}
			case "LinearLayout": {
				LinearLayout layout = new LinearLayout(context, attrs);
				theme.applyViewStyle(layout, attrs);
				// A LinearLayout whose text appearance attribute matches the menu divider resource
				// gets a divider in menuDividerColor. The typed array is recycled afterwards.
				TypedArray ta = context.obtainStyledAttributes(attrs, Styleables.Menu.ATTRS);
				if (ta.getResourceId(Styleables.Menu.TEXT_APPEARANCE, 0) == R.string.menu_divider_text_appearance) {
					layout.setDividerDrawable(new SizedDrawable(theme, theme.menuDividerColor));
				}
				ta.recycle();
				return layout;
			}
			case "FrameLayout": {
				FrameLayout view = new FrameLayout(context, attrs);
				theme.applyViewStyle(view, attrs);
				return view;
			}
			case "ListView": {
				ListView lv = new ListView(context, attrs);
				theme.applyListStyle(lv, attrs);
				return lv;
			}
			case "AutoCompleteTextView": {
				AutoCompleteTextView etv = new AutoCompleteTextView(context, attrs);
				theme.applyEditStyle(etv, attrs);
				return etv;
			}
			case "CheckBox": {
				AppCompatCheckBox ctv = new AppCompatCheckBox(context, attrs);
				theme.applyTextStyle(ctv, attrs);
				if (attrs != null) {
					id = attrs.getStyleAttribute();
					if (id == R.style.Widget_App_CheckBox) {
						ctv.setBackgroundDrawable(theme.getCheckedRipple());
						ctv.setButtonDrawable(theme.buttonFactory.get().getConstantState().newDrawable());
						int leftPadding = Math.round(theme.displayMetrics.density * 0.0F);
						ctv.setPadding(leftPadding, 0, 0, 0);
						ctv.setCompoundDrawablePadding(0);
					} else if (id == R.style.Widget_App_CheckBox_Pressed) {
						ctv.setBackgroundDrawable(theme.getCheckedRipple());
						ctv.setButtonDrawable(theme.buttonFactory.get().getConstantState().newDrawable());
						int leftPadding = Math.round(theme.displayMetrics.density * 16.0F);
						ctv.setPadding(leftPadding, 0, 0, 0);
					}
				}
				return ctv;
			}
			case "EditText": {
				CounterEditText etv = new CounterEditText(context, attrs);
				theme.applyEditStyle(etv, attrs);
				return etv;
			}
			case "Button": {
				AppCompatButton btn = new AppCompatButton(context, attrs);
				theme.applyTextStyle(btn, attrs);
				if (attrs != null) {
					id = attrs.getStyleAttribute();
					Drawable bg;
					// Text buttons get main-colour text and the pressed ripple; Check buttons get
					// the check-mark drawable. Every other style shares one prototype ring
					// background kept on the theme.
					if (id == R.style.Widget_App_TextButton) {
						btn.setTextColor(theme.colorStateList1.get());
						bg = theme.getPressedDrawable();
					} else if (id == R.style.Widget_App_Button_Check) {
						btn.setTextColor(theme.colorStateList3.get());
						bg = theme.checkMarkFactory.get().getConstantState().newDrawable();
					} else {
						bg = theme.cachedButtonDrawable;
						if (bg == null) {
							float density = theme.displayMetrics.density;
							int[] outerRadius = {
									Math.round(8.0F * density),
									Math.round(6.0F * density) };
							float strokeWidth = Math.max(1, Math.round(density));
							float radius = theme.strokeDp * density;
							Drawable normalDrawable = new GradientRingDrawable(outerRadius, strokeWidth, radius,
									theme.editBorderColors, theme.buttonBackgroundColors);
							// The pressed fill mixes each button background colour with the
							// pressed colour at weight 0.35.
							int[] pressedFill = new int[] {
									ColorUtils.blend(theme.buttonBackgroundColors[0], theme.pressedColors[0],
											0.35F),
									ColorUtils.blend(theme.buttonBackgroundColors[1], theme.pressedColors[1],
											0.35F) };
							Drawable pressedDrawable = new GradientRingDrawable(outerRadius, strokeWidth, radius,
									theme.pressedColors, pressedFill);
							Drawable focusDrawable = new GradientRingDrawable(outerRadius, strokeWidth, radius,
									theme.focusedColors, theme.buttonBackgroundColors);
							StateListDrawable stateListDrawable = new StateListDrawable();
							stateListDrawable.addState(STATE_PRESSED, pressedDrawable);
							stateListDrawable.addState(STATE_FOCUSED, focusDrawable);
							stateListDrawable.addState(STATE_EMPTY, normalDrawable);
							// At density 2.625, the inset is round(6.5625) = 7 px.
							int insetPx = Math.round(density * 2.5F);
							// Mode 1 makes the ripple take the tool bar tab colour.
							bg = new InsetDrawable(theme.wrapRipple(stateListDrawable, 1), insetPx, insetPx, insetPx,
									insetPx);
							theme.cachedButtonDrawable = bg;
						} else {
							bg = bg.getConstantState().newDrawable();
						}
					}
					btn.setBackgroundDrawable(bg);
				}
				return btn;
			}
			default: {
				// App widgets are matched by full class name. List types go to applyListStyle, and
				// edit types go to applyEditStyle.
				if (ShortcutListView.class.getName().equals(name)) {
					ShortcutListView lv = new ShortcutListView(context, attrs);
					theme.applyListStyle(lv, attrs);
					return lv;
				}
				if (DragListView.class.getName().equals(name)) {
					DragListView lv = new DragListView(context, attrs);
					theme.applyListStyle(lv, attrs);
					return lv;
				}
				if (PaddedEditText.class.getName().equals(name)) {
					PaddedEditText etv = new PaddedEditText(context, attrs);
					theme.applyEditStyle(etv, attrs);
					return etv;
				}
				// Created without any theme styling.
				if (SelectableTextView.class.getName().equals(name)) {
					return new SelectableTextView(context, attrs);
				}
				if (ScrollGuardView.class.getName().equals(name)) {
					ScrollGuardView etv = new ScrollGuardView(context, attrs);
					theme.applyEditStyle(etv, attrs);
					return etv;
				}
				if (RichEditText.class.getName().equals(name)) {
					RichEditText richEditText = new RichEditText(context, attrs);
					theme.applyEditStyle(richEditText, attrs);
					return richEditText;
				}
				if (CounterEditText.class.getName().equals(name)) {
					CounterEditText etv = new CounterEditText(context, attrs);
					theme.applyEditStyle(etv, attrs);
					return etv;
				}
				if (ArrowEditText.class.getName().equals(name)) {
					ArrowEditText etv = new ArrowEditText(context, attrs);
					theme.applyEditStyle(etv, attrs);
					return etv;
				}
				// Not passed to applyListStyle; it only gets the menu divider when its text
				// appearance matches.
				if (DividedListView.class.getName().equals(name)) {
					DividedListView lv2 = new DividedListView(context, attrs);
					TypedArray ta = context.obtainStyledAttributes(attrs, Styleables.Menu.ATTRS);
					if (ta.getResourceId(Styleables.Menu.TEXT_APPEARANCE, 0) == R.string.menu_divider_text_appearance) {
						lv2.setDivider(new SizedDrawable(theme, theme.menuDividerColor));
					}
					ta.recycle();
					return lv2;
				}
				return null;
			}
			}
		}
	}

	static final int[] STATE_ACTIVATED_FOCUSED = { android.R.attr.state_activated, android.R.attr.state_focused };
	/**
	 * ImageGridAdapter's cell foreground (pressed/activated/focused borders), built once and
	 * copied per cell.
	 */
	public Drawable gridForeground;
	/**
	 * ThumbnailGrid's header pressed selector and ID-label background, built once and copied per
	 * row.
	 */
	public Drawable headerPressedDrawable;
	public Drawable idBackgroundDrawable;

	/** A bar's background in the tool bar's colours, its edge line on top (a bar at the bottom). */
	public Drawable getBackground() {
		// The edge width is minDensity, at least 1 px.
		return new SolidBackgroundDrawable((int) minDensity, toolbarStyle, 0, false);
	}

	/** An edit box's background: the edit fill colours with the edit border. */
	public Drawable getEditBackground() {
		GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, editBackgroundColors);
		// The stroke is at least 1 px and uses only the top border colour.
		drawable.setStroke(Math.max(1, (int) minDensity), editBorderColors[0]);
		return drawable;
	}

	/** The background of a small panel in a form (the editor's Be box): the popup colours with their border. */
	public final android.graphics.drawable.Drawable createPanelBackground() {
		android.graphics.drawable.GradientDrawable panel = new android.graphics.drawable.GradientDrawable();
		panel.setColor(listPopupBackgroundColor);
		// The border is 1 px wide at any density.
		panel.setStroke(1, listPopupBorderColor);
		return panel;
	}
}
