/*
 * Find-in-list bar that steps through a list of matching row positions in a SearchableListView,
 * shows "current/total", and forwards edit and close clicks to an OnSearchListener. setPositions
 * stores the matches, picks a starting index from the list's scroll position and pushes the
 * matches to the list. Next and prev clicks then move selectedIndex and highlight that row. The
 * listener may claim next/prev clicks first, and setVisibility shows the positions in the list
 * only while the bar is visible. setListView should come before setPositions, because with no list
 * the start index falls back to the last match.
 */
package jp.lorvavan.a2chMate.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

import jp.lorvavan.a2chMate.R;

import o.SearchQuery;
import o.SearchableListView;
import o.ThemeStyle;
import o.MateApplication;

public class SearchNav extends RelativeLayout
{
	/**
	 * Callbacks from the bar; returning true from interceptNext or interceptPrev stops the bar's
	 * own stepping for that click.
	 */
	public interface OnSearchListener
	{
		public void onSearchBarEdit();
		public boolean interceptNext();
		public boolean interceptPrev();
		public void onClose();
	}

	final MateApplication settings;
	SearchQuery                    searchText;
	SearchableListView listView;
	OnSearchListener               listener;

	@BindView(R.id.search_nav_edit) TextView mEdit;
	@BindView(R.id.search_nav_count) TextView mCount;

	/**
	 * Index into positions, not a row position; updateCount shows it one-based, so index 0 of 5
	 * matches reads "1/5".
	 */
	int        selectedIndex;

	ArrayList<Integer> positions;

	public SearchNav(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		settings = MateApplication.from(context);

		// Clickable so touches on the bar itself are consumed rather than passed to views
		// underneath.
		setClickable(true);
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();

		ButterKnife.bind(this);

		ThemeStyle theme = ThemeStyle.from(getContext());
		setBackgroundDrawable(theme.getBackground());

		// Setting the edit background can replace its padding with the drawable's; only the right
		// padding read here is restored, and the other sides keep the new values.
		int paddingRight = mEdit.getPaddingRight();
		mEdit.setBackgroundDrawable(theme.getEditBackground());
		mEdit.setPadding(mEdit.getPaddingLeft(), mEdit.getPaddingTop(),
				paddingRight, mEdit.getPaddingBottom());
	}

	public void setOnListener(OnSearchListener listener)
	{
		this.listener = listener;
	}

	public void setSearchText(SearchQuery searchText)
	{
		this.searchText = searchText;
		mEdit.setText(searchText.query);
	}

	public SearchQuery getSearchText()
	{
		return this.searchText;
	}

	@Override
	public void setVisibility(int visibility)
	{
		// Slides out only on a change from visible to gone, not when already hidden or when going
		// INVISIBLE.
		if (visibility == View.GONE && getVisibility() == View.VISIBLE) {
			if (MateApplication.isSomeFeatureEnabled(getContext())) {
				startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_down_bottom));
			}
		}

		// Any state other than VISIBLE clears the list's positions, so matches are marked only
		// while the bar is shown.
		if (listView != null) {
			switch (visibility) {
			case View.VISIBLE:
				listView.setSearchPositions(positions);
				break;
			default:
				listView.setSearchPositions(null);
				break;
			}
		}

		super.setVisibility(visibility);
	}

	public void setListView(SearchableListView listView)
	{
		this.listView = listView;
	}

	public void setPositions(ArrayList<Integer> positions)
	{
		this.positions = positions;
		selectedIndex = findNearestPosition(true);
		updateCount();

		if (listView != null) {
			listView.setSearchPositions(positions);
		}
	}

	@OnClick
	void onClickNext()
	{
		if (listener == null || !listener.interceptNext()) {
			if (listView != null
					&& positions.size() > 0)
			{
				// If the selected match is already on screen, step to the following one; otherwise
				// the user has scrolled away, so the index restarts from the scroll position. Past
				// the end it stays on the last match and does not wrap.
				if (!shouldScrollTo(positions.get(selectedIndex), true)) {
					selectedIndex = findNearestPosition(true);
				} else {
					selectedIndex++;
				}
				if (selectedIndex >= positions.size()) {
					selectedIndex = (positions.size() - 1);
				}
				listView.setSelectionHighlight(positions.get(selectedIndex));
				updateCount();
			}
		}
	}

	@OnClick
	void onClickPrev()
	{
		if (listener == null || !listener.interceptPrev()) {
			if (listView != null
					&& positions.size() > 0)
			{
				// Mirror of next: step back when the selection is in view, otherwise restart from
				// the scroll position, and clamp at the first match.
				if (!shouldScrollTo(positions.get(selectedIndex), false)) {
					selectedIndex = findNearestPosition(false);
				} else {
					selectedIndex--;
				}
				if (selectedIndex < 0) {
					selectedIndex = 0;
				}
				listView.setSelectionHighlight(positions.get(selectedIndex));
				updateCount();
			}
		}

	}

	public void closeSearch()
	{
		onClickClose();
	}

	@OnClick
	void onClickClose()
	{
		if (listener != null) {
			listener.onClose();
		}
	}

	@OnClick
	void onClickSearchBarEdit()
	{
		if (listener != null) {
			listener.onSearchBarEdit();
		}
	}

	/**
	 * True when position counts as on screen: strictly between the first and last visible rows,
	 * the only visible row, or the edge row in the direction of travel when that row's top (next)
	 * or bottom (prev) reaches the list's edge.
	 */
	boolean shouldScrollTo(int position, boolean next)
	{
		if (listView == null) {
			return false;
		}
		int first = listView.getFirstVisiblePosition();
		int last = listView.getLastVisiblePosition();
		if (first == last && first == position) {
			return true;
		}
		if (first < position && position < last) {
			return true;
		}
		if (listView.getChildCount() > 0) {
			if (next) {
				if (
						(first < position && position <= last)
						||
						(first == position && listView.getChildAt(0).getTop() <= 0)
						)
				{
					return true;
				}
			} else {
				if (
						(first <= position && position < last)
						||
						(last == position && listView.getChildAt(listView.getChildCount() - 1).getBottom() >= listView.getHeight())
						)
				{
					return true;
				}
			}
		}
		return false;
	}

	void updateCount()
	{
		if (positions != null && positions.size() > 0) {
			mCount.setText((selectedIndex + 1) + "/" + positions.size());
		} else {
			mCount.setText("0/0");
		}
	}

	/**
	 * Returns the index just before the first match below the top visible row, or at that row when
	 * its top is at or above the list top. Example: positions [3, 10, 20] with row 12 on top gives
	 * index 1 (row 10). With no such match or no list, it returns the last index, which is -1 for
	 * an empty list.
	 */
	int findNearestPosition(boolean next)
	{
		if (listView != null) {
			int first = listView.getFirstVisiblePosition();
			int last = listView.getLastVisiblePosition();

			for (int i = 1; i < positions.size(); i++) {
				int pos = positions.get(i);
				if (pos > first ||
					(pos == first && listView.getChildAt(0).getTop() <= 0))
				{
					return i - 1;
				}
			}
		}
		return positions.size() - 1;
	}

	public boolean isQueryEmpty()
	{
		return searchText == null || TextUtils.isEmpty(searchText.query);
	}
}
