package app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import jp.lorvavan.a2chMate.R;
import o.GestureLayout;

/**
 * The views of the gesture dialog (layout/gesture_dialog): the setting's title, the recorded
 * gesture as arrows, the hint over the drawing area, the drawing area and the three buttons.
 */
public final class GestureDialogBinding {
    public final View root;
    public final TextView titleText;
    public final TextView gestureText;
    public final TextView hintText;
    public final GestureLayout gestureView;
    public final Button resetButton;
    public final Button okButton;
    public final Button cancelButton;

    private GestureDialogBinding(View root) {
        this.root = root;
        titleText = root.findViewById(R.id.gesture_dialog_title);
        gestureText = root.findViewById(R.id.gesture_dialog_text);
        hintText = root.findViewById(R.id.gesture_dialog_hint);
        gestureView = root.findViewById(R.id.gesture_dialog_view);
        resetButton = root.findViewById(R.id.gesture_dialog_reset);
        okButton = root.findViewById(R.id.gesture_dialog_ok);
        cancelButton = root.findViewById(R.id.gesture_dialog_cancel);
    }

    public static GestureDialogBinding inflate(LayoutInflater inflater, ViewGroup container) {
        return new GestureDialogBinding(inflater.inflate(R.layout.gesture_dialog, container, false));
    }
}
