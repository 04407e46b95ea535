/*
 * Turns a VAST ad into the data an AR object needs and returns null on every failure. It takes the
 * XML of the ad itself, or otherwise of its parent, whose AdSystem is "VAMP-AR". That XML is
 * reloaded through VastLoader with an ARVastRequest so its trackers get macro expansion. The model
 * file URL is then pulled out of the same XML with a regular expression. A random UUID per parser
 * serves as the request's user key.
 */
package jp.obnotia.vamp.ar;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.obnotia.vamp.core.logging.Logger2;
import jp.obnotia.vamp.core.vast.VastAd;
import jp.obnotia.vamp.core.vast.VastLoader;

public final class ARVastParser {
    private VastAd vast;
    private String contentUrl;
    private String uuid = UUID.randomUUID().toString();

    public final VastAd getVast() {
        return this.vast;
    }

    public final String getContentUrl() {
        return this.contentUrl;
    }

    public static ARVastParser parse(Context context, VastAd vastAd, boolean limitAdTracking) {
        ARVastParser parser = new ARVastParser();
        if (vastAd == null) {
            Logger2.debug();
            return null;
        } else {
            String adSystem = vastAd.getAdSystem();
            VastAd parent = vastAd.getParent();
            String parentAdSystem = "";
            if (parent != null) {
                parentAdSystem = parent.getAdSystem();
            }

            if (TextUtils.isEmpty(adSystem) && TextUtils.isEmpty(parentAdSystem)) {
                Logger2.warn("AdSystem not found.");
                return null;
            } else {
                String xml;
                // The ad's own AdSystem takes precedence over the parent's; if neither equals
                // "VAMP-AR", no AR data is produced.
                if (!TextUtils.isEmpty(adSystem) && adSystem.equals("VAMP-AR")) {
                    xml = vastAd.getXml();
                    Logger2.debug();
                } else if (!TextUtils.isEmpty(parentAdSystem) && parentAdSystem.equals("VAMP-AR")) {
                    Logger2.debug();
                    VastAd parentAd = vastAd.getParent();
                    xml = parentAd.getXml();
                } else {
                    Logger2.debug();
                    return null;
                }

                // Any exception from loading, not only a parse error, makes the whole parse return
                // null.
                try {
                    VastLoader loader = new VastLoader();
                    ARVastRequest request = new ARVastRequest(context, xml, parser.uuid, limitAdTracking);
                    VastAd loaded = loader.load(request);
                    parser.vast = loaded;
                } catch (Exception e) {
                    String message = e.getMessage();
                    Logger2.debug();
                    return null;
                }

                // Flag 8 is Pattern.MULTILINE. DOTALL is not set, so the captured group cannot
                // span lines and the CDATA URL must sit on one line. Because the group is greedy,
                // it runs to the last "]]>" on that line. Whitespace, '|' and ideographic spaces
                // are allowed around the CDATA.
                Pattern filePattern = Pattern.compile("<_3DFile\\s*type=\"sfb\"[\\s|]*>[\\s|\u3000]*<!\\[CDATA\\[(.*)\\]\\]>[\\s|\u3000]*</_3DFile>", 8);
                Matcher fileMatcher = filePattern.matcher(xml);
                if (fileMatcher.find()) {
                    parser.contentUrl = fileMatcher.group(1).trim();
                    Logger2.debug();
                    Matcher scaleMatcher;
                    if ((scaleMatcher = Pattern.compile("<_3DFileScale>[\\s|\u3000]*(.*)[\\s|\u3000]*</_3DFileScale>").matcher(xml)).find()) {
                        try {
                            Float.valueOf(scaleMatcher.group(1).trim());
                        } catch (Exception e) {
                            ;
                        }
                    } else {
                        Logger2.debug();
                    }

                    return parser;
                } else {
                    Logger2.warn("3D File tag not found.");
                    return null;
                }
            }
        }
    }
}
