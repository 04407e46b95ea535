/*
 * Holds the AR session settings as six enum fields, each given a default by the no-argument
 * constructor. Because it is Serializable, the launcher can pass it to the AR activity as an
 * intent extra.
 */
package jp.obnotia.vamp.ar;

import java.io.Serializable;

public final class ARConfiguration implements Serializable {
   private PlaneFindingMode planeFindingMode;
   private ToggleState toggleState;
   private LightEstimation lightEstimation;
   private OcclusionMode occlusionMode;
   private FocusMode focusMode;
   private AnchorType anchorType;

   /**
    * Defaults are no plane finding, toggle off, ambient-intensity light estimation, blocking
    * occlusion, auto focus and plane anchors. The class has no setters, so these are the values
    * every new instance carries.
    */
   public ARConfiguration() {
      this.planeFindingMode = PlaneFindingMode.DISABLED;
      this.toggleState = ToggleState.DISABLED;
      this.lightEstimation = LightEstimation.AMBIENT_INTENSITY;
      this.occlusionMode = OcclusionMode.BLOCKING;
      this.focusMode = FocusMode.AUTO;
      this.anchorType = AnchorType.Plane;
   }

   public static enum ToggleState {
      DISABLED,
      ENABLED;
   }

   public static enum FocusMode {
      AUTO,
      FIXED;
   }

   public static enum LightEstimation {
      AMBIENT_INTENSITY,
      DISABLED;
   }

   public static enum AnchorType {
      Plane,
      Point;
   }

   public static enum PlaneFindingMode {
      DISABLED,
      HORIZONTAL,
      HORIZONTAL_AND_VERTICAL,
      VERTICAL;
   }

   public static enum OcclusionMode {
      BLOCKING,
      LATEST_CAMERA_IMAGE;
   }
}
