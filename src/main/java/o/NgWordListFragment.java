/*
 * Lists the stored NG entries of one type, where a long press toggles an entry's selection and a
 * tap opens it in the editor. onViewCreated reads the type and optional board from the arguments,
 * picks the store for that type and fills the adapter from it. Edits such as flag changes and
 * deletion load a fresh list from the store, change it, then refill the adapter, and each
 * selection change calls applyToolbarGravity to update the delete button and the selected count.
 * The checked set survives recreation through the saved instance state.
 */
package o;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentResultListener;

import java.util.ArrayList;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import jp.lorvavan.a2chMate.ng.NGWord;
import androidx.databinding.DataBindingUtil;

public class NgWordListFragment extends ListFragmentBase implements AdapterView.OnItemLongClickListener,
		AdapterView.OnItemClickListener, View.OnClickListener, ContextPopup.Listener
{
	/**
	 * Every edit loads from this store and writes back to it; the adapter only holds a copy
	 * reloaded afterwards.
	 */
	NGWord ngWordStore;
	private BBSUrlInfo urlInfo;
	private BBSUrlInfo.BoardID boardId;
	NgType ngType;
	NgItemAdapter adapter4;

	private ListPageBinding binding;
	/**
	 * Starts at -1 so the first applyToolbarGravity call installs the button row.
	 */
	private int buttonState = -1;

	private boolean useWordMode;

	private ContextPopup popupMenu;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		final NgWordListFragment self = this;

		// Both bus observers are tied to this fragment's lifecycle.
		NgChangeBus.ngChanged.observe(this, new OwnerObserver(this));
		NgChangeBus.ngDeleted.observe(this, new AdapterRefreshListener2(this));

		// The key carries instanceId, matching the key set on the dialog in onClick, so each
		// instance receives only its own confirmation.
		getParentFragmentManager().setFragmentResultListener("confirmDeleteResult" + instanceId, this,
				new FragmentResultListener()
				{
					@Override
					public void onFragmentResult(String requestKey, Bundle result)
					{
						switch (MessageDialog.getWhich(result))
						{
							case Positive:
							{
								// Deletes against a fresh load: each checked entry is found with
								// indexOfItem and removed, and entries no longer in the store (-1)
								// are skipped before the list is saved.
								ArrayList<NGWord.Item> items = self.ngWordStore.loadItems();
								for (NGWord.Item item : self.adapter4.checkedItems)
								{
									int i = NGWord.indexOfItem(items, item);
									if (i != -1)
									{
										items.remove(i);
									}
								}

								self.ngWordStore.saveItems(items);
								// Selection is cleared before reloading so no removed entry stays
								// checked.
								self.adapter4.checkedItems.clear();
								self.adapter4.notifyDataSetChanged();
								self.adapter4.items = self.ngWordStore.loadItems();
								self.adapter4.notifyDataSetChanged();
								self.applyToolbarGravity();

								NgChangeBus.ngDeleted.dispatch(self.ngType);

								AppUtils.invoke(new Object[0], -798933332, 798933338, (int)System.currentTimeMillis());
							}
							break;
						}
					}
		});

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		binding = DataBindingUtil.inflate(inflater, 2131558530, container, false);
		ThemeStyle ts = ThemeStyle.from(inflater.getContext());
		if (ts.isThemeLoaded)
		{
			binding.container.setForeground(new DividerDrawable(ts));
		}
		return binding.root;
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		NgItemAdapter adapter = adapter4;
		if (adapter != null)
		{
			// Checked entries are saved as parcelables and restored in onViewCreated under the
			// same key.
			Parcelable[] array = adapter.checkedItems.toArray(new NGWord.Item[0]);
			savedInstanceState.putParcelableArray("checkedNgWords", array);
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();

		// The popup is dismissed and dropped so it does not outlive the visible fragment.
		if (popupMenu != null)
		{
			popupMenu.dismiss();
			popupMenu = null;
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();

		applyToolbarGravity();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		final NgWordListFragment self = this;

		binding.footerView.setSearchEnable(false);
		binding.footerView.setVisibility(View.GONE);

		Bundle args = getArguments();

		binding.titleView.setOnClickListener(this);

		String title = args.getString(Intent.EXTRA_SUBJECT);
		urlInfo = (BBSUrlInfo)args.getParcelable("urlinfo");
		boardId = null;
		if (urlInfo != null) boardId = urlInfo.getBoardId();
		// The type is stored as an ordinal; a missing argument gives the first constant.
		ngType = NgType.values()[args.getInt("ngType", 0)];
		useWordMode = false;
		// Only NAME, ID, BE and WORD switch the adapter to word mode.
		switch (ngType)
		{
			case NAME:
			case ID:
			case BE:
			case WORD:
				useWordMode = true;
				break;
		}

		ngWordStore = AppUtils.getFilterForType(ngType);

		if (title != null && getActivity() != null)
		{
			getActivity().setTitle(title);
		}

		binding.countView.setEmptyText(getString(2131886775));
		binding.countView.setOnItemClickListener(this);
		binding.countView.setOnItemLongClickListener(this);
		adapter4 = new NgItemAdapter(getActivity(), useWordMode, new NgItemAdapter.Listener()
		{
			@Override
			public void onChanged()
			{
				self.applyToolbarGravity();
			}
		});

		if (savedInstanceState != null)
		{
			adapter4.checkedItems.clear();
			Parcelable[] array = savedInstanceState.getParcelableArray("checkedNgWords");
			for (Parcelable p : array)
			{
				adapter4.checkedItems.add((NGWord.Item)p);
			}
		}

		setAdapter2(adapter4);
		adapter4.items = ngWordStore.loadItems();
		adapter4.notifyDataSetChanged();
	}

	// Menu

	@Override
	public void onClick(View v)
	{
		if (v == null) return;
		switch (v.getId())
		{
			case 17:
			// メニュー
			{
				// The flag menu pairs are offered only while something is checked.
				boolean hasCheck = adapter4.checkedItems.size() > 0;

				MenuBuilder menu = new MenuBuilder(v.getContext());
				if (hasCheck)
				{
					// Each pair shares one mask: -5 keeps every bit but value 4, then the first
					// item sets 0 and the second sets 4.
					addMenuItemPair(
							menu,
							(short)-5,
							getString(2131886467),
							(short)0,
							getString(2131886419),
							(short)4);

					if (ngType == NgType.NAME || ngType == NgType.ID || ngType == NgType.BE)
					{
						// Here the mask -9 frees value 8, which the first item sets and the second
						// clears; offered for NAME, ID and BE only.
						addMenuItemPair(
								menu,
								(short)-9,
								getString(2131887117, getString(2131887017)),
								(short)8,
								getString(2131887213, getString(2131887017)),
								(short)0);
					}

					if (ngType == NgType.WORD || ngType == NgType.NAME || ngType == NgType.ID || ngType == NgType.BE)
					{
						// Mask -2 frees value 1, set by the first item and cleared by the second.
						addMenuItemPair(
								menu,
								(short)-2,
								getString(2131887117, getString(2131887206)),
								(short)1,
								getString(2131887213, getString(2131887206)),
								(short)0);
					}

					if (ngType == NgType.BE)
					{
						// For BE only, mask -513 frees value 512 the same way.
						addMenuItemPair(
								menu,
								(short)-513,
								getString(2131887117, getString(2131886205)),
								(short)512,
								getString(2131887213, getString(2131886205)),
								(short)0);
					}
				}

				MenuInflater minflater = getActivity().getMenuInflater();
				minflater.inflate(2131623947, menu);

				// The two flag-based selection entries are shown only for the ID type.
				if (ngType == NgType.ID)
				{
					menu.findItem(2131362002).setVisible(true);
					menu.findItem(2131362533).setVisible(true);
				}

				MenuBaseAdapter a = new MenuBaseAdapter(v.getContext(), menu);
				ContextPopup p = new ContextPopup(getActivity(), a, this);
				p.show((View)v);
				popupMenu = p;
			}
			break;

			case 13:
				// すべて選択解除
				adapter4.checkedItems.clear();
				adapter4.notifyDataSetChanged();
				applyToolbarGravity();
				break;

			case 14:
				// 削除
				BaseDialogFragment d = MessageDialog.newSimpleMessage(
						getString(2131886373, adapter4.checkedItems.size()));
				AppUtils.setRequestKey(d, "confirmDeleteResult" + instanceId);
				d.show(getParentFragmentManager(), "dialog");
				break;

			case 12:
			// 追加
			{
				Activity ga = getActivity();
				String bid = boardId != null ? boardId.toString() : null;
				// A blank entry carries the board id as a string, or null when no board is set.
				NGWord.Item item = new NGWord.Item("", (short)0, 0, bid);
				NgWordEditor.startEditorActivity(ga, item, ngType, boardId, true);
			}
			break;
		}
	}

	/**
	 * Adds two menu items that apply the same mask with different flags to every checked entry.
	 */
	private void addMenuItemPair(Menu menu, final short mask, String title1, final short defFlag1, String title2, final short defFlag2)
	{
		final NgWordListFragment self = this;

		menu.add(title1).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
		{
			@Override
			public boolean onMenuItemClick(MenuItem menuItem)
			{
				self.applyFlagsToSelected(mask, defFlag1);
				return true;
			}
		});

		menu.add(title2).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
		{
			@Override
			public boolean onMenuItemClick(MenuItem menuItem)
			{
				self.applyFlagsToSelected(mask, defFlag2);
				return true;
			}
		});
	}

	final void applyFlagsToSelected(short mask, short setFlags)
	{
		ArrayList<NGWord.Item> items = ngWordStore.loadItems();
		for (NGWord.Item item : adapter4.checkedItems)
		{
			// Checked entries are matched in a fresh load, and those missing from the store are
			// skipped.
			int i = NGWord.indexOfItem(items, item);
			if (i != -1)
			{
				NGWord.Item itemToChange = items.get(i);
				// keep the bits in mask, then add setFlags
				short newFlags = (short)(itemToChange.flags & mask | setFlags);
				// The new entry takes text, time and board from the checked copy and flags from
				// the stored one; stored flags 6 with mask -5 and setFlags 0 gives 6 & -5 = 2.
				ngWordStore.replaceItem(itemToChange, new NGWord.Item(item.text, newFlags, item.time, item.boardId));
			}
		}

		adapter4.items = ngWordStore.loadItems();
		adapter4.notifyDataSetChanged();
		applyToolbarGravity();
	}

	// Adapter

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		NGWord.Item item = null;
		if (adapter4.items != null) item = adapter4.items.get(position);

		// Toggles membership using the checked collection's contains, so equal entries count as
		// the same.
		if (!adapter4.checkedItems.contains(item))
		{
			adapter4.checkedItems.add(item);
		}
		else
		{
			adapter4.checkedItems.remove(item);
		}
		adapter4.notifyDataSetChanged();
		applyToolbarGravity();

		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		NGWord.Item item = null;
		if (adapter4.items != null)
		{
			item = adapter4.items.get(position);
		}
		if (item != null && getActivity() != null)
		{
			NgWordEditor.startEditorActivity(getActivity(), item, ngType, boardId, false);
		}
	}

	final void applyToolbarGravity()
	{
		// The button row is installed once; later calls only update enable state and the count
		// label.
		if (buttonState != 0)
		{
			buttonState = 0;
			binding.titleView.setButtons(buttons[buttonState]);
		}

		// Button 14 deletes, so it is enabled only with a selection; button 17 shows the checked
		// count.
		binding.titleView.setButtonEnable(14, adapter4.checkedItems.size() > 0);

		binding.titleView.setButtonText(17,
				getString(2131886316, adapter4.checkedItems.size()));
	}

	/**
	 * The ids 17, 14 and 12 are the ones onClick dispatches on.
	 */
	private ButtonList[] buttons = {
		new ButtonList(Gravity.BOTTOM, Gravity.BOTTOM, new ButtonEntry[] {
						new ButtonEntry(17, 0, 2131886316, 0, true),
						new ButtonEntry(14, 0, 2131886403, 0, true),
						new ButtonEntry(12, 0, 2131886138, 0, true)}),
	};

	// ContextPopup.Listener

	@Override
	public final boolean onItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			// Maps the inflated items to select all, clear all, and select or deselect by flag.
			case 2131362000:
				setAllSelected(true);
				return true;

			case 2131362532:
				setAllSelected(false);
				return true;

			case 2131362002:
				setSelectedByFlag(true);
				return true;

			case 2131362533:
				setSelectedByFlag(false);
				return true;
		}
		return false;
	}

	private void setAllSelected(boolean select)
	{
		// Walks every adapter position, adding or removing each entry from the checked set.
		int c = adapter4.getCount();
		for (int i = 0; i < c; i++)
		{
			NGWord.Item item = null;
			if (adapter4.items != null)
			{
				item = adapter4.items.get(i);
			}
			if (select)
			{
				adapter4.checkedItems.add(item);
			}
			else
			{
				adapter4.checkedItems.remove(item);
			}
		}
		adapter4.notifyDataSetChanged();
		applyToolbarGravity();
	}

	private void setSelectedByFlag(boolean select)
	{
		int c = adapter4.getCount();
		for (int i = 0; i < c; i++)
		{
			NGWord.Item item = null;
			if (adapter4.items != null)
			{
				item = adapter4.items.get(i);
			}
			// Only entries whose flag value 2 is set are touched.
			if ((item.flags & 2) != 0)
			{
				if (select)
				{
					adapter4.checkedItems.add(item);
				}
				else
				{
					adapter4.checkedItems.remove(item);
				}
			}
		}
		adapter4.notifyDataSetChanged();

		applyToolbarGravity();
	}

	@Override
	public final boolean onDismissed()
	{
		return false;
	}
}
