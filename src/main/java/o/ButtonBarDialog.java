/*
 * Builds a dialog from the s2m_dialog layout and holds its title view, spacer and three buttons
 * found by the platform ids button1 to button3. setButton picks a button through getButton2, sets
 * its label and click handling and makes it visible. setTitle shows the title while hiding the
 * spacer, and setMessage2 inflates a message view into the content frame.
 */
package o;

import android.content.Context;
import android.content.DialogInterface;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import jp.lorvavan.a2chMate.R;

public class ButtonBarDialog extends DialogHelper.ContentDialog {
    private static int[] buttonIds = {android.R.id.button1, android.R.id.button2, android.R.id.button3};
    private Button[] buttons;
    private View contentView2;
    private TextView titleView3;

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * Maps -1 to buttons[0], -2 to buttons[1] and -3 to buttons[2], which are the DialogInterface
     * positive, negative and neutral values. Any other value gives null, so setButton must receive
     * one of these three.
     */
    public final Button getButton2(int i) {
        if (i != -3) {
            if (i != -2) {
                if (i != -1) {
                    return null;
                }
                return this.buttons[0];
            }
            return this.buttons[1];
        }
        return this.buttons[2];
    }

    public final void setMessage2(CharSequence charSequence) {
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.s2m_dialog_content);
        frameLayout.addView(LayoutInflater.from(getContext()).inflate(R.layout.s2m_dialog_message, (ViewGroup) frameLayout, false));
        TextView textView = (TextView) findViewById(android.R.id.message);
        textView.setText(charSequence);
        // LinkMovementMethod lets links in the message text react to touches.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void setTitle(int i) {
        setTitle(getContext().getString(i));
    }

    @Override
    public void setTitle(CharSequence charSequence) {
        this.titleView3.setText(charSequence);
        this.titleView3.setVisibility(View.VISIBLE);
        this.contentView2.setVisibility(View.GONE);
    }

    public final void setButton(int i, CharSequence charSequence, DialogInterface.OnClickListener onClickListener) {
        Button button2 = getButton2(i);
        button2.setText(charSequence);
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // A supplied listener gets this dialog and the button value and must dismiss the
                // dialog itself; only a null listener makes the click dismiss it.
                if (onClickListener != null) {
                    onClickListener.onClick(ButtonBarDialog.this, i);
                    return;
                }
                ButtonBarDialog.this.dismiss();
            }
        });
        // The button and its parent group are both made visible, so the button shows even if its
        // container was not visible.
        button2.setVisibility(View.VISIBLE);
        ((ViewGroup) button2.getParent()).setVisibility(View.VISIBLE);
    }

    private ButtonBarDialog(Context context, byte b) {
        super(context, 0);
        this.buttons = new Button[3];
        // setContentView must run before the findViewById calls below, or they find nothing.
        setContentView(R.layout.s2m_dialog);
        this.titleView3 = (TextView) findViewById(android.R.id.title);
        this.contentView2 = findViewById(R.id.s2m_dialog_spacer);
        for (int i = 0; i < 3; i++) {
            this.buttons[i] = (Button) findViewById(buttonIds[i]);
        }
    }

    public ButtonBarDialog(Context context) {
        this(context, (byte) 0);
    }
}
