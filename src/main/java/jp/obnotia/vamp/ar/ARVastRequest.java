/*
 * A VastAd built from raw AR VAST XML whose tracker-firing methods first expand URL macros. Each
 * fire method walks one tracker list, rewrites every URL through expandMacros, and replaces the
 * list with the expanded copies. It then builds headers from a fixed token header plus the
 * caller's string-keyed parameters and hands off to the superclass. The orientation text is fixed
 * at construction, while the advertising ID and execution time are read again at every expansion.
 */
package jp.obnotia.vamp.ar;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import jp.obnotia.vamp.AdvertisingIdProvider;
import jp.obnotia.vamp.VAMP;
import jp.obnotia.vamp.core.logging.Logger2;
import jp.obnotia.vamp.core.utils.Result;
import jp.obnotia.vamp.core.vast.TrackingEvent;
import jp.obnotia.vamp.core.vast.VastAd;

import common.ExpandedTrackingEvent;
import common.TrackingList;

final class ARVastRequest extends VastAd {
   /**
    * Empty unless the device reported landscape or portrait at construction.
    */
   String orientation;
   /**
    * Substituted for {UKEY}; the parser passes its per-parser UUID here.
    */
   final String userKey;
   /**
    * When true, {IFA} expands to an empty string and the provider is never queried.
    */
   final boolean limitAdTracking;
   private final AdvertisingIdProvider.Loader ifaProvider;

   /**
    * Replaces each placeholder literally with String.replace, so every occurrence is substituted
    * and unknown braces stay as they are. {SDKV} becomes VAMP.SDKVersion(), {DEVICE} becomes
    * Build.MODEL and {OSV} becomes Build.VERSION.RELEASE. For example, "os={OS}&do={DO}" on a
    * portrait device becomes "os=android&do=portrait". Only Result.UnavailableException from the
    * ID lookup falls back to an empty ID.
    */
   private String expandMacros(String url) {
      Logger2.debug();
      String expanded = url.replace("{SDKV}", VAMP.SDKVersion()).replace("{DEVICE}", Build.MODEL).replace("{OS}", "android").replace("{OSV}", Build.VERSION.RELEASE).replace("{DO}", this.orientation);
      String advertisingId;
      if (!this.limitAdTracking) {
         try {
            // Blocks on get() until the provider's result is available.
            advertisingId = ((AdvertisingIdProvider.Info)this.ifaProvider.load().get()).id;
         } catch (Result.UnavailableException e) {
            advertisingId = "";
         }
      } else {
         Logger2.debug();
         advertisingId = "";
      }

      String withIds = expanded.replace("{IFA}", advertisingId).replace("{UKEY}", this.userKey);
      // Locale.US keeps the digits ASCII whatever the device locale, and the 'Z' is a literal
      // character after the UTC time.
      DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
      format.setTimeZone(TimeZone.getTimeZone("UTC"));
      // Read per call, so URLs expanded in one fire call can carry slightly different times.
      String result = withIds.replace("{EXECTIME}", format.format(new Date()));
      Logger2.debug();
      return result;
   }

   @Override
   public final void fireThirdQuartileTrackers(Map<String, String> parameters, VastAd.TrackingListener listener) {
      TrackingList trackers = new TrackingList();
      Iterator iterator = this.getThirdQuartileTrackers().iterator();

      while(iterator.hasNext()) {
         TrackingEvent tracking = (TrackingEvent)iterator.next();
         if (tracking != null) {
            try {
               // The URL is rebuilt from its string form, so the original TrackingEvent is left as
               // it was.
               URL url = new URL(this.expandMacros(tracking.url.toString()));
               trackers.add(new ExpandedTrackingEvent(tracking.event, url, tracking.offset, tracking.getProgress()));
            } catch (MalformedURLException e) {
               ;
            }
         }
      }

      // Overwrites the ad's own third-quartile list, so later reads see the expanded URLs.
      this.setThirdQuartileTrackers(trackers);
      // createHeaders returns a fresh map each time, and caller parameters are copied over it, so
      // a parameter named X-Vamp-Token replaces the fixed one. parameters must not be null,
      // because its key set is read directly.
      AbstractMap headers = createHeaders();
      Map extraHeaders = parameters;
      Iterator keys = extraHeaders.keySet().iterator();

      while(keys.hasNext()) {
         Object key = keys.next();
         if (key instanceof String) {
            String name = (String)key;
            String value = (String)extraHeaders.get(name);
            headers.put(name, value);
         }
      }

      // The superclass receives the merged header map in place of the caller's parameters.
      super.fireThirdQuartileTrackers(headers, listener);
   }

   @Override
   public final void fireStartTrackers(Map<String, String> parameters, VastAd.TrackingListener listener) {
      TrackingList trackers = new TrackingList();
      Iterator iterator = this.getStartTrackers().iterator();

      while(iterator.hasNext()) {
         TrackingEvent tracking = (TrackingEvent)iterator.next();
         if (tracking != null) {
            try {
               URL url = new URL(this.expandMacros(tracking.url.toString()));
               trackers.add(new ExpandedTrackingEvent(tracking.event, url, tracking.offset, tracking.getProgress()));
            } catch (MalformedURLException e) {
               ;
            }
         }
      }

      this.setStartTrackers(trackers);
      AbstractMap headers = createHeaders();
      Map extraHeaders = parameters;
      Iterator keys = extraHeaders.keySet().iterator();

      while(keys.hasNext()) {
         Object key = keys.next();
         if (key instanceof String) {
            String name = (String)key;
            String value = (String)extraHeaders.get(name);
            headers.put(name, value);
         }
      }

      super.fireStartTrackers(headers, listener);
   }

   @Override
   public final void fireMidpointTrackers(Map<String, String> parameters, VastAd.TrackingListener listener) {
      TrackingList trackers = new TrackingList();
      Iterator iterator = this.getMidpointTrackers().iterator();

      while(iterator.hasNext()) {
         TrackingEvent tracking = (TrackingEvent)iterator.next();
         if (tracking != null) {
            try {
               URL url = new URL(this.expandMacros(tracking.url.toString()));
               trackers.add(new ExpandedTrackingEvent(tracking.event, url, tracking.offset, tracking.getProgress()));
            } catch (MalformedURLException e) {
               ;
            }
         }
      }

      this.setMidpointTrackers(trackers);
      AbstractMap headers = createHeaders();
      Map extraHeaders = parameters;
      Iterator keys = extraHeaders.keySet().iterator();

      while(keys.hasNext()) {
         Object key = keys.next();
         if (key instanceof String) {
            String name = (String)key;
            String value = (String)extraHeaders.get(name);
            headers.put(name, value);
         }
      }

      super.fireMidpointTrackers(headers, listener);
   }

   @Override
   public final void fireClickTrackers(Map<String, String> parameters, VastAd.TrackingListener listener) {
      TrackingList trackers = new TrackingList();
      Iterator iterator = this.getClickTrackers().iterator();

      while(iterator.hasNext()) {
         TrackingEvent tracking = (TrackingEvent)iterator.next();
         if (tracking != null) {
            try {
               URL url = new URL(this.expandMacros(tracking.url.toString()));
               trackers.add(new ExpandedTrackingEvent(tracking.event, url, tracking.offset, tracking.getProgress()));
            } catch (MalformedURLException e) {
               ;
            }
         }
      }

      this.setClickTrackers(trackers);
      AbstractMap headers = createHeaders();
      Map extraHeaders = parameters;
      Iterator keys = extraHeaders.keySet().iterator();

      while(keys.hasNext()) {
         Object key = keys.next();
         if (key instanceof String) {
            String name = (String)key;
            String value = (String)extraHeaders.get(name);
            headers.put(name, value);
         }
      }

      super.fireClickTrackers(headers, listener);
   }

   @Override
   public final void fireFirstQuartileTrackers(Map<String, String> parameters, VastAd.TrackingListener listener) {
      TrackingList trackers = new TrackingList();
      Iterator iterator = this.getFirstQuartileTrackers().iterator();

      while(iterator.hasNext()) {
         TrackingEvent tracking = (TrackingEvent)iterator.next();
         if (tracking != null) {
            try {
               URL url = new URL(this.expandMacros(tracking.url.toString()));
               trackers.add(new ExpandedTrackingEvent(tracking.event, url, tracking.offset, tracking.getProgress()));
            } catch (MalformedURLException e) {
               ;
            }
         }
      }

      this.setFirstQuartileTrackers(trackers);
      AbstractMap headers = createHeaders();
      Map extraHeaders = parameters;
      Iterator keys = extraHeaders.keySet().iterator();

      while(keys.hasNext()) {
         Object key = keys.next();
         if (key instanceof String) {
            String name = (String)key;
            String value = (String)extraHeaders.get(name);
            headers.put(name, value);
         }
      }

      super.fireFirstQuartileTrackers(headers, listener);
   }

   @Override
   public final void fireCompleteTrackers(Map<String, String> parameters, VastAd.TrackingListener listener) {
      TrackingList trackers = new TrackingList();
      Iterator iterator = this.getCompleteTrackers().iterator();

      while(iterator.hasNext()) {
         TrackingEvent tracking = (TrackingEvent)iterator.next();
         if (tracking != null) {
            try {
               URL url = new URL(this.expandMacros(tracking.url.toString()));
               trackers.add(new ExpandedTrackingEvent(tracking.event, url, tracking.offset, tracking.getProgress()));
            } catch (MalformedURLException e) {
               ;
            }
         }
      }

      this.setCompleteTrackers(trackers);
      AbstractMap headers = createHeaders();
      Map extraHeaders = parameters;
      Iterator keys = extraHeaders.keySet().iterator();

      while(keys.hasNext()) {
         Object key = keys.next();
         if (key instanceof String) {
            String name = (String)key;
            String value = (String)extraHeaders.get(name);
            headers.put(name, value);
         }
      }

      super.fireCompleteTrackers(headers, listener);
   }

   @Override
   public final void fireProgressTrackers(Map<String, String> parameters, VastAd.TrackingListener listener, long position, float ratio) {
      TrackingList trackers = new TrackingList();
      Iterator iterator = this.getProgressTrackers().iterator();

      while(iterator.hasNext()) {
         TrackingEvent tracking = (TrackingEvent)iterator.next();
         if (tracking != null) {
            try {
               URL url = new URL(this.expandMacros(tracking.url.toString()));
               trackers.add(new ExpandedTrackingEvent(tracking.event, url, tracking.offset, tracking.getProgress()));
            } catch (MalformedURLException e) {
               ;
            }
         }
      }

      this.setProgressTrackers(trackers);
      AbstractMap headers = createHeaders();
      Map extraHeaders = parameters;
      Iterator keys = extraHeaders.keySet().iterator();

      while(keys.hasNext()) {
         Object key = keys.next();
         if (key instanceof String) {
            String name = (String)key;
            String value = (String)extraHeaders.get(name);
            headers.put(name, value);
         }
      }

      super.fireProgressTrackers(headers, listener, position, ratio);
   }

   @Override
   public final void fireImpressionTrackers(Map parameters, VastAd.TrackingListener listener) {
      TrackingList trackers = new TrackingList();
      Iterator iterator = this.getImpressionTrackers().iterator();

      while(iterator.hasNext()) {
         TrackingEvent tracking = (TrackingEvent)iterator.next();
         if (tracking != null) {
            try {
               URL url = new URL(this.expandMacros(tracking.url.toString()));
               trackers.add(new ExpandedTrackingEvent(tracking.event, url, tracking.offset, tracking.getProgress()));
            } catch (MalformedURLException e) {
               ;
            }
         }
      }

      this.setImpressionTrackers(trackers);
      AbstractMap headers = createHeaders();
      Map extraHeaders = parameters;
      Iterator keys = extraHeaders.keySet().iterator();

      while(keys.hasNext()) {
         Object key = keys.next();
         if (key instanceof String) {
            String name = (String)key;
            String value = (String)extraHeaders.get(name);
            headers.put(name, value);
         }
      }

      super.fireImpressionTrackers(headers, listener);
   }

   /**
    * Holds only the fixed X-Vamp-Token header; each fire method adds caller parameters to its own
    * copy.
    */
   static HashMap createHeaders() {
      HashMap headers = new HashMap();
      headers.put("X-Vamp-Token", "VAMP_TOKEN_PLACEHOLDER");
      return headers;
   }

   /**
    * Orientation is read once from the context's resources. Undefined or square orientations leave
    * it empty, and so do null Resources. The advertising ID provider is created here but queried
    * only during expansion.
    */
   public ARVastRequest(Context context, String xml, String userKey, boolean limitAdTracking) {
      super(xml);
      this.orientation = "";
      this.userKey = userKey;
      this.limitAdTracking = limitAdTracking;
      Resources resources = context.getResources();
      if (resources != null) {
         int screenOrientation = resources.getConfiguration().orientation;
         if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.orientation = "landscape";
         } else if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            this.orientation = "portrait";
         }
      }

      this.ifaProvider = AdvertisingIdProvider.of(context);
   }
}
