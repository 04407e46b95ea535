/*
 * ZoomControls restyled with themed icons and fixed button sizes. Each click notifies a
 * ZoomListener with a signed step and also moves an optional integer LiveData by that step. Either
 * target may be absent.
 */
package o;

import jp.lorvavan.a2chMate.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ZoomButton;
import android.widget.ZoomControls;

public class ZoomControl extends ZoomControls {
    public float zoomStep = 1.0f;
    public ZoomListener zoomListener;
    private androidx.lifecycle.MutableLiveData<Integer> value;

    public interface ZoomListener {
        void onZoom(float zoomStep);
    }

    public ZoomControl(final Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        ThemeStyle viewTheme = ThemeStyle.from(context);
        int btnDpWidth = (int) (getResources().getDisplayMetrics().density * 40.f);
        int btnDpHeight = (int) (getResources().getDisplayMetrics().density * 48.f);
        final float iconAlpha = 0.6f;
        // Styles the two ZoomButtons the base class creates. Index 0 zooms in and gets the add
        // icon, and index 1 gets the remove icon. Each is 40x48 dp, e.g. 80x96 px at density 2.0.
        // The icon tint is the primary text color with its alpha scaled by 0.6.
        for (int i = 0; i < 2; ++i) {
            ZoomButton button = (ZoomButton) getChildAt(i);
            button.setBackgroundDrawable(viewTheme.getCheckedRipple());
            int res = i == 0 ? R.drawable.ic_add : R.drawable.ic_remove;
            button.setImageDrawable(viewTheme.getTintedDrawable(res, ColorUtils.scaleAlpha(viewTheme.textPrimaryColor, iconAlpha), 0, 0));
            button.getLayoutParams().width = btnDpWidth;
            button.getLayoutParams().height = btnDpHeight;
            button.setScaleType(ImageView.ScaleType.CENTER);
            button.setPadding(0, 0, 0, 0);
        }

        // Repeat interval in milliseconds while a button is held down.
        setZoomSpeed(150);
        setOnZoomInClickListener(new OnClickListener(){
            @Override
            public final void onClick(View view) {
                if (zoomListener != null) {
                    zoomListener.onZoom(zoomStep);
                }
                if (value != null) {
                    Number number = value.getValue();
                    // A null value counts as 0, and the result is cast to int, which truncates
                    // toward zero. For example, 3 with a step of 1.5 becomes 4, and zooming out
                    // from 3 gives (int)1.5 = 1.
                    value.setValue(Integer.valueOf((int) ((number != null ? number.intValue() : 0) + zoomStep)));
                }
            }
        });
        setOnZoomOutClickListener(new OnClickListener(){
            @Override
            public final void onClick(View view) {
                if (zoomListener != null) {
                    zoomListener.onZoom(-zoomStep);
                }
                if (value != null) {
                    Number number = value.getValue();
                    value.setValue(Integer.valueOf((int) ((number != null ? number.intValue() : 0) - zoomStep)));
                }
            }
        });
    }

    public void setZoomStep(float step) {
        zoomStep = step;
    }

    public void setOnZoomListener(ZoomListener listener) {
        zoomListener = listener;
    }

    /**
     * Until this is called, clicks only reach the listener.
     */
    public static void setValue(ZoomControl zoomControl, androidx.lifecycle.MutableLiveData<Integer> value) {
        zoomControl.value = value;
    }
}
