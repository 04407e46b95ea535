/*
 * Callback contract with expand and resize hooks, each receiving one event object.
 */
package o;

public interface fireMaxSizeEvent {

	void onExpand(final DTBAdMRAIDBannerControllerExternalSyntheticLambda18 siteSkin);

	void onResize(final DTBAdMRAIDBannerControllerExternalSyntheticLambda19 siteSkin);

}
