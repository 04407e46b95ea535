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
     * Null specs are skipped.
     */
    public ButtonList(int i, int i2, ButtonInfo... entries) {
        this.gravityPort = i;
        this.gravityLand = i2;
        for (ButtonInfo entry : entries) {
            if (entry != null) {
                add(new ButtonInfo(entry));
            }
        }
    }

    /**
     * A null or empty string gives an empty list with both gravities at -1, which merge() treats
     * as unset.
     */
    public ButtonList(String str) {
        this.gravityPort = -1;
        this.gravityLand = -1;
        if (TextUtils.isEmpty(str)) {
            return;
        }
        // An IOException stops parsing but keeps the buttons added so far. A missing required key
        // drops only that button.
        try {
            JsonObject parseString = JsonParser.parseString(str);
            this.gravityPort = parseString.getInt("gravityPort", -1);
            this.gravityLand = parseString.getInt("gravityLand", -1);
            Iterator<Object> it = ((JsonArray) parseString.get("buttons")).iterator();
            while (it.hasNext()) {
                JsonObject jsonObject = (JsonObject) it.next();
                try {
                    if (!jsonObject.containsKey("id")) {
                        throw new MissingFieldException("id");
                    }
                    // Numbers are read as strings and parsed.
                    int parseInt = Integer.parseInt((String) jsonObject.get("id"));
                    // ids at or above 0x7f000000 are skipped
                    if (parseInt < 2130706432) {
                        if (!jsonObject.containsKey("icon")) {
                            throw new MissingFieldException("icon");
                        }
                        int parseInt2 = Integer.parseInt((String) jsonObject.get("icon"));
                        if (!jsonObject.containsKey("text")) {
                            throw new MissingFieldException("text");
                        }
                        int parseInt3 = Integer.parseInt((String) jsonObject.get("text"));
                        if (!jsonObject.containsKey("summary")) {
                            throw new MissingFieldException("summary");
                        }
                        int parseInt4 = Integer.parseInt((String) jsonObject.get("summary"));
                        if (!jsonObject.containsKey("visible")) {
                            throw new MissingFieldException("visible");
                        }
                        ButtonInfo buttonInfo = new ButtonInfo(parseInt, parseInt2, parseInt3, parseInt4, "true".equalsIgnoreCase((String) jsonObject.get("visible")));
                        // Without an intent key, the intent stays null. When the key is present,
                        // action, type and component are all required.
                        if (jsonObject.containsKey("intent")) {
                            JsonObject jsonObject2 = (JsonObject) jsonObject.get("intent");
                            if (!jsonObject2.containsKey("action")) {
                                throw new MissingFieldException("action");
                            }
                            String action = (String) jsonObject2.get("action");
                            if (!jsonObject2.containsKey("type")) {
                                throw new MissingFieldException("type");
                            }
                            String type = (String) jsonObject2.get("type");
                            if (!jsonObject2.containsKey("component")) {
                                throw new MissingFieldException("component");
                            }
                            String component = (String) jsonObject2.get("component");
                            Intent intent = new Intent(action);
                            intent.setType(type);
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
     * An IOException returns whatever was written up to that point. The intent is written only
     * when set, and its component is flattened without a null check, so it must have one.
     */
    public final String toJson() {
        StringWriter stringWriter = new StringWriter(100);
        try (android.util.JsonWriter jsonGenerator = new android.util.JsonWriter(stringWriter)) {
            jsonGenerator.beginObject();
            int i = this.gravityPort;
            jsonGenerator.name("gravityPort");
            jsonGenerator.value(i);
            int i2 = this.gravityLand;
            jsonGenerator.name("gravityLand");
            jsonGenerator.value(i2);
            jsonGenerator.name("buttons");
            jsonGenerator.beginArray();
            Iterator<ButtonInfo> it = iterator();
            while (it.hasNext()) {
                ButtonInfo buttonInfo = it.next();
                jsonGenerator.beginObject();
                int i3 = buttonInfo.buttonId;
                jsonGenerator.name("id");
                jsonGenerator.value(i3);
                int i4 = buttonInfo.iconRes;
                jsonGenerator.name("icon");
                jsonGenerator.value(i4);
                int i5 = buttonInfo.textRes;
                jsonGenerator.name("text");
                jsonGenerator.value(i5);
                int i6 = buttonInfo.summaryRes;
                jsonGenerator.name("summary");
                jsonGenerator.value(i6);
                boolean z = buttonInfo.visible;
                jsonGenerator.name("visible");
                jsonGenerator.value(z);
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
     * Copies visible and intent only for ids already in this list. Ids that appear only in the
     * given list are not added, and a gravity of -1 there leaves the current value in place.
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
            int indexOfId = indexOfId(buttonInfo.buttonId);
            if (indexOfId != -1) {
                ButtonInfo buttonInfo2 = get(indexOfId);
                buttonInfo2.visible = buttonInfo.visible;
                buttonInfo2.intent = buttonInfo.intent;
            }
        }
        try {
            // order this list by the positions of the same ids in the given list
            Collections.sort(this, new Comparator() {
                @Override
                public final int compare(Object obj, Object obj2) {
                    ButtonInfo buttonInfo3 = (ButtonInfo) obj;
                    ButtonInfo buttonInfo4 = (ButtonInfo) obj2;
                    int indexOfId2 = buttonList.indexOfId(buttonInfo3.buttonId);
                    int indexOfId3 = buttonList.indexOfId(buttonInfo4.buttonId);
                    // A left id absent from the given list ranks as size(), behind every present
                    // one.
                    if (indexOfId2 < 0) {
                        indexOfId2 = buttonList.size();
                    }
                    if (indexOfId3 < 0) {
                        indexOfId3 = buttonList.size();
                    }
                    return indexOfId2 - indexOfId3;
                }
            });
        } catch (IllegalArgumentException unused) {
        }
    }

    /**
     * Linear scan that returns the first match, or -1.
     */
    public final int indexOfId(int i) {
        int size = size();
        for (int i2 = 0; i2 < size; i2++) {
            if (get(i2).buttonId == i) {
                return i2;
            }
        }
        return -1;
    }
}
