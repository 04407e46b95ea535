/*
 * Draws one string sized to fit the space the view is measured to, handing measuring, fitting and
 * drawing to a TextFitter. The constructor reads size, style, gravity, minimum height and text
 * from styled attributes. Setters store values in the fitter and reset its cached sizes to -1 so
 * the next onMeasure recomputes them. onMeasure clamps height between minHeight and maxHeight, and
 * onDraw configures one static paint before the fitter draws.
 */
package o;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import jp.lorvavan.a2chMate.Prefs;

/**
 * A View that draws its text through a TextFitter, which sizes the text to the
 * space measured for the view.
 */
public class FitTextView extends View
{
	private final String TAG = "FitTextView2_" + sInstanceCount++;

	private ColorStateList textColors;
	private int shadowColor;
	private float shadowDx;
	private float shadowDy;
	private float shadowRadius;
	public TextFitter textFitter = new TextFitter();

	private boolean fakeBold;
	private Typeface typeface = Typeface.DEFAULT;

	private static int sInstanceCount;

	/**
	 * Bounds applied to the measured height both before and after padding is added.
	 */
	private int maxHeight = Integer.MAX_VALUE;
	private int minHeight;

	public FitTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		if (Prefs.hasFontPath())
		{
			typeface = Prefs.getFontPathTypeface();
		}

		TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.attrGroupUpperL);
		ThemeStyle ts = ThemeStyle.from(context);

		setMinTextSize(11);

		setRawTextSize(a.getDimensionPixelSize(0,
				(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, ts.displayMetrics)));

		int fontStyle = a.getInt(AttrIds.attrUpperO, -1);
		// Bold is handled only when no theme is loaded: with a loaded font path it is faked on the
		// shared paint, otherwise through setTypeface; onDraw later sets fake bold from this
		// view's own field.
		if (fontStyle == Typeface.BOLD && !ts.isThemeLoaded)
		{
			sPaint.setFakeBoldText(Prefs.fontPathLoaded);
			if (!Prefs.fontPathLoaded)
			{
				setTypeface(typeface, Typeface.BOLD);
			}
		}

		setGravity(a.getInt(AttrIds.attrUpperJ, Gravity.TOP));

		setMinimumHeight(a.getDimensionPixelSize(AttrIds.attrUpperK, 0));

		String text = a.getString(AttrIds.attrUpperM);
		setText(text);
		a.recycle();
	}

	@Override
	public void setMinimumHeight(int minHeight)
	{
		super.setMinimumHeight(minHeight);
		this.minHeight = minHeight;
	}

	public void setHeight(int height)
	{
		// Setting both bounds to one value pins the measured height, padding included, to exactly
		// that value.
		maxHeight = height;
		setMinimumHeight(height);
	}

	public void setMaxHeight(int maxHeight)
	{
		this.maxHeight = maxHeight;
	}

	public void setTypeface(Typeface typeface, int fontStyle)
	{
		int tfStyle = typeface != null ? typeface.getStyle() : 0;

		// Fakes bold only when bold is requested but missing from the typeface: BOLD on a NORMAL
		// typeface gives 1 & ~0 & 1 = 1; on a bold typeface 1 & ~1 = 0.
		fakeBold = (fontStyle & ~tfStyle & Typeface.BOLD) != 0;

		this.typeface = typeface;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		int pw = getPaddingLeft() + getPaddingRight();
		int ph = getPaddingTop() + getPaddingBottom();

		if (heightSize > maxHeight) heightSize = maxHeight;
		if (heightSize < minHeight) heightSize = minHeight;

		int width = 0;
		switch (widthMode)
		{
			case MeasureSpec.EXACTLY:
				width = widthSize - pw;
				break;

			case MeasureSpec.AT_MOST:
			case MeasureSpec.UNSPECIFIED:
			{
				width = widthSize - pw;
				TextFitter tf = textFitter;
				// The natural text width is measured once and cached until setText resets it to
				// -1.
				if (tf.textWidth == -1)
				{
					tf.measure();
				}
				width = Math.min(width, tf.textWidth + pw);
			}
			break;
		}

		int height = 0;
		switch (heightMode)
		{
			case MeasureSpec.EXACTLY:
				height = heightSize - ph;
				// The height is fixed here, so the fitter's returned height is not needed.
				textFitter.fitToSize(width, height);
				break;

			case MeasureSpec.AT_MOST:
			{
				height = heightSize - ph;
				int h = textFitter.fitToSize(width, height);
				height = Math.min(height, h);
			}
			break;

			case MeasureSpec.UNSPECIFIED:
				// A size of 0 means no bound, so the fitter gets Integer.MAX_VALUE.
				height = textFitter.fitToSize(width, heightSize != 0 ?
						heightSize - ph :
						Integer.MAX_VALUE);
				break;
		}

		// Padding is added before the second clamp, so the bounds limit the total height.
		height += ph;
		if (height > maxHeight) height = maxHeight;
		if (height < minHeight) height = minHeight;

		setMeasuredDimension(width + pw, height);
	}

	/**
	 * One paint shared by every instance, so onDraw must set typeface and fake bold each time.
	 */
	static final TextPaint sPaint;

	static
	{
		sPaint = new TextPaint();
		sPaint.setAntiAlias(true);
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		int pl = getPaddingLeft();
		int pr = getPaddingRight();
		int pt = getPaddingTop();
		int pb = getPaddingBottom();

		TextPaint paint = sPaint;
		paint.setTypeface(typeface);
		paint.setFakeBoldText(fakeBold);

		// Moves the origin to the content box so the fitter draws from 0,0; undone after drawing.
		canvas.translate(pl, pt);

		int width = getWidth() - (pl + pr);
		int height = getHeight() - (pt + pb);

		// The top byte is the alpha; a fully transparent shadow is skipped, and a set shadow is
		// cleared afterwards so it does not stay on the shared paint.
		if (shadowColor >>> 24 > 0)
		{
			paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
			textFitter.draw(canvas, width, height);
			paint.clearShadowLayer();
		}
		else
		{
			textFitter.draw(canvas, width, height);
		}

		canvas.translate(-pl, -pt);
		paint.setFakeBoldText(false);
	}

	public void setText(String text)
	{
		TextFitter tf = textFitter;
		if (text == null)
		{
			tf.text = "";
		}
		else
		{
			tf.text = text;
		}
		// The width buffer only grows, so it may be longer than the text.
		if (tf.charWidths.length < tf.text.length())
		{
			tf.charWidths = new float[tf.text.length()];
		}
		// cached measurements are recomputed on the next layout
		tf.textWidth = -1;
		tf.lastFitWidth = -1;
		tf.lastFitHeight = -1;
		tf.fittedTextSize = -1;
		requestLayout();
		invalidate();
	}

	public void setTextSize(float textSize)
	{
		boolean changed = textFitter.setRequestedSize(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, textSize,
				getResources().getDisplayMetrics()));
		if (changed)
		{
			requestLayout();
			invalidate();
		}
	}

	public void setMinTextSize(float minTextSize)
	{
		TextFitter tf = textFitter;
		float minSize = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, minTextSize,
				getResources().getDisplayMetrics());
		if (tf.minTextSize != minSize)
		{
			tf.minTextSize = minSize;
			// Cached results are dropped only if the current fitted size is below the new minimum;
			// the -1 of an unfitted view also counts as below.
			if (tf.fittedTextSize < minSize)
			{
				tf.textWidth = -1;
				tf.lastFitWidth = -1;
				tf.lastFitHeight = -1;
				tf.fittedTextSize = -1;
				requestLayout();
				invalidate();
			}
		}
	}

	public void setRawTextSize(int requestedSize)
	{
		boolean changed = textFitter.setRequestedSize(requestedSize);
		if (changed)
		{
			requestLayout();
			invalidate();
		}
	}

	public void setTextColor(int color)
	{
		// Only the enabled state gets this color; other states fall back to gray in updateColors.
		int[][] states = {{android.R.attr.state_enabled}};
		int colors[] = {color};
		setTextColors(new ColorStateList(states, colors));
	}

	public void setShadowLayer(float dx, float dy, float radius, int color)
	{
		shadowColor = color;
		shadowDx = dx;
		shadowDy = dy;
		shadowRadius = radius;
		invalidate();
	}

	public void setTextColors(ColorStateList list)
	{
		if (textColors != list)
		{
			textColors = list;
			updateColors();
		}
	}

	public void setGravity(int gravity)
	{
		TextFitter tf = textFitter;
		if (tf.gravity != gravity)
		{
			tf.gravity = gravity;
			invalidate();
		}
	}

	@Override
	protected void drawableStateChanged()
	{
		super.drawableStateChanged();

		updateColors();
	}

	private void updateColors()
	{
		int color = Color.GRAY;
		ColorStateList textColor = textColors;
		if (textColor != null)
		{
			color = textColor.getColorForState(getDrawableState(), Color.GRAY);
		}
		TextFitter tf = textFitter;
		if (tf.color != color)
		{
			tf.color = color;
			invalidate();
		}
	}
}
