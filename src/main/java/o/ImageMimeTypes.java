/*
 * Maps an image file extension to its MIME type, accepting an optional leading dot and any letter
 * case. It returns null for other extensions and throws NullPointerException for a null extension.
 */
package o;

public final class ImageMimeTypes {
    public static String mimeTypeFromExtension(String extension) {
        String ext = extension.startsWith(".") ? extension.substring(1) : extension;
        String lowerCaseExt = ext.toLowerCase();
        switch (lowerCaseExt) {
            case "png":
                return "image/png";
            case "jpeg":
            case "jpg":
                return "image/jpeg";
            case "gif":
                return "image/gif";
            case "webp":
                return "image/webp";
            default:
                return null;
        }
    }
}
