/*
 * Keeps an ordered list of toolbar buttons plus portrait and landscape gravity values, where -1
 * means unset. A list is built from copies of given entries or by parsing a JSON string, toJson
 * writes the same field layout back, and merge lets another list override gravity, visibility and
 * intents and set the order. Entries are matched by button id through indexOfId, a linear scan
 * that returns the first match.
 */
package o;

import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;

import o.JsonParser.JsonArray;
import o.JsonParser.MissingFieldException;
import o.JsonParser.JsonObject;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public final class ButtonList extends ArrayList<ButtonInfo> {
    private static final long serialVersionUID = -2751536682212085720L;
    public int gravityLand;
    public int gravityPort;

    /**
     * Null entries are dropped and every other entry is copied, so the list never holds the
     * caller's objects; the copies carry no intent.
     */
    public ButtonList(int gravityPort, int gravityLand, ButtonInfo... entries) {
        this.gravityPort = gravityPort;
        this.gravityLand = gravityLand;
        for (ButtonInfo entry : entries) {
            if (entry != null) {
                add(new ButtonInfo(entry));
            }
        }
    }

    /**
     * Parses the layout that toJson writes. A null or empty string gives an empty list with both
     * gravities at -1, and an IOException stops parsing but keeps the buttons added so far.
     */
    public ButtonList(String json) {
        this.gravityPort = -1;
        this.gravityLand = -1;
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JsonObject root = JsonParser.parseString(json);
            // Missing gravity keys stay -1, so merging this list leaves the receiver's gravity
            // alone.
            this.gravityPort = root.getInt("gravityPort", -1);
            this.gravityLand = root.getInt("gravityLand", -1);
            Iterator<Object> it = ((JsonArray) root.get("buttons")).iterator();
            while (it.hasNext()) {
                JsonObject buttonObject = (JsonObject) it.next();
                // Each button is parsed on its own: a MissingFieldException drops only that button
                // and the loop moves on to the next one.
                try {
                    if (!buttonObject.containsKey("id")) {
                        throw new MissingFieldException("id");
                    }
                    int id = Integer.parseInt((String) buttonObject.get("id"));
                    // ids at or above 0x7f000000 are skipped
                    if (id < 2130706432) {
                        if (!buttonObject.containsKey("icon")) {
                            throw new MissingFieldException("icon");
                        }
                        int iconRes = Integer.parseInt((String) buttonObject.get("icon"));
                        if (!buttonObject.containsKey("text")) {
                            throw new MissingFieldException("text");
                        }
                        int textRes = Integer.parseInt((String) buttonObject.get("text"));
                        if (!buttonObject.containsKey("summary")) {
                            throw new MissingFieldException("summary");
                        }
                        int summaryRes = Integer.parseInt((String) buttonObject.get("summary"));
                        if (!buttonObject.containsKey("visible")) {
                            throw new MissingFieldException("visible");
                        }
                        // visible is true only for the string "true" in any letter case; any other
                        // value, such as "yes", gives false.
                        ButtonInfo buttonInfo = new ButtonInfo(id, iconRes, textRes, summaryRes, "true".equalsIgnoreCase((String) buttonObject.get("visible")));
                        // The intent is optional, but once present it needs action, type and
                        // component, or the whole button is dropped.
                        if (buttonObject.containsKey("intent")) {
                            JsonObject intentObject = (JsonObject) buttonObject.get("intent");
                            if (!intentObject.containsKey("action")) {
                                throw new MissingFieldException("action");
                            }
                            String action = (String) intentObject.get("action");
                            if (!intentObject.containsKey("type")) {
                                throw new MissingFieldException("type");
                            }
                            String type = (String) intentObject.get("type");
                            if (!intentObject.containsKey("component")) {
                                throw new MissingFieldException("component");
                            }
                            String component = (String) intentObject.get("component");
                            Intent intent = new Intent(action);
                            intent.setType(type);
                            // component is expected in the flattened form that toJson writes with
                            // flattenToShortString.
                            intent.setComponent(ComponentName.unflattenFromString(component));
                            buttonInfo.intent = intent;
                        }
                        add(buttonInfo);
                    }
                } catch (MissingFieldException unused) {
                }
            }
        } catch (IOException unused2) {
        }
    }

    /**
     * Writes both gravities, then a buttons array with one object per entry in list order, adding
     * an intent object only for buttons that have one. On an IOException writing stops and the
     * text produced so far is returned.
     */
    public final String toJson() {
        StringWriter stringWriter = new StringWriter(100);
        try (android.util.JsonWriter jsonGenerator = new android.util.JsonWriter(stringWriter)) {
            jsonGenerator.beginObject();
            jsonGenerator.name("gravityPort");
            jsonGenerator.value(this.gravityPort);
            jsonGenerator.name("gravityLand");
            jsonGenerator.value(this.gravityLand);
            jsonGenerator.name("buttons");
            jsonGenerator.beginArray();
            Iterator<ButtonInfo> it = iterator();
            while (it.hasNext()) {
                ButtonInfo buttonInfo = it.next();
                jsonGenerator.beginObject();
                jsonGenerator.name("id");
                jsonGenerator.value(buttonInfo.buttonId);
                jsonGenerator.name("icon");
                jsonGenerator.value(buttonInfo.iconRes);
                jsonGenerator.name("text");
                jsonGenerator.value(buttonInfo.textRes);
                jsonGenerator.name("summary");
                jsonGenerator.value(buttonInfo.summaryRes);
                jsonGenerator.name("visible");
                jsonGenerator.value(buttonInfo.visible);
                if (buttonInfo.intent != null) {
                    Intent intent = buttonInfo.intent;
                    jsonGenerator.name("intent");
                    jsonGenerator.beginObject();
                    String action = intent.getAction();
                    jsonGenerator.name("action");
                    jsonGenerator.value(action);
                    String type = intent.getType();
                    jsonGenerator.name("type");
                    jsonGenerator.value(type);
                    // A non-null intent must carry a component here, since its flattened form is
                    // written.
                    String flattenToShortString = intent.getComponent().flattenToShortString();
                    jsonGenerator.name("component");
                    jsonGenerator.value(flattenToShortString);
                    jsonGenerator.endObject();
                }
                jsonGenerator.endObject();
            }
            jsonGenerator.endArray();
            jsonGenerator.endObject();
            jsonGenerator.flush();
        } catch (IOException unused) {
        }
        return stringWriter.toString();
    }

    /**
     * Takes every gravity in buttonList that is not -1, copies visibility and intent onto buttons
     * whose ids appear in both lists, then reorders this list. Buttons found only in buttonList
     * are not added, and buttons found only here are kept.
     */
    public final void merge(final ButtonList buttonList) {
        if (buttonList.gravityLand != -1) {
            this.gravityLand = buttonList.gravityLand;
        }
        if (buttonList.gravityPort != -1) {
            this.gravityPort = buttonList.gravityPort;
        }
        Iterator it = buttonList.iterator();
        while (it.hasNext()) {
            ButtonInfo buttonInfo = (ButtonInfo) it.next();
            int index = indexOfId(buttonInfo.buttonId);
            if (index != -1) {
                ButtonInfo existing = get(index);
                // The intent reference is shared with buttonList's entry.
                existing.visible = buttonInfo.visible;
                existing.intent = buttonInfo.intent;
            }
        }
        try {
            // order this list by the positions of the same ids in the given list
            Collections.sort(this, new Comparator() {
                @Override
                public final int compare(Object left, Object right) {
                    ButtonInfo leftInfo = (ButtonInfo) left;
                    ButtonInfo rightInfo = (ButtonInfo) right;
                    int leftIndex = buttonList.indexOfId(leftInfo.buttonId);
                    int rightIndex = buttonList.indexOfId(rightInfo.buttonId);
                    // Ids missing from buttonList sort after all matched ones, and the stable sort
                    // keeps their relative order. Example: buttonList ids [3, 1] and this list [1,
                    // 2, 3] give keys 1, 2 (the size) and 0, so the result is [3, 1, 2].
                    if (leftIndex < 0) {
                        leftIndex = buttonList.size();
                    }
                    if (rightIndex < 0) {
                        rightIndex = buttonList.size();
                    }
                    return leftIndex - rightIndex;
                }
            });
        } catch (IllegalArgumentException unused) {
        }
    }

    /**
     * Returns the index of the first entry with this id, or -1; merge's comparator runs this scan
     * twice per comparison.
     */
    public final int indexOfId(int buttonId) {
        int size = size();
        for (int i = 0; i < size; i++) {
            if (get(i).buttonId == buttonId) {
                return i;
            }
        }
        return -1;
    }
}
