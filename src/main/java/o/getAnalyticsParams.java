/*
 * Abstract subclass of reportWithTypeAndExtraProperties that adds no members or behavior.
 */
package o;

abstract class getAnalyticsParams extends reportWithTypeAndExtraProperties {
}
