/*
 * Builds and starts an ad measurement session in a fixed order. The constructor activates the SDK,
 * loads the measurement script from assets and creates the partner info. addVerificationScripts
 * collects verification entries, and createSession turns the partner, script and entries into a
 * context and config for the chosen format. registerAdView then attaches the view, creates the
 * single events object and starts the session. The constructor, createSession and registerAdView
 * swallow argument and null-pointer exceptions, so a failure shows up as a null field or a false
 * return rather than a throw.
 */
package o;

import app.AssetReader;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

public abstract class AdSessionBase {

    /**
     * Set only by createSession and stays null if creation failed, in which case registerAdView
     * returns false.
     */
    public MeasurementSession adSession;
    /**
     * Assigned by registerAdView once it has created the events object for the session.
     */
    public SessionEvents adEvents;

    /**
     * Script text read from the asset file; createSession passes it into the native contexts.
     */
    public String omsdkScript = null;

    /**
     * Checked against the 256-character limit in createSession; no member of this class assigns it
     * any value other than this empty string.
     */
    private String customReferenceData = "";
    /**
     * Remains null when the constructor returns early or throws, and then the webViewDisplay
     * branch of createSession fails its partner check.
     */
    private PartnerInfo partner;
    private AdSessionConfig adSessionConfig;
    private SessionContext adSessionContext;
    /**
     * Filled by addVerificationScripts and handed to the native contexts in createSession, so
     * scripts need adding before the session is created.
     */
    private List verificationEntries = new ArrayList();

    public AdSessionBase(Context context) {
        try {
            // Activation has to come first, because the check below reads the activation state it
            // sets.
            OmSdk.activate(context);

            if (!OmSdk.isActivated()) {
                throw createIllegalArgument("OM SDK is not Activated.");
            }
            this.omsdkScript = AssetReader.readAsset(context, "omsdk-v1.js");
            // A missing or empty script ends construction here, before the partner is created.
            if (this.omsdkScript == null || this.omsdkScript.isEmpty()) {
                if (5 >= LogUtil.logLevel) {
                    // Logs a frame from the current stack only when the configured log level is at
                    // or below this threshold.
                    LogUtil.logCaller(Thread.currentThread().getStackTrace()[4]);
                }
                return;
            }
            if (3 >= LogUtil.logLevel) {
                LogUtil.logCaller(Thread.currentThread().getStackTrace()[4]);
            }
            if (TextUtils.isEmpty("Exampleads")) {
                throw new IllegalArgumentException("Name is null or empty");
            }
            if (TextUtils.isEmpty("2.26.0")) {
                throw new IllegalArgumentException("Version is null or empty");
            }
            partner = new PartnerInfo("Exampleads", "2.26.0");
        } catch (IllegalArgumentException | NullPointerException ignore) {
        }
    }

    /**
     * Builds the context and config for the format and stores the resulting session in adSession;
     * any exception below leaves adSession as it was.
     */
    public final void createSession(final AdTypes.AdFormat adFormat, WebView targetWebView) {
        try {
            // A null format throws NullPointerException here, which the catch swallows.
            switch (adFormat) {
                case nativeDisplay:
                    adSessionContext = SessionContext.createNative(partner, omsdkScript, verificationEntries, this.customReferenceData);
                    adSessionConfig = AdSessionConfig.create(CreativeKind.NATIVE_DISPLAY, ImpressionOwner.VIEWABLE, EventOwner.NATIVE, EventOwner.NATIVE);
                    break;
                case nativeVideo:
                    adSessionContext = SessionContext.createNative(partner, omsdkScript, verificationEntries, this.customReferenceData);
                    adSessionConfig = AdSessionConfig.create(CreativeKind.VIDEO, ImpressionOwner.VIEWABLE, EventOwner.NATIVE, EventOwner.NATIVE);
                    break;
                case webViewDisplay:
                    // A null WebView is logged and the method returns, with no session created.
                    if (targetWebView == null) {
                        if (6 >= LogUtil.logLevel) {
                            LogUtil.logCaller(Thread.currentThread().getStackTrace()[4]);
                        }
                        return;
                    }
                    if (partner == null) {
                        throw new IllegalArgumentException("Partner is null");
                    }
                    if (targetWebView == null) {
                        throw new IllegalArgumentException("WebView is null");
                    }
                    if (this.customReferenceData != null && this.customReferenceData.length() > 256) {
                        throw new IllegalArgumentException("CustomReferenceData is greater than 256 characters");
                    }
                    // The HTML context is built from the WebView alone, so neither the script nor
                    // the verification entries are used for this format.
                    adSessionContext = new SessionContext(partner, targetWebView, null, null, null, this.customReferenceData, ContextKind.HTML);
                    adSessionConfig = AdSessionConfig.create(CreativeKind.HTML_DISPLAY, ImpressionOwner.VIEWABLE, EventOwner.NATIVE, EventOwner.NATIVE);
                    break;
                // webViewVideo reaches this branch, and the exception is swallowed, so no session
                // is created for it.
                default:
                    throw createIllegalArgument("An error occurred because an unsupported format was specified.");
            }
            if (!OmSdk.isActivated()) {
                throw new IllegalStateException("Method called before OM SDK activation");
            }
            if (adSessionContext == null) {
                throw new IllegalArgumentException("AdSessionContext is null");
            }
            // The session is only created once activation and a non-null context have both been
            // confirmed.
            this.adSession = new MeasurementSessionImpl(adSessionConfig, adSessionContext);
        } catch (IllegalArgumentException | NullPointerException ignore) {
        }
    }

    /**
     * Elements are cast to VerificationScriptInfo, and null elements are skipped. A blank resource
     * URL ends the whole loop, keeping only the entries added before it. When both vendorKey and
     * parameters are non-blank, a full entry is added; otherwise a URL-only entry is added, and a
     * lone vendorKey or parameters value is dropped.
     */
    public final void addVerificationScripts(ArrayList scripts) {
        if (scripts != null && !scripts.isEmpty()) {
            for (int index = 0; index < scripts.size(); index++) {
                VerificationScriptInfo vs = (VerificationScriptInfo) scripts.get(index);
                if (vs != null) {
                    if (vs.resourceUrl == null || TextUtils.isEmpty(vs.resourceUrl.toString()) || vs.resourceUrl.toString().trim().equals("")) {
                        if (6 >= LogUtil.logLevel) {
                            LogUtil.logCaller(Thread.currentThread().getStackTrace()[4]);
                        }
                        return;
                    }
                    boolean isVendorKeyAvailable = !TextUtils.isEmpty(vs.vendorKey) && !vs.vendorKey.trim().equals("");
                    boolean isWebParametersAvailable = !TextUtils.isEmpty(vs.parameters) && !vs.parameters.trim().equals("");
                    if (isVendorKeyAvailable && isWebParametersAvailable) {
                        if (TextUtils.isEmpty(vs.vendorKey)) {
                            throw new IllegalArgumentException("VendorKey is null or empty");
                        }
                        if (vs.resourceUrl == null) {
                            throw new IllegalArgumentException("ResourceURL is null");
                        }
                        if (TextUtils.isEmpty(vs.parameters)) {
                            throw new IllegalArgumentException("VerificationParameters is null or empty");
                        }
                        verificationEntries.add(new VerificationEntry(vs.vendorKey, vs.resourceUrl, vs.parameters));
                    } else {
                        if (vs.resourceUrl == null) {
                            throw new IllegalArgumentException("ResourceURL is null");
                        }
                        verificationEntries.add(new VerificationEntry(null, vs.resourceUrl, null));
                    }
                }
            }
        } else {
            // A null or empty list only produces a log line and adds nothing.
            if (6 >= LogUtil.logLevel) {
                LogUtil.logCaller(Thread.currentThread().getStackTrace()[4]);
            }
        }
    }

    /**
     * Returns false when there is no session. A failed view registration is swallowed and the
     * method carries on.
     */
    public boolean registerAdView(View adView) {
        if (this.adSession == null) {
            return false;
        }
        try {
            if (this.adSession != null) {
                try {
                    this.adSession.registerView(adView);
                } catch (IllegalArgumentException | NullPointerException ignore) {
                }
            }
            MeasurementSession current = this.adSession;
            if (current != null) {
                try {
                    MeasurementSessionImpl session = (MeasurementSessionImpl) current;
                    if (current == null) {
                        throw new IllegalArgumentException("AdSession is null");
                    }
                    // Each session allows only one events object. On a second call this throws,
                    // and the exception is swallowed, so adEvents keeps the earlier object and
                    // start is still reached.
                    if (session.sessionState.events != null) {
                        throw new IllegalStateException("AdEvents already exists for AdSession");
                    }
                    if (session.finished) {
                        throw new IllegalStateException("AdSession is finished");
                    }
                    SessionEvents events = new SessionEvents(session);
                    session.sessionState.events = events;
                    this.adEvents = events;
                } catch (IllegalArgumentException | IllegalStateException | NullPointerException ignore) {
                }
            }
            // start runs even if the events object could not be created. The result is true
            // whenever start itself does not throw.
            this.adSession.start();
            return true;
        } catch (IllegalArgumentException | NullPointerException ignore) {
        }
        return false;
    }

    // Builds an IllegalArgumentException, without a message when none is given
    public IllegalArgumentException createIllegalArgument(String message) {
        if ((message == null) || message.isEmpty()) {
            return new IllegalArgumentException();
        } else {
            return new IllegalArgumentException(message);
        }
    }
}
