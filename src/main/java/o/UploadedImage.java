/*
 * Holds the fields of one uploaded-image record read from JSON with a Jackson streaming parser,
 * plus an error message when the response carries one. parse expects the parser to sit on the
 * object's opening token. It copies known keys into fields and ignores the rest, and it ends on
 * the matching closing token. toString prints every field, quoting the string values.
 */
package o;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class UploadedImage {
    private String accountUrl;
    public String deleteHash;
    public String error;
    private boolean animated;
    private int bandwidth;
    private String description;
    private boolean favorite;
    private int height;
    private String id;
    public String link;
    private String name;
    private int size;
    private String title;
    private String type;
    private String vote;
    private int views;
    private int width;

    @Override
    public final String toString() {
        return "UploadedImage{id='" + this.id + "', title='" + this.title + "', description='" + this.description + "', type='" + this.type + "', animated=" + this.animated + ", width=" + this.width + ", height=" + this.height + ", size=" + this.size + ", views=" + this.views + ", bandwidth=" + this.bandwidth + ", vote='" + this.vote + "', favorite=" + this.favorite + ", account_url='" + this.accountUrl + "', deletehash='" + this.deleteHash + "', name='" + this.name + "', link='" + this.link + "'}";
    }

    public static UploadedImage parse(JsonParser reader) throws IOException {
        // A value that is not an object start is skipped and gives null; for a scalar such as a
        // JSON null, skipChildren does nothing.
        if (reader.currentToken() != JsonToken.START_OBJECT) {
            reader.skipChildren();
            return null;
        }
        UploadedImage uploadedImage = new UploadedImage();
        // Each pass starts on a field name; the loop ends when the next token is the object's
        // closing brace.
        while (reader.nextToken() != JsonToken.END_OBJECT) {
            String key = reader.currentName();
            // Moves onto the value, so the getters below read the value rather than the field
            // name.
            reader.nextToken();
            switch (key) {
                case "bandwidth":
                    // getIntValue throws if the value is not numeric, such as the string "120",
                    // and that aborts the whole parse.
                    uploadedImage.bandwidth = reader.getIntValue();
                    break;
                case "description":
                    // getText returns the token's text, so a JSON null here becomes the string
                    // "null" rather than a Java null.
                    uploadedImage.description = reader.getText();
                    break;
                case "height":
                    uploadedImage.height = reader.getIntValue();
                    break;
                case "animated":
                    uploadedImage.animated = reader.getBooleanValue();
                    break;
                case "id":
                    uploadedImage.id = reader.getText();
                    break;
                case "link":
                    uploadedImage.link = reader.getText();
                    break;
                case "name":
                    uploadedImage.name = reader.getText();
                    break;
                case "size":
                    uploadedImage.size = reader.getIntValue();
                    break;
                case "type":
                    uploadedImage.type = reader.getText();
                    break;
                case "vote":
                    uploadedImage.vote = reader.getText();
                    break;
                case "error":
                    uploadedImage.error = reader.getText();
                    break;
                case "title":
                    uploadedImage.title = reader.getText();
                    break;
                case "views":
                    uploadedImage.views = reader.getIntValue();
                    break;
                case "width":
                    uploadedImage.width = reader.getIntValue();
                    break;
                case "account_url":
                    uploadedImage.accountUrl = reader.getText();
                    break;
                case "favorite":
                    uploadedImage.favorite = reader.getBooleanValue();
                    break;
                case "deletehash":
                    uploadedImage.deleteHash = reader.getText();
                    break;
                // Unknown keys keep the parser moving; their values are skipped below.
                default:
                    break;
            }
            // For an object or array value this jumps to its end, so the next nextToken lands on
            // the following field name; for a scalar it does nothing.
            reader.skipChildren();
        }
        return uploadedImage;
    }
}
