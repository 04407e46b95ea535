package o;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** An edit text that layouts name by this class so the theme inflater styles it. */
public class PaddedEditText extends AppCompatEditText {
    public PaddedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
