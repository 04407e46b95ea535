package shared;

import android.content.Context;

import o.ImageLoadView;

/** An attached image's preview in the editor's image list; info.warning is set when the host would refuse it. */
public class ImagePreviewView extends ImageLoadView {
    public Info info;

    public ImagePreviewView(Context context) {
        super(context);
    }

    public static final class Info {
        public String warning;
    }
}
