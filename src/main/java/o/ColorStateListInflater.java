/*
 * Builds a ColorStateList from a selector XML resource or parser. inflate skips to the first start
 * tag, and parseRoot checks that the tag is a selector. parseItems reads each item's color, alpha
 * and optional lStar, turns its remaining boolean attributes into a state spec, and collects the
 * color and spec pairs in growing arrays. compositeAlpha scales each item's alpha; when lStar is
 * in 0–100 it also searches for a color with the same hue whose lightness matches. Attribute reads
 * go through the theme when one is given, and isColorResource reuses one TypedValue per thread.
 */
package o;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.TypedValue;
import android.util.Xml;

import java.io.IOException;
import java.lang.reflect.Array;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class ColorStateListInflater {
    /**
     * One TypedValue per thread, reused by isColorResource so each lookup doesn't allocate; every
     * call overwrites its contents.
     */
    private static final ThreadLocal<TypedValue> TYPED_VALUE_CACHE = new ThreadLocal<>();

    /**
     * Any failure, including a missing resource or malformed XML, is swallowed and returned as
     * null rather than thrown.
     */
    public static ColorStateList createFromResource(Resources resources, int resId, Resources.Theme theme) {
        try {
            return inflate(resources, resources.getXml(resId), theme);
        } catch (Exception e) {
            return null;
        }
    }

    public static ColorStateList inflate(Resources resources, XmlPullParser parser, Resources.Theme theme) throws XmlPullParserException, IOException {
        AttributeSet attrs = Xml.asAttributeSet(parser);
        int type;
        // Skips text, comments and other events until a start tag or the end of the document;
        // reaching the end first means the XML had no root element.
        do {
            type = parser.next();
        } while (type != 2 && type != 1);
        if (type == 2) {
            return parseRoot(resources, parser, attrs, theme);
        }
        throw new XmlPullParserException("No start tag found");
    }

    /**
     * The root must be named selector; any other name raises an exception that carries the
     * parser's position.
     */
    public static ColorStateList parseRoot(Resources resources, XmlPullParser xmlPullParser, AttributeSet attrs, Resources.Theme theme) throws XmlPullParserException, IOException {
        String name = xmlPullParser.getName();
        if (name.equals("selector")) {
            return parseItems(resources, xmlPullParser, attrs, theme);
        }
        throw new XmlPullParserException(new StringBuilder().append(xmlPullParser.getPositionDescription()).append(": invalid color state list tag ").append(name).toString());
    }

    private static ColorStateList parseItems(Resources resources, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme) throws XmlPullParserException, IOException {
        float alpha;
        float lStar;
        int defaultColor;
        // Holds the depth of the selector's direct children. An end tag shallower than this closes
        // the selector, and only item tags at or above this depth are read, so deeper nested
        // content is skipped.
        int alphaMod = parser.getDepth() + 1;
        // Both arrays start with room for 20 items and grow together below; listSize counts the
        // filled slots.
        int[][] stateSpecs = new int[20][];
        int[] colors = new int[20];
        int listSize = 0;
        while (true) {
            int type = parser.next();
            if (1 == type) {
                break;
            }
            int depth = parser.getDepth();
            if (depth < alphaMod && 3 == type) {
                break;
            }
            if (2 == type && depth <= alphaMod && parser.getName().equals("item")) {
                TypedArray a = obtainAttributes(resources, theme, attrs, Styleables.ColorStateListItem.attrs);
                int attributeResourceValue = a.getResourceId(Styleables.ColorStateListItem.color, -1);
                // A color attribute that points at a resource whose resolved type is outside 28–31
                // is inflated as a nested color state list, and its default color is used. If that
                // inflation fails, the plain getColor read is the fallback.
                if (attributeResourceValue != -1 && !isColorResource(resources, attributeResourceValue)) {
                    try {
                        defaultColor = inflate(resources, resources.getXml(attributeResourceValue), theme).getDefaultColor();
                    } catch (Exception e) {
                        defaultColor = a.getColor(Styleables.ColorStateListItem.color, -65281);
                    }
                } else {
                    defaultColor = a.getColor(Styleables.ColorStateListItem.color, -65281);
                }
                // Alpha comes from the first of alpha and alphaFallback that is present and
                // defaults to 1.0, which leaves the color's own alpha unchanged.
                if (a.hasValue(Styleables.ColorStateListItem.alpha)) {
                    alpha = a.getFloat(Styleables.ColorStateListItem.alpha, 1.0f);
                } else {
                    alpha = a.hasValue(Styleables.ColorStateListItem.alphaFallback) ? a.getFloat(Styleables.ColorStateListItem.alphaFallback, 1.0f) : 1.0f;
                }
                // On API 31 and later the lStarApi31 attribute wins when it is set; otherwise
                // lStar is read. The default of -1 lies outside 0–100, so no lightness change is
                // applied.
                if (Build.VERSION.SDK_INT >= 31) {
                    int sdk31lStar = Styleables.ColorStateListItem.lStarApi31;
                    if (a.hasValue(2)) {
                        lStar = a.getFloat(Styleables.ColorStateListItem.lStarApi31, -1.0f);
                    } else {
                        lStar = a.getFloat(Styleables.ColorStateListItem.lStar, -1.0f);
                    }
                } else {
                    lStar = a.getFloat(Styleables.ColorStateListItem.lStar, -1.0f);
                }
                // The TypedArray is recycled before the loop below, which reads raw values from
                // attrs directly.
                a.recycle();
                int numAttrs = attrs.getAttributeCount();
                int[] stateSpec = new int[numAttrs];
                int i = 0;
                // Every attribute other than the four color, alpha and lStar ones becomes a state
                // entry: its resource id when the value is true, the negated id when false. For
                // example, a true pressed state and a false enabled state give {+pressedId,
                // -enabledId}.
                for (int j = 0; j < numAttrs; j++) {
                    int stateResId = attrs.getAttributeNameResource(j);
                    if (16843173 != stateResId && 16843551 != stateResId && jp.co.torvovo.android.a2chMate.R.attr.alpha != stateResId && jp.co.torvovo.android.a2chMate.R.attr.lStar != stateResId) {
                        int i2 = i;
                        i++;
                        stateSpec[i2] = attrs.getAttributeBooleanValue(j, false) ? stateResId : -stateResId;
                    }
                }
                // Cuts the spec down to the i entries actually written, dropping the trailing
                // slots left empty by the filtered attributes.
                int[] stateSpec2 = StateSet.trimStateSet(stateSpec, i);
                int color = compositeAlpha(defaultColor, alpha, lStar);
                int listSize2 = listSize + 1;
                // The arrays grow only when the next item doesn't fit. The new size is 8 when
                // listSize is 4 or less and double otherwise, so adding a 21st item resizes 20
                // slots to 40. colors and stateSpecs are checked separately but keep the same
                // length.
                if (listSize2 > colors.length) {
                    int[] cs = new int[(listSize <= 4 ? 8 : listSize * 2)];
                    System.arraycopy(colors, 0, cs, 0, listSize);
                    colors = cs;
                }
                colors[listSize] = color;
                if (listSize2 > stateSpecs.length) {
                    int[][] ss = (int[][]) Array.newInstance(stateSpecs.getClass().getComponentType(), listSize <= 4 ? 8 : listSize * 2);
                    System.arraycopy(stateSpecs, 0, ss, 0, listSize);
                    stateSpecs = ss;
                }
                stateSpecs[listSize] = stateSpec2;
                listSize = listSize2;
            }
        }
        // Copies into arrays of exactly listSize, because ColorStateList takes one entry per item;
        // a selector with no items gives empty arrays.
        int[] colors2 = new int[listSize];
        int[][] stateSpecs2 = new int[listSize][];
        System.arraycopy(colors, 0, colors2, 0, listSize);
        System.arraycopy(stateSpecs, 0, stateSpecs2, 0, listSize);
        return new ColorStateList(stateSpecs2, colors2);
    }

    /**
     * Resolves the resource through any references and checks whether its value type lies in the
     * 28–31 range. The shared per-thread TypedValue is overwritten here.
     */
    private static boolean isColorResource(Resources wrapper, int value) {
        TypedValue value2 = obtainTypedValue();
        wrapper.getValue(value, value2, true);
        return value2.type >= 28 && value2.type <= 31;
    }

    private static TypedValue obtainTypedValue() {
        TypedValue tv = TYPED_VALUE_CACHE.get();
        if (tv != null) {
            return tv;
        }
        TypedValue tv2 = new TypedValue();
        TYPED_VALUE_CACHE.set(tv2);
        return tv2;
    }

    /**
     * Without a theme, attributes are read from the resources alone, so theme attribute references
     * in an item are not resolved.
     */
    private static TypedArray obtainAttributes(Resources resources, Resources.Theme theme, AttributeSet set, int[] attrsV2) {
        if (theme == null) {
            return resources.obtainAttributes(set, attrsV2);
        }
        return theme.obtainStyledAttributes(set, attrsV2, 0, 0);
    }

    /**
     * Returns color unchanged when alpha is 1.0 and lStar is outside 0–100. Otherwise the new
     * alpha is the old one times alpha, rounded and clamped to 0–255: 255 × 0.5 = 127.5, plus 0.5
     * and truncated, gives 128.
     */
    private static int compositeAlpha(int color, float alpha, float lStar) {
        boolean firstPass = true;
        boolean validLStar = false;
        if (lStar >= 0.0f && lStar <= 100.0f) {
            validLStar = true;
        }
        if (alpha == 1.0f && !validLStar) {
            return color;
        }
        int alphaInt = (int) ((((float) Color.alpha(color)) * alpha) + 0.5f);
        if (alphaInt < 0) {
            alphaInt = 0;
        } else if (alphaInt > 255) {
            alphaInt = 255;
        }
        // For a valid lStar the hue of the color's appearance is kept. Colors with chroma below 1,
        // or an lStar that rounds to 0 or 100, skip the search and use colorFromLStar directly.
        if (validLStar) {
            CamAppearance initial = CamAppearance.fromColor(color);
            float initialHue = initial.hue;
            float highChroma = initial.chroma;
            ColorViewingConditions conditions = ColorViewingConditions.DEFAULT;
            if (!(highChroma < 1.0) && !(Math.round(lStar) <= 0.0) && !(Math.round(lStar) >= 100.0)) {
                float hue;
                if (initialHue < 0.0f) {
                    hue = 0.0f;
                } else {
                    hue = Math.min(360.0f, initialHue);
                }
                float midChroma = highChroma;
                float lowChroma = 0.0f;
                CamAppearance best = null;
                // Binary search on chroma; each step searches J for a color close to the requested L*.
                while (Math.abs(lowChroma - highChroma) >= 0.4f) {
                    float bestDeltaL = 1000.0f;
                    float bestDeltaE = 1000.0f;
                    CamAppearance match = null;
                    float lowJ = 0.0f;
                    float highJ = 100.0f;
                    // Bisects J over 0–100 until the interval is 0.01 wide: a candidate lighter
                    // than the target lowers highJ, otherwise lowJ moves up.
                    while (Math.abs(lowJ - highJ) > 0.01f) {
                        float midJ = (highJ - lowJ) / 2.0f + lowJ;
                        int candidateColor = CamAppearance.fromJch(midJ, midChroma, hue, ColorViewingConditions.DEFAULT)
                                .toColor(ColorViewingConditions.DEFAULT);
                        float candidateLStar = LStarConversions.lStarFromColor(candidateColor);
                        float deltaL = Math.abs(lStar - candidateLStar);
                        // A candidate counts only if its L* is within 0.2 of the target and its
                        // distance from the same J and chroma at the requested hue is at most 1.
                        // That distance is 1.41 times the 0.63 power of the Euclidean J*a*b*
                        // difference. A later qualifying candidate replaces an earlier one.
                        if (deltaL < 0.2f) {
                            CamAppearance candidate = CamAppearance.fromColor(candidateColor);
                            CamAppearance reference = CamAppearance.fromJch(candidate.j, candidate.chroma, hue, ColorViewingConditions.DEFAULT);
                            float dJ = candidate.jStar - reference.jStar;
                            float dA = candidate.aStar - reference.aStar;
                            float dB = candidate.bStar - reference.bStar;
                            float deltaE = (float) (Math.pow(Math.sqrt(dJ * dJ + dA * dA + dB * dB), 0.63) * 1.41);
                            if (deltaE <= 1.0f) {
                                bestDeltaE = deltaE;
                                match = candidate;
                                bestDeltaL = deltaL;
                            }
                        }
                        // Both deltas are 0 only when an exact candidate was stored, so further
                        // bisection can't improve it.
                        if (bestDeltaL == 0.0f && bestDeltaE == 0.0f) {
                            break;
                        }
                        if (candidateLStar < lStar) {
                            lowJ = midJ;
                        } else {
                            highJ = midJ;
                        }
                    }
                    // A match at the original chroma is returned at once with the new alpha.
                    // Without one, the chroma search starts at the midpoint between 0 and the
                    // original chroma.
                    if (firstPass) {
                        if (match != null) {
                            color = match.toColor(conditions);
                            return (color & 16777215) | (alphaInt << 24);
                        }
                        midChroma = (highChroma - lowChroma) / 2.0f + lowChroma;
                        firstPass = false;
                    } else {
                        // No match means this chroma can't reach the target lightness, so the
                        // upper bound drops. A match raises the lower bound and is kept as the
                        // best so far, so the highest matching chroma wins.
                        if (match == null) {
                            highChroma = midChroma;
                        } else {
                            lowChroma = midChroma;
                            best = match;
                        }
                        midChroma = (highChroma - lowChroma) / 2.0f + lowChroma;
                    }
                }
                // If no chroma produced a match, colorFromLStar supplies the color for the
                // requested lightness.
                if (best != null) {
                    color = best.toColor(conditions);
                } else {
                    color = LStarConversions.colorFromLStar(lStar);
                }
            } else {
                color = LStarConversions.colorFromLStar(lStar);
            }
        }
        // Keeps the low 24 RGB bits and puts alphaInt in the top 8.
        return (color & 16777215) | (alphaInt << 24);
    }
}
