/*
 * Builds a JSON metrics event of type "custom" from a session id, owner name and properties,
 * nesting them through several wrapper objects before serializing.
 */
package core;

import org.json.JSONObject;

public final class CustomMetricsBuilder {
    private String metricsType = "custom";
    public String sessionId;
    public String ownerName;
    public JSONObject properties;

    public final JSONObject buildCustomMetrics() {
        try {
            // Without a session id nothing is built and null is returned; a RuntimeException
            // during building is logged as fatal and also yields null.
            if (this.sessionId != null) {
                return new MetricsEvent(this.metricsType, this.sessionId, new MetricsPayload(new MetricsHolder((TimedSessionEvent) new CustomMetricsEvent(new CustomMetricsData(this.sessionId, this.ownerName, this.properties)))).toJson()).toJson();
            }
        } catch (RuntimeException e) {
            MetricsLogger.log(LogLevel.FATAL, LogCategory.EXCEPTION, "Error builing the custom metrics object from builder", (Exception) e);
        }
        return null;
    }
}
