/*
 * Sets a separate label view's activated state to match this field's focus. The label id is read
 * from a styled attribute in the constructor; every focus or window focus change looks the label
 * up in the nearest ancestors and updates it, logging whether it was found.
 */
package o;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;

public class LabelEditText extends EditText
{

	private int mLabelId;

	public LabelEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		// In layout preview the attributes are not read, so the id stays 0 and no label is ever
		// looked up.
		if (isInEditMode()) return;

		TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.attrGroupLowerJ);

		mLabelId = a.getResourceId(AttrIds.attrLowerN, 0);

		a.recycle();

		DebugLog.log("mLabelId = %d", mLabelId);
	}

	@Override
	public void setTypeface(Typeface typeface, int i)
	{
		typeface = FontTextView.applyFont(this, typeface, i);
		super.setTypeface(typeface, i);
	}

	@Override
	protected void onFocusChanged(boolean isFocused, int i, Rect rect)
	{
		super.onFocusChanged(isFocused, i, rect);
		updateLabelFocus();
	}

	@Override
	public void onWindowFocusChanged(boolean isFocused)
	{
		super.onWindowFocusChanged(isFocused);
		updateLabelFocus();
	}

	private void updateLabelFocus()
	{
		View label = findLabelView();
		if (label != null)
		{
			DebugLog.log("labelにフォーカス設定");
			label.setActivated(isFocused());
		}
		else
		{
			DebugLog.log("labelがない");
		}
	}

	// searches up to three parent levels for the label view
	private View findLabelView()
	{
		View label = null;
		if (mLabelId != 0)
		{
			ViewGroup vp = null;

			ViewParent parent = getParent();
			// The walk stops at the first ancestor that is not a ViewGroup, and a found view must
			// be a FontTextView because of the cast.
			for (int i = 0; i < 3 && parent instanceof ViewGroup; i++, parent = parent.getParent())
			{
				vp = (ViewGroup)parent;
				label = (FontTextView)vp.findViewById(mLabelId);
				if (label != null) break;
			}
		}

		return label;
	}
}
