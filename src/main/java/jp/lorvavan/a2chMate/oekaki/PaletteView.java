/*
 * Palette that keeps one ARGB color in sync across a preview swatch, a color grid, four channel
 * seek bars and their editable number labels. It also offers a row of stroke-width swatches.
 * Seek-bar moves and grid picks report onColorChanged to the ColorListener, and swatch taps report
 * onStrokeWidthChanged. The shared updating flag keeps label edits and seek-bar moves from
 * triggering each other in a loop. Views are bound in onFinishInflate, so the public setters need
 * inflation to have finished.
 */
package jp.lorvavan.a2chMate.oekaki;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import java.util.ArrayList;
import java.util.List;

import o.TransparencyGrid;
import o.ColorGridView;
import o.ColorSwatchView;
import jp.lorvavan.a2chMate.R;

/** お絵かきの絵の具パレットのレイアウト。 */
public class PaletteView extends FrameLayout {

	public interface ColorListener {
		/** パレットの色が変化したとき呼ばれる。 */
		void onColorChanged(int color);

		/**
		 * 描画する線の幅が変化したとき呼ばれる。
		 */
		void onStrokeWidthChanged(float diff);
	}

	@BindView(R.id.color_preview) ColorSwatchView mColorPreview;
	@BindView(R.id.color_grid) ColorGridView mColorGrid;
	@BindView(R.id.color_panel) ViewGroup mColorPanel;
	@BindView(R.id.stroke_width_panel) ViewGroup mStrokeWidthPanel;
	/**
	 * The lists are indexed 0 to 3 as red, green, blue, alpha, and label i belongs to bar i; every
	 * index below relies on that order.
	 */
	@BindViews({R.id.rgb_r, R.id.rgb_g, R.id.rgb_b, R.id.rgb_a}) List<SeekBar> mSeekBars;
	@BindViews({R.id.rgb_r_value, R.id.rgb_g_value, R.id.rgb_b_value, R.id.rgb_a_value}) List<EditText> mSeekBarLabels;

	ArrayList<ImageView> colorViews = new ArrayList<>();
	/**
	 * The stored color is compared before notifying, so listeners hear only changes of the
	 * combined value.
	 */
	int color;
	int lastIndex = -1;
	ColorListener listener;
	/**
	 * Reentry guard shared by onTextChange and syncLabel: while one of them writes to a bar or
	 * label, the other returns at once.
	 */
	boolean updating = false;
	List<ColorSwatchView> strokeWidthViews;
	/**
	 * The width last chosen; tapping the swatch with this same width again hides the palette.
	 */
	float strokeWidth;

	SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// A drag by the user clears the grid selection; moves made from code keep it.
			if (fromUser) {
				mColorGrid.setSelectedIndex(-1);
			}

			syncLabel(seekBar);

			// The color is rebuilt from all four bars after each single move, so while
			// syncSeekBars sets bars one by one, several in-between values can pass through here.
			int color = getArgbFromSeekBars();
			if (PaletteView.this.color != color) {
				PaletteView.this.color = color;
				mColorPreview.setColor(color);
				if (listener != null) {
					listener.onColorChanged(color);
				}
			}
		}
	};

	public PaletteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The palette layout, referenced by its resource id, is inflated into this frame here,
		// before onFinishInflate binds its children.
		inflate(getContext(), 2131361866, this);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ButterKnife.bind(this);

		for (SeekBar seekBar: mSeekBars) {
			// A maximum of 0xFF makes each bar's progress equal the 8-bit channel value, 0 to 255.
			seekBar.setMax(0xFF);
			seekBar.setOnSeekBarChangeListener(seekBarListener);
		}

		mColorPreview.setBackgroundDrawable(TransparencyGrid.createDrawable(getContext()));
		mColorGrid.setListener(new ColorGridView.ColorGridListener() {
			@Override
			public void onColorSelected(int color) {
				// A grid pick updates the preview and bars through setColor, then reports the
				// picked color itself.
				setColor(color);
				if (listener != null) {
					listener.onColorChanged(color);
				}
			}

			@Override
			public void onColorGridHidden(int vy) {
				// The whole palette is hidden; vy is not used.
				setVisibility(View.GONE);
			}
		});

		for (EditText tv: mSeekBarLabels) {
			tv.setTextColor(Color.WHITE);
		}

		strokeWidthViews = new ArrayList<>();
		// Swatches are searched only among the direct children of the stroke panel's first child;
		// other views there get no click handler.
		ViewGroup strokeGrid = (ViewGroup) mStrokeWidthPanel.getChildAt(0);
		for (int i=0; i<strokeGrid.getChildCount(); i++) {
			View child = strokeGrid.getChildAt(i);
			if (child instanceof ColorSwatchView) {
				strokeWidthViews.add((ColorSwatchView)child);
				child.setOnClickListener(strokeClickListener);
			}
		}

	}

	public void setListener(ColorListener listener) {
		this.listener = listener;
	}

	@OnFocusChange
	void onFocusChange(View v) {
		// Runs both when focus arrives and when it leaves, rewriting the label with its clamped
		// value: "300" becomes "255", and "" or "abc" becomes "0". The rewrite itself fires
		// onTextChange.
		TextView tv = (TextView) v;
		int value = parseChannel(tv.getText().toString());
		tv.setText(String.valueOf(value));
	}

	@OnTextChanged
	void onTextChange() {
		// Each label is parsed, clamped and pushed into its bar. The resulting onProgressChanged
		// reaches syncLabel while updating is true, so the text the user typed is left as is:
		// typing "300" moves the bar to 255 but keeps showing "300" until focus changes.
		if (updating) {
			return;
		}
		updating = true;
		boolean updateGrid = false;
		for (int i=0; i<mSeekBarLabels.size(); i++) {
			try {
				int value = parseChannel(mSeekBarLabels.get(i).getText().toString());
				if (mSeekBars.get(i).getProgress() != value) {
					mSeekBars.get(i).setProgress(value);
					updateGrid = true;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		// The grid selection is cleared only when at least one bar actually moved.
		if (updateGrid) {
			mColorGrid.setSelectedIndex(-1);
		}
		updating = false;
	}

	void syncLabel(SeekBar seekBar) {
		if (updating) {
			return;
		}
		updating = true;
		// The loop matches the bar by identity and writes its value into the label at the same
		// index.
		for (int i=0; i<mSeekBars.size(); i++) {
			if (mSeekBars.get(i) == seekBar) {
				// setText fires onTextChange, which returns at once because updating is set, so
				// bar and label do not feed back into each other.
				mSeekBarLabels.get(i).setText(String.valueOf(seekBar.getProgress()));
			}
		}
		updating = false;
	}

	/**
	 * パレットの色を表すビューにセットする
	 */
	public void setColors(List<Integer> colors) {
		mColorGrid.setColors(colors);
	}

	public void setColor(int color) {
		// An equal color is ignored, so neither the preview nor the bars are touched.
		if (this.color != color) {
			this.color = color;
			mColorPreview.setColor(color);
			syncSeekBars(color);
		}
	}

	public int getColor() {
		return color;
	}

	void syncSeekBars(int color) {
		// Bars are indexed red 0, green 1, blue 2, alpha 3; alpha is set first. Each setProgress
		// fires onProgressChanged with fromUser false.
		mSeekBars.get(3).setProgress(Color.alpha(color));
		mSeekBars.get(0).setProgress(Color.red(color));
		mSeekBars.get(1).setProgress(Color.green(color));
		mSeekBars.get(2).setProgress(Color.blue(color));
	}

	int getArgbFromSeekBars() {
		// When the alpha bar is not VISIBLE the color is forced opaque: bars at 10, 20 and 30 give
		// 0xFF0A141E.
		int a = mSeekBars.get(3).getVisibility() == View.VISIBLE ? mSeekBars.get(3).getProgress() : 0xFF;
		int r = mSeekBars.get(0).getProgress();
		int g = mSeekBars.get(1).getProgress();
		int b = mSeekBars.get(2).getProgress();
		return Color.argb(a, r, g, b);
	}

	/** 文字列を整数値にパースする。 0から255の範囲に収める。
	 * パースできない場合は0を返す。
	 */
	int parseChannel(String str) {
		int value = 0;
		try {
			value = Integer.parseInt(str, 10);
		} catch (NumberFormatException e) {
			value = 0;
		}

		// parseInt accepts a sign, so "-5" parses and is raised to 0 here, while "300" is cut to
		// 255 below.
		value = Math.max(value, 0);
		return Math.min(value, 0xFF);
	}

	@OnClick
	void onClickAddColor() {
		// The color added is the stored one, which is what the preview shows.
		mColorGrid.addColor(getColor());
	}

	@OnClick
	void onClickRemoveColor() {
		mColorGrid.removeSelectedColor();
	}

	public void setStrokeWidth(float diff) {
		// Checks exactly the swatches whose value equals diff; when none matches, none stays
		// checked.
		strokeWidth = diff;
		for (ColorSwatchView swatch: strokeWidthViews) {
			swatch.setChecked(swatch.getValue() == diff);
		}
	}

	public void setColorPanelVisible(boolean visible) {
		mColorPanel.setVisibility(visible ? VISIBLE : GONE);
	}

	public void setStrokeWidthPanelVisible(boolean visible) {
		mStrokeWidthPanel.setVisibility(visible ? VISIBLE : GONE);
	}

	public void setGravity(int gravity) {
		// The first child must be laid out by this FrameLayout, since its params are cast to
		// FrameLayout params.
		PaletteView.LayoutParams lp = (PaletteView.LayoutParams) getChildAt(0).getLayoutParams();
		lp.gravity = gravity;

		// 56 dp in pixels, e.g. 112 px at density 2.0. The margin goes on the side the panel is
		// anchored to; gravity that is neither TOP nor BOTTOM leaves both margins unchanged.
		int  dp  = (int) (56 * getResources().getDisplayMetrics().density);
		switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
		case Gravity.TOP:
			lp.topMargin = dp;
			lp.bottomMargin = 0;
			break;
		case Gravity.BOTTOM:
			lp.topMargin = 0;
			lp.bottomMargin = dp;
			break;
		}

		requestLayout();
	}

	View.OnClickListener strokeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v instanceof ColorSwatchView) {
				// The listener is told first; the old strokeWidth is compared next, so a repeat
				// tap on the current width hides the palette, and only then is the new width
				// stored.
				int diff = ((ColorSwatchView)v).getValue();
				if (listener != null) {
					listener.onStrokeWidthChanged(diff);
				}

				if (strokeWidth == diff) {
					setVisibility(GONE);
				}

				setStrokeWidth(diff);
			}
		}
	};
}
