/*
 * Holds one parsed VAST ad and links it, through parent, to the ads reached by following wrapper
 * URLs. parse runs VastParser on the given XML. If the result has a url, the HttpClient from
 * ClientFactory fetches it, and VastResponseHandler parses the reply into a new VastAd stored as
 * that ad's parent. fetchWrapper then repeats this on the new ad until one has no url. The end of
 * the chain reaches WrapperResolver through onError(null), which reports the first parsed ad.
 * copy() merges the whole chain into a single ad, and the fire methods send the Trackers held in
 * each list.
 */
package jp.obnotia.vamp.core.vast;

import java.io.Serializable;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

import jp.obnotia.vamp.core.error.AdError;
import jp.obnotia.vamp.core.http.ClientFactory;
import jp.obnotia.vamp.core.http.HttpClient;
import jp.obnotia.vamp.core.logging.Logger2;
import jp.obnotia.vamp.core.utils.TimeUtils;
import shared.ItemList;

/**
 * VASTの広告情報を保持するクラス。
 * ラッパーの場合は取得した子VASTを親として辿れる。
 */
public class VastAd implements Serializable {

    /**
     * The raw VAST text this ad was built from. copy() always reuses the starting ad's text, never
     * a parent's.
     */
    private String xml;

    private String adId;
    private String adSystem;
    private String vastVersion;
    private String title;
    /**
     * -1 marks an offset that is unset or failed to parse. parseOffset and clampOffset overwrite
     * it, and clampOffset leaves a value of 0 or below untouched.
     */
    private int offset = -1;
    private String duration;

    private AdDetails adDetails;

    /**
     * Every list below is created empty in the constructor, so getters return non-null lists
     * unless a setter is given null. copy() concatenates each list across the parent chain.
     */
    private ItemList<String> impressions;
    private ItemList<Icon> icons;
    private ItemList<Tracker> clickTrackers;
    private ItemList<Tracker> impressionTrackers;
    private ItemList<MediaFile> mediaFiles;
    private ItemList<String> errorUrls;
    private ItemList<Companion> companions;
    private ItemList<Extension> extensions;

    private ItemList<Tracker> progressTrackers;
    private ItemList<Tracker> startTrackers;
    private ItemList<Tracker> firstQuartileTrackers;
    private ItemList<Tracker> midpointTrackers;
    private ItemList<Tracker> thirdQuartileTrackers;
    private ItemList<Tracker> completeTrackers;
    private ItemList<Tracker> muteTrackers;
    private ItemList<Verification> verifications;
    private ItemList<Tracker> unmuteTrackers;
    private ItemList<Tracker> pauseTrackers;
    private ItemList<Tracker> resumeTrackers;
    private ItemList<Tracker> closeTrackers;
    /**
     * Starts null. copy() takes it from the last ad in the chain even when that ad's value is
     * null.
     */
    private VastOptions options;

    /**
     * The ad parsed from the reply to this ad's url, set by VastResponseHandler. It stays null
     * while this ad ends the chain or has not been fetched.
     */
    VastAd parent;
    /**
     * The wrapper address to fetch next. Null means this ad ends the chain, so parse and
     * fetchWrapper report completion without any request.
     */
    URL url;

    /**
     * Receives the outcome of parse: the first parsed ad with a null error on success, or a null
     * ad with the error on failure.
     */
    public interface ParseCallback {
        void onParsed(VastAd ad, AdError error);
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final VastAd getParent() {
        return parent;
    }

    public final void setAdId(String adId) {
        this.adId = adId;
    }

    public final void setAdSystem(String adSystem) {
        this.adSystem = adSystem;
    }

    public final void setVastVersion(String version) {
        this.vastVersion = version;
    }

    public final void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * Setting a url makes parse or fetchWrapper request it instead of finishing at this ad.
     */
    public final void setUrl(URL url) {
        this.url = url;
    }

    /**
     * Stores the XML without parsing it and gives every list its own empty instance.
     */
    public VastAd(String xml) {
        this.xml = xml;

        impressions = new ItemList<>();
        icons = new ItemList<>();
        clickTrackers = new ItemList<>();
        impressionTrackers = new ItemList<>();
        mediaFiles = new ItemList<>();
        errorUrls = new ItemList<>();
        companions = new ItemList<>();
        extensions = new ItemList<>();

        progressTrackers = new ItemList<>();
        startTrackers = new ItemList<>();
        firstQuartileTrackers = new ItemList<>();
        midpointTrackers = new ItemList<>();
        thirdQuartileTrackers = new ItemList<>();
        completeTrackers = new ItemList<>();
        muteTrackers = new ItemList<>();
        verifications = new ItemList<>();
        unmuteTrackers = new ItemList<>();
        pauseTrackers = new ItemList<>();
        resumeTrackers = new ItemList<>();
        closeTrackers = new ItemList<>();

        options = null;
    }

    /**
     * Any exception thrown on the synchronous path, including from VastParser, is reported as
     * XML_PARSE_ERROR with a null ad. callback must not be null, because the catch block calls it
     * without a check.
     */
    public static void parse(String xml, ParseCallback callback) {
        try {
            VastAd tmp = new VastAd(xml);
            VastParser aminoFlickrAnatomy = new VastParser();
            // The parser's return value replaces tmp, so the ad used from here on is whatever
            // VastParser returns.
            tmp = aminoFlickrAnatomy.parse(tmp);

            // rootCallback keeps this first ad. On success it is reported, not the last ad in the
            // parent chain.
            final WrapperResolver rootCallback = new WrapperResolver(callback, tmp);
            final VastAd root = tmp;

            // With no wrapper URL, the null error goes to WrapperResolver. That reports the root ad
            // with no error and makes no network request.
            if (root.url == null) {
                rootCallback.onError(null);
                return;
            }

            // The handler parses the reply into root.parent and passes rootCallback down to every
            // further wrapper level.
            ClientFactory.getInstance().fetchUrl(root.url, new VastResponseHandler(root, rootCallback));
        } catch (Exception e) {
            callback.onParsed(null, new AdError(AdError.Type.XML_PARSE_ERROR, e.getMessage()));
        }
    }

    /**
     * Follows parent links recursively and returns the ad with no parent, so the 'root' is the ad
     * fetched last, not the one parse started from. Example: A with parent B with parent C gives
     * C. A null argument returns null.
     */
    private static VastAd findRoot(VastAd ad) {
        if (ad != null) {
            if (ad.parent != null) {
                return findRoot(ad.parent);
            }
        }
        return ad;
    }

    /**
     * Performs one step of the chain. With no url it signals completion through onError(null).
     * Otherwise it requests url, and the handler calls back here with the parsed reply. callback
     * may be null, because this method and the handler both check it before use.
     */
    static void fetchWrapper(VastAd ad, WrapperCallback callback) {
        if (ad.url == null) {
            if (callback != null) {
                callback.onError(null);
            }
        } else {
            HttpClient httpClient = ClientFactory.getInstance();
            VastResponseHandler resHandler = new VastResponseHandler(ad, callback);
            httpClient.fetchUrl(ad.url, resHandler);
        }
    }

    public final String getXml() {
        return xml;
    }

    public final String getTitle() {
        return title;
    }

    public final String getAdId() {
        return adId;
    }

    public final String getAdSystem() {
        return adSystem;
    }

    public final String getVastVersion() {
        return vastVersion;
    }

    public final ItemList<String> getImpressions() {
        return impressions;
    }

    public final ItemList<Icon> getIcons() {
        return icons;
    }

    public final ItemList<Tracker> getClickTrackers() {
        return clickTrackers;
    }

    public final ItemList<Tracker> getImpressionTrackers() {
        return impressionTrackers;
    }

    public final ItemList<String> getErrorUrls() {
        return errorUrls;
    }

    public final ItemList<MediaFile> getMediaFiles() {
        return mediaFiles;
    }

    public final ItemList<Companion> getCompanions() {
        return companions;
    }

    public final ItemList<Extension> getExtensions() {
        return extensions;
    }

    public final ItemList<Tracker> getProgressTrackers() {
        return progressTrackers;
    }

    public final ItemList<Tracker> getStartTrackers() {
        return startTrackers;
    }

    public final ItemList<Tracker> getFirstQuartileTrackers() {
        return firstQuartileTrackers;
    }

    public final ItemList<Tracker> getMidpointTrackers() {
        return midpointTrackers;
    }

    public final ItemList<Tracker> getThirdQuartileTrackers() {
        return thirdQuartileTrackers;
    }

    public final ItemList<Tracker> getCompleteTrackers() {
        return completeTrackers;
    }

    public final ItemList<Tracker> getMuteTrackers() {
        return muteTrackers;
    }

    public final ItemList<Verification> getVerifications() {
        return verifications;
    }

    public final ItemList<Tracker> getUnmuteTrackers() {
        return unmuteTrackers;
    }

    public final ItemList<Tracker> getPauseTrackers() {
        return pauseTrackers;
    }

    public final ItemList<Tracker> getResumeTrackers() {
        return resumeTrackers;
    }

    public final ItemList<Tracker> getCloseTrackers() {
        return closeTrackers;
    }

    public final int getOffset() {
        return offset;
    }

    public final AdDetails getAdDetails() {
        return adDetails;
    }

    public final void setAdDetails(AdDetails adDetails) {
        this.adDetails = adDetails;
    }

    public final void setImpressionTrackers(ItemList<Tracker> trackers) {
        this.impressionTrackers = trackers;
    }

    /**
     * Sends each impression tracker in list order, passing the same varMap and failuredListener to
     * Tracker.send. The other fire methods that take a varMap follow the same pattern.
     */
    public void fireImpressionTrackers(Map<String,String> varMap, TrackingErrorListener failuredListener) {
        Logger2.log();
        for (Tracker tracker : impressionTrackers) {
            tracker.send(varMap, failuredListener);
        }
    }

    /**
     * Returns null rather than throwing when there is no impression.
     */
    public final String getFirstImpression() {
        if (impressions.size() > 0) {
            return impressions.get(0);
        }
        return null;
    }

    /**
     * Setters store the caller's list reference itself, so later changes to that list show through
     * this ad.
     */
    public final void setClickTrackers(ItemList<Tracker> trackers) {
        this.clickTrackers = trackers;
    }

    public void fireClickTrackers(Map<String,String> varMap, TrackingErrorListener failuredListener) {
        Logger2.log();
        for (Tracker tracker : clickTrackers) {
            tracker.send(varMap, failuredListener);
        }
    }

    public final void setMidpointTrackers(ItemList<Tracker> trackers) {
        this.midpointTrackers = trackers;
    }

    public void fireMidpointTrackers(Map<String,String> varMap, TrackingErrorListener failuredListener) {
        Logger2.log();
        for (Tracker tracker : midpointTrackers) {
            tracker.send(varMap, failuredListener);
        }
    }

    public final void setStartTrackers(ItemList<Tracker> trackers) {
        this.startTrackers = trackers;
    }

    public void fireStartTrackers(Map<String,String> varMap, TrackingErrorListener failuredListener) {
        Logger2.log();
        for (Tracker tracker : startTrackers) {
            tracker.send(varMap, failuredListener);
        }
    }

    public final void setFirstQuartileTrackers(ItemList<Tracker> trackers) {
        this.firstQuartileTrackers = trackers;
    }

    public void fireFirstQuartileTrackers(Map<String,String> varMap, TrackingErrorListener failuredListener) {
        Logger2.log();
        for (Tracker tracker : firstQuartileTrackers) {
            tracker.send(varMap, failuredListener);
        }
    }

    public final void setThirdQuartileTrackers(ItemList<Tracker> trackers) {
        this.thirdQuartileTrackers = trackers;
    }

    public void fireThirdQuartileTrackers(Map<String,String> varMap, TrackingErrorListener failuredListener) {
        Logger2.log();
        for (Tracker tracker : thirdQuartileTrackers) {
            tracker.send(varMap, failuredListener);
        }
    }

    public final void setCompleteTrackers(ItemList<Tracker> trackers) {
        this.completeTrackers = trackers;
    }

    public void fireCompleteTrackers(Map<String,String> varMap, TrackingErrorListener failuredListener) {
        Logger2.log();
        for (Tracker tracker : completeTrackers) {
            tracker.send(varMap, failuredListener);
        }
    }

    public final void setProgressTrackers(ItemList<Tracker> trackers) {
        this.progressTrackers = trackers;
    }

    /**
     * Can be called on every playback update. Each call sends only trackers whose isSent() is
     * false and whose isReached(duration, currentTime) is true. Whether a tracker is skipped on
     * the next call therefore depends on how Tracker updates isSent after send.
     */
    public void fireProgressTrackers(Map<String,String> varMap, TrackingErrorListener failuredListener, long duration, float currentTime) {
        for (Tracker tracker : progressTrackers) {
            if (!tracker.isSent()) {
                if (tracker.isReached(duration, currentTime)) {
                    Logger2.log();
                    tracker.send(varMap, failuredListener);
                }
            }
        }
    }

    /**
     * Pause, resume, mute, unmute and close trackers are sent with a null varMap instead of a
     * caller-supplied map.
     */
    public final void firePauseTrackers(TrackingErrorListener failuredListener) {
        Logger2.log();
        for (Tracker tracker : pauseTrackers) {
            tracker.send(null, failuredListener);
        }
    }

    public final void fireResumeTrackers(TrackingErrorListener failuredListener) {
        Logger2.log();
        for (Tracker tracker : resumeTrackers) {
            tracker.send(null, failuredListener);
        }
    }

    public final void fireMuteTrackers(TrackingErrorListener failuredListener) {
        Logger2.log();
        for (Tracker tracker : muteTrackers) {
            tracker.send(null, failuredListener);
        }
    }

    public final void fireUnmuteTrackers(TrackingErrorListener failuredListener) {
        Logger2.log();
        for (Tracker tracker : unmuteTrackers) {
            tracker.send(null, failuredListener);
        }
    }

    public final void fireCloseTrackers(TrackingErrorListener failuredListener) {
        Logger2.log();
        for (Tracker tracker : closeTrackers) {
            tracker.send(null, failuredListener);
        }
    }

    /**
     * Walks from this ad upward, so calling it on any ad of the same chain gives the same last ad.
     */
    public final VastAd getRoot() {
        return VastAd.findRoot(this);
    }

    /**
     * 自身から親へと順に辿り、各インスタンスの値で上書き・追加した新しいVastAdを返す。
     */
    public final VastAd copy() {
        // The clone starts from this ad's XML. Every other field comes from the loop below.
        VastAd clone = new VastAd(xml);
        // The order is this ad, then its parent, grandparent and so on. Scalar fields end with the
        // last ad's value, while lists keep every ad's items in that order. Example: for A with
        // parent B, adId is B's, and impressions are A's followed by B's.
        ItemList<VastAd> ancestors = new ItemList<>();
        ancestors.add(this);
        collectAncestors(ancestors, this);

        for (VastAd ad : ancestors) {
            clone.adId = ad.adId;
            clone.adSystem = ad.adSystem;
            clone.vastVersion = ad.vastVersion;
            clone.offset = ad.offset;
            clone.duration = ad.duration;
            clone.impressions.addAll(ad.impressions);
            clone.companions.addAll(ad.companions);
            clone.extensions.addAll(ad.extensions);
            clone.icons.addAll(ad.icons);
            clone.mediaFiles.addAll(ad.mediaFiles);
            clone.errorUrls.addAll(ad.errorUrls);

            clone.clickTrackers.addAll(ad.clickTrackers);
            clone.progressTrackers.addAll(ad.progressTrackers);
            clone.startTrackers.addAll(ad.startTrackers);
            clone.firstQuartileTrackers.addAll(ad.firstQuartileTrackers);
            clone.midpointTrackers.addAll(ad.midpointTrackers);
            clone.thirdQuartileTrackers.addAll(ad.thirdQuartileTrackers);
            clone.completeTrackers.addAll(ad.completeTrackers);
            clone.muteTrackers.addAll(ad.muteTrackers);
            clone.unmuteTrackers.addAll(ad.unmuteTrackers);
            clone.pauseTrackers.addAll(ad.pauseTrackers);
            clone.resumeTrackers.addAll(ad.resumeTrackers);
            clone.closeTrackers.addAll(ad.closeTrackers);
            clone.impressionTrackers.addAll(ad.impressionTrackers);

            clone.verifications.addAll(ad.verifications);

            // These three are assigned even when null, so a later ad without options, details or
            // title clears the value taken from an earlier one.
            clone.options = ad.options;
            clone.adDetails = ad.adDetails;
            clone.title = ad.title;
        }

        return clone;
    }

    /**
     * Appends child's parent, then that ad's parent, and so on, stopping at the first ad without
     * one. child itself is not added. The parent chain must end in null, or the loop never stops.
     */
    private static void collectAncestors(ItemList<VastAd> buffer, VastAd child) {
        for (VastAd ancestore = child; ancestore != null; ancestore = ancestore.parent) {
            if (ancestore.parent != null) {
                buffer.add(ancestore.parent);
            } else {
                break;
            }
        }
    }

    /**
     * オフセットを時間表記またはパーセント表記（durationに対する割合）から設定する。
     */
    public final void parseOffset(String offset) {
        // Reads this.duration, so setDuration must come first. Without a duration that TimeUtils
        // accepts, a percent offset ends as -1.
        try {
            int durationSec = -1;
            if (TimeUtils.isTime(duration)) {
                durationSec = TimeUtils.parse(duration);
            }

            // A time value comes straight from TimeUtils.parse and does not depend on duration.
            if (TimeUtils.isTime(offset)) {
                this.offset = TimeUtils.parse(offset);
            } else if (TimeUtils.isPercent(offset) && durationSec > 0) {
                // Example: a duration that parses to 30000 and an offset of "25%" give 25.0, then
                // round(30000 * 25 / 100) = 7500.
                float percent = Float.parseFloat(offset.replace("%", ""));
                this.offset = Math.round(durationSec * percent / 100.0F);
            } else {
                Logger2.error("offset parse err.");
                this.offset = -1;
            }
        } catch (Exception e) {
            // Any exception, such as parseFloat rejecting the text left after removing "%", leaves
            // the offset at -1.
            this.offset = -1;
        }
    }

    /**
     * The test is strictly greater than 1000. An offset raised to exactly 1000 by clampOffset
     * counts as not valid, as does -1.
     */
    public final boolean hasValidOffset() {
        return this.offset > 1000;
    }

    public final int clampOffset(int duration) {
        // 有効なオフセットのみ、1000〜120000 かつ duration 以下に収める
        if (this.offset > 0) {
            // The 1000 floor is applied last, so it wins over duration. Example: offset 150000
            // with duration 90000 gives 120000, then 90000. With duration 500 the result is 1000,
            // not 500.
            this.offset = Math.max(Math.min(Math.min(offset, 120000), duration), 1000);
        }
        return offset;
    }

    public final VastOptions getOptions() {
        return options;
    }

    public final void setOptions(VastOptions options) {
        this.options = options;
    }

    public interface WrapperCallback {
        void onError(AdError error);
    }

    public interface TrackingErrorListener {
        void onFailed(URL url, AdError error);
    }
}
