/*
 * WebView that switches itself to a software layer when RenderingFlags.forceSoftwareLayer is set
 * during construction; later flag changes don't affect existing instances.
 */
package o;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

public class LayerTypeWebView extends WebView {
    public LayerTypeWebView(Context context) {
        this(context, null);
    }

    public LayerTypeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (RenderingFlags.forceSoftwareLayer) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }
}
