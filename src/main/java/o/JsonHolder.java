/*
 * Keeps one JSONObject that is set and read back through the JsonStore methods, alongside a
 * reference to its billing activity.
 */
package o;

import org.json.JSONObject;

public final class JsonHolder implements JsonBridge.JsonStore {
  private JSONObject json;

  final ProxyBillingActivity owner;

  @Override public final void setJson(JSONObject json) { this.json = json; }
  @Override public final JSONObject getJson() { return json; }

  public JsonHolder(ProxyBillingActivity owner) { this.owner = owner; }
}
