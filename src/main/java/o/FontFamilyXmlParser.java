/*
 * Parses an Android font-family XML resource into one of two results. A FontRequest comes back
 * when the root carries provider authority, package and query attributes; otherwise a FontFamily
 * lists the local fonts read from its font children. parseFontFamily moves the pull parser to the
 * first start tag, and readFontFamilyBody then reads attributes through TypedArrays and walks the
 * children with readFont and skipTag. Certificate lists for a request come from resources through
 * loadCertificateLists and are decoded from Base64. Each element reader leaves the parser on the
 * end tag of the element it consumed, and the calling loops rely on that.
 */
package o;

import jp.lorvavan.a2chMate.R;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.Base64;
import android.util.TypedValue;
import android.util.Xml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FontFamilyXmlParser {

    /**
     * Marker type shared by FontFamily and FontRequest, so parseFontFamily can return either;
     * callers tell them apart with instanceof.
     */
    public interface FontFamilyResult {
    }

    public static final class FontFamily implements FontFamilyResult {
        private final FontSpec[] fonts;

        public FontFamily(FontSpec[] fonts){
            this.fonts = fonts;
        }

        public final FontSpec[] getFonts() {
            return fonts;
        }
    }

    public static final class FontRequest implements FontFamilyResult {
        private final FontQuery request;
        private final int cacheStrategy;
        private final int timeoutMs;
        private final String fallbackText;

        public FontRequest(FontQuery request, int cacheStrategy, int timeoutMs, String fallbackText){
            this.request = request;
            this.cacheStrategy = cacheStrategy;
            this.timeoutMs = timeoutMs;
            this.fallbackText = fallbackText;
        }

        public final FontQuery getRequest() {
            return request;
        }

        public final int getCacheStrategy() {
            return cacheStrategy;
        }

        public final int getTimeoutMs() {
            return timeoutMs;
        }

        public final String getFallbackText() {
            return fallbackText;
        }
    }

    /**
     * One font child. Weight defaults to 400, italic is true only when the style value is 1, and
     * ttcIndex and resourceId default to 0. fileName is the string form of the same attribute that
     * gives resourceId.
     */
    public static final class FontSpec {
        private final String fileName;
        private final int weight;
        private final boolean italic;
        private final String variationSettings;
        private final int ttcIndex;
        private final int resourceId;

        public FontSpec(String fileName, int weight, boolean italic, String variationSettings,
                        int ttcIndex, int resourceId) {
            this.fileName = fileName;
            this.weight = weight;
            this.italic = italic;
            this.variationSettings = variationSettings;
            this.ttcIndex = ttcIndex;
            this.resourceId = resourceId;
        }

        public final String getFileName() {
            return fileName;
        }

        public final int getWeight() {
            return weight;
        }

        public final boolean isItalic() {
            return italic;
        }

        public final String getVariationSettings() {
            return variationSettings;
        }

        public final int getTtcIndex() {
            return ttcIndex;
        }

        public final int getResourceId() {
            return resourceId;
        }
    }

    public static FontFamilyResult parseFontFamily(XmlPullParser parser, Resources resources)
            throws XmlPullParserException, IOException {
        int type;
        // Passes over events that come before the first element, such as whitespace text or
        // comments. If END_DOCUMENT comes first there is no element, and an exception is thrown.
        while ((type = parser.next()) != XmlPullParser.START_TAG
                && type != XmlPullParser.END_DOCUMENT) {
            // Empty loop
        }
        if (type != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        }
        return readFontFamily(parser, resources);
    }

    private static FontFamilyResult readFontFamily(XmlPullParser parser, Resources resources)
            throws XmlPullParserException, IOException {
        // require throws XmlPullParserException unless the current event is a start tag named
        // font-family, so a root with any other name fails here.
        parser.require(XmlPullParser.START_TAG, null, "font-family");
        String tag = parser.getName();
        if (tag.equals("font-family")) {
            return readFontFamilyBody(parser, resources);
        } else {
            skipTag(parser);
            return null;
        }
    }

    private static FontFamilyResult readFontFamilyBody(XmlPullParser parser, Resources resources)
            throws XmlPullParserException, IOException {
        // Attributes must be read now, while the parser still sits on the font-family start tag,
        // because the AttributeSet from Xml.asAttributeSet reflects the parser's current element.
        TypedArray array = resources.obtainAttributes(Xml.asAttributeSet(parser),
                R.styleable.fontFamily);

        String authority = array.getString(R.styleable.fontFamilyAuthority);
        String providerPackage = array.getString(R.styleable.fontFamilyPackage);
        String query = array.getString(R.styleable.fontFamilyQuery);
        int certsId = array.getResourceId(R.styleable.fontFamilyCerts, 0);
        int strategy = array.getInteger(R.styleable.fontFamilyFetchStrategy, 1);
        int displayTimeoutMs = array.getInteger(R.styleable.fontFamilyFetchTimeout, 500);
        int suffixId = R.styleable.fontFamilySystemFontFamily;
        String systemFontFamilyName = array.getString(6);

        array.recycle();

        // All three provider attributes are needed. If any one is missing, the element is read as
        // a list of local fonts, even when the other two are present.
        if (authority != null && providerPackage != null && query != null) {
            // Children play no part in a provider request; this loop consumes them so the parser
            // ends on the font-family end tag.
            while (parser.next() != XmlPullParser.END_TAG) {
                skipTag(parser);
            }
            List<List<byte[]>> certs = loadCertificateLists(resources, certsId);
            FontQuery request =
                    new FontQuery(authority, providerPackage, query, certs);
            return new FontRequest(
                    request, strategy, displayTimeoutMs, systemFontFamilyName);

        } else {
            List<FontSpec> fonts = new ArrayList<>();
            // Text and other non-start events between children are passed over, and unknown child
            // elements are skipped as whole subtrees.
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = parser.getName();
                if (tag.equals("font")) {
                    fonts.add(readFont(parser, resources));
                } else {
                    skipTag(parser);
                }
            }

            // A family with no font children yields null rather than an empty FontFamily.
            if (fonts.isEmpty()) {
                return null;
            }

            return new FontFamily(fonts.toArray(new FontSpec[0]));
        }
    }

    static class TypedArrayAccess {
        static int getType(TypedArray array, int index) {
            return array.getType(index);
        }
    }

    /**
     * Returns an empty list for a zero id or an empty array. If the first item is a reference,
     * each item is taken as the id of a string array: two references give a list of two inner
     * lists, and zero ids are dropped. Otherwise the whole resource is read as one string array
     * and gives a single inner list.
     */
    public static List<List<byte[]>> loadCertificateLists(Resources resources,
                                                          int certificatesId) {
        if (certificatesId == 0) {
            return Collections.emptyList();
        }
        TypedArray typedArray = resources.obtainTypedArray(certificatesId);
        try {
            if (typedArray.length() == 0) {
                return Collections.emptyList();
            }

            List<List<byte[]>> result = new ArrayList<>();

            // The type of the first item tells whether this is an array of certificate arrays
            // or a single certificate array
            if (TypedArrayAccess.getType(typedArray, 0) == TypedValue.TYPE_REFERENCE) {
                for (int i = 0; i < typedArray.length(); i++) {
                    int signatureId = typedArray.getResourceId(i, 0);
                    if (signatureId != 0) {
                        result.add(decodeBase64All(resources.getStringArray(signatureId)));
                    }
                }
            } else {
                result.add(decodeBase64All(resources.getStringArray(certificatesId)));
            }
            return result;
        } finally {
            // Recycled in finally, so the TypedArray is released on every exit, including the
            // early empty return and any exception.
            typedArray.recycle();
        }
    }

    /**
     * Keeps the input order; Base64.decode throws IllegalArgumentException on malformed text, and
     * that exception reaches the caller.
     */
    private static List<byte[]> decodeBase64All(String[] stringArray) {
        final List<byte[]> decoded = new ArrayList<>();
        for (String asString : stringArray) {
            decoded.add(Base64.decode(asString, Base64.DEFAULT));
        }
        return decoded;
    }

    private static FontSpec readFont(XmlPullParser parser, Resources resources)
            throws XmlPullParserException, IOException {
        TypedArray array = resources.obtainAttributes(Xml.asAttributeSet(parser),
                R.styleable.font);

        // Each attribute below is read from its primary index when present and from its fallback
        // index otherwise. For example, a font with only the fallback weight set to 700 gives 700,
        // and with neither set it gives 400.
        int weightAttr = array.hasValue(R.styleable.fontWeight)
                ? R.styleable.fontWeight
                : R.styleable.fontWeightFallback;

        int weight = array.getInt(weightAttr, 400);

        int italicAttr = array.hasValue(R.styleable.fontStyle)
                ? R.styleable.fontStyle
                : R.styleable.fontStyleFallback;

        boolean isItalic = (1 == array.getInt(italicAttr, 0));

        int ttcIndexAttr = array.hasValue(R.styleable.fontTtcIndex)
                ? R.styleable.fontTtcIndex
                : R.styleable.fontTtcIndexFallback;

        int variationSettingsAttr = array.hasValue(R.styleable.fontVariationSettings)
                ? R.styleable.fontVariationSettings
                : R.styleable.fontVariationSettingsFallback;

        String variationSettings = array.getString(variationSettingsAttr);
        int ttcIndex = array.getInt(ttcIndexAttr, 0);

        int resourceAttr = array.hasValue(R.styleable.fontResource)
                ? R.styleable.fontResource
                : R.styleable.fontResourceFallback;
        int resourceId = array.getResourceId(resourceAttr, 0);
        // Reads the same attribute as resourceId, this time as a string, so both values describe
        // one resource reference.
        String filename = array.getString(resourceAttr);
        array.recycle();

        // Consumes anything nested in the font element so the parser ends on its end tag, as the
        // loop in readFontFamilyBody expects.
        while (parser.next() != XmlPullParser.END_TAG) {
            skipTag(parser);
        }

        return new FontSpec(filename, weight, isItalic, variationSettings, ttcIndex, resourceId);
    }

    private static void skipTag(XmlPullParser parser)
            throws XmlPullParserException, IOException {
        // Must be called with the parser on a START_TAG, and depth counts the open elements. For
        // <a><b/></a> it goes to 2 on b's start, 1 on b's end and 0 on a's end, leaving the parser
        // on a's end tag. Text and other events leave depth unchanged.
        int depth = 1;
        while (depth > 0) {
            switch (parser.next()) {
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
            }
        }
    }
}
