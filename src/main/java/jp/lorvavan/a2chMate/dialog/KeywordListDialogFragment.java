/*
 * Dialog that lists the user's NgKeyword entries, lets the user reorder them by drag and drop, and
 * opens EditKeywordDialogFragment to add or edit one. The list comes from the KeywordList returned
 * by BoardListStore.getInstance(). KeywordAdapter reads that list directly, and changeObserver
 * refreshes the adapter and the empty placeholder whenever the list's observable reports a change.
 * Edits come back through save, because this fragment is set as the edit dialog's target. save
 * writes only to the KeywordList, so the screen picks up additions, updates and removals through
 * that observer. onViewCreated must run before any handler, since it assigns keywords and the
 * adapter.
 */
package jp.lorvavan.a2chMate.dialog;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.lifecycle.AutoDataSetObserverRegister;

import o.AppDialog;
import o.BaseDialogFragment;
import o.BoardListStore;
import o.DragSortList;
import o.KeywordItemHolder;
import o.KeywordList;
import common.NgKeyword;
import o.ViewHolderUtil;

public class KeywordListDialogFragment extends BaseDialogFragment implements EditKeywordDialogFragment.Callback{
	@BindView(android.R.id.list) DragSortList mListView;
	@BindView(android.R.id.empty) View mEmptyView;
	KeywordList keywords;
	/**
	 * Runs when the KeywordList notifies. The null and instanceof checks skip the refresh when the
	 * view has been unbound or no BaseAdapter is set yet.
	 */
	DataSetObserver changeObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			super.onChanged();
			if (mListView != null && mListView.getAdapter() instanceof BaseAdapter) {
				((BaseAdapter) mListView.getAdapter()).notifyDataSetChanged();
				updateEmptyView();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(2131361835, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ButterKnife.bind(this, view);

		int color = getThemeColors().colors[0];
		// theme color with a third of its alpha
		int phColor = ((color >>> 24) / 3) << 24 | (0xffffff & color);
		mListView.setDragHighlightColor(phColor);
		keywords = BoardListStore.getInstance();
		KeywordAdapter adapter = new KeywordAdapter(getContext(), keywords);
		mListView.setAdapter(adapter);
		mListView.setIsDraggable(true);
        mListView.setOnItemDndListener(new DragSortList.OnItemDndListener() {
            @Override
            public boolean onItemMove(int fromIndex, int toIndex) {
		        // The move is done as removeAt followed by insert between begin and commit;
		        // toIndex is applied to the list as it stands after the removal.
		        keywords.begin();
		        NgKeyword keyword = keywords.removeAt(fromIndex);
		        keywords.insert(toIndex, keyword);
		        keywords.commit();

                ((BaseAdapter) mListView.getAdapter()).notifyDataSetChanged();
                return true;
            }
        });
		// The observer is handed to AutoDataSetObserverRegister together with the list's
		// observable, and that object is attached to this fragment's lifecycle.
		getLifecycle().addObserver(new AutoDataSetObserverRegister(keywords.getObservable(), changeObserver));
		updateEmptyView();
	}

	@OnItemClick(android.R.id.list)
	void onListItemClick(int position) {
		// When the fragment is detached there is no fragment manager, and the click is ignored.
		if (getFragmentManager() != null) {
			NgKeyword keyword = (NgKeyword) mListView.getItemAtPosition(position);
			AppDialog dlg = EditKeywordDialogFragment.newInstance(
					getString(2131624149), keyword);
			dlg.setTargetFragment(this, 0);
			dlg.show(getFragmentManager(), "edit");
		}
	}

	@OnClick(R.id.add)
	void onClickAdd() {
		if (getFragmentManager() != null) {
			NgKeyword keyword = new NgKeyword();
			// New entries start with regexp and ignore-case switched on; save later tells a new
			// entry from an existing one by id == 0.
			keyword.setRegexp(true);
			keyword.setIgnoreCase(true);
			AppDialog dlg = EditKeywordDialogFragment.newInstance(
					getString(2131623961), keyword);
			dlg.setTargetFragment(this, 0);
			dlg.show(getFragmentManager(), "add");
		}
	}

	@OnClick(R.id.close)
	void onClickClose() {
		dismiss();
	}

	void updateEmptyView() {
		mEmptyView.setVisibility(mListView.getCount() == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void save(NgKeyword keyword) {
		// Callback rule: a null keyword text means delete, id 0 means add, and any other id means
		// update the stored entry.
		if (keyword.keyword == null) {
			keywords.remove(keyword);
		}
		else {
			if (keyword.id == 0) {
				keywords.addKeyword(keyword);
			}
			else {
				keywords.update(keyword);
			}
		}
	}

	static class KeywordAdapter extends BaseAdapter {
		final KeywordList keywords;
		final LayoutInflater inflater;

		public KeywordAdapter(Context context, KeywordList keywords) {
			this.keywords = keywords;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return keywords.size();
		}

		@Override
		public Object getItem(int position) {
			return keywords.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The keyword's own id serves as the row id.
			return keywords.get(position).id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			KeywordItemHolder holder;

			// A fresh holder is inflated only when there is no recycled row; otherwise the holder
			// attached to convertView is reused.
			if (convertView == null) {
				holder = ViewHolderUtil.inflate(
						inflater, 2131361836, parent, false);
			}
			else {
				holder = ViewHolderUtil.getHolder(convertView);
			}

			assert holder != null;
			// Binding and updateView run on every call because a recycled holder still shows the
			// previous row's keyword.
			holder.bind(keywords.get(position));
			holder.updateView();
			return holder.getItemView();
		}
	}
}
