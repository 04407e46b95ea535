/*
 * Data-binding class that shows a FileEntry as a row with a date view and a body view. setItem
 * stores the item, marks bit 0x1 dirty and requests a rebind. executeBindings later takes and
 * clears the dirty bits under the lock, then writes both texts and the date view's visibility. The
 * constructor marks 0x2 so the first pass binds even before any item is set.
 */
package o;

import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import java.io.Serializable;

import jp.lorvavan.a2chMate.data.BBSThread;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class FileEntryItemBindingImpl extends FileEntryItemBinding {
	private final LinearLayout layout;
	/**
	 * Dirty bits: 0x1 marks a new item and 0x2 marks the first bind requested by the constructor.
	 */
	private long pendingFlags = -1;

	public FileEntryItemBindingImpl(DataBindingComponent target, View view) {
		this(target, view, mapBindings(target, view, 3, null, null));
	}
	private FileEntryItemBindingImpl(DataBindingComponent target, View root, Object[] bindings) {
		super(target, root, (LabelView) bindings[2], (LabelView) bindings[1]);
		this.layout = (LinearLayout) bindings[0];
		this.layout.setTag(null);
		this.dateView.setTag(null);
		this.bodyView.setTag(null);
		// tag id under which the binding is kept on its root view
		root.setTag(2131362051, this);
		synchronized(this) {
			pendingFlags = 0x2L;
		}
		requestRebind();
	}
	@Override
	public final boolean hasPending() {
		synchronized(this) {
			if(pendingFlags != 0) {
				return true;
			}
		}
		return false;
	}
	@Override
	public final boolean setVariable(int variableId, Object variable) {
		boolean variableSet = true;
			// Variable id 15 is the item. Any other id is ignored and reported as not set by
			// returning false.
			if(15 == variableId) {
				setItem((FileEntry) variable);
			}
			else {
				variableSet = false;
			}
		return variableSet;
	}
	@Override
	public final void setItem(FileEntry Item) {
		this.item = Item;
		synchronized(this) {
			pendingFlags |= 0x1L;
		}
		notifyPropertyChanged(15);
		super.requestRebind();
	}
	@Override
	public final void executeBindings() {
		long dirtyFlags = 0;
		synchronized(this) {
			// Copying and clearing under the lock means a setItem that races with this pass sets a
			// fresh bit and triggers another pass instead of being lost.
			dirtyFlags = pendingFlags;
			pendingFlags = 0;
		}
		FileEntry item = this.item;
		String fileEntryDate = null;
		java.lang.CharSequence fileEntryDisplayName = null;
		boolean dateViewVisible = false;
		int dateViewVisibility = 0;

		if((dirtyFlags & 0x3L) != 0) {

					if(item != null) {
						// read item.displayName()
						fileEntryDisplayName = item.displayName();
						// read item.data
						Object itemData = item.data;


						// With a null item, or data of neither type, the date text stays null.
						// Example: a BBSThread item shows its formatted created time, while a
						// LocalFile item shows the file name after Uri.decode turns %20 into a
						// space.
						if (itemData instanceof BBSThread) {
							// format ((BBSThread) itemData).created
							fileEntryDate = TimeFormat.formatTimestamp(((BBSThread) itemData).created);
						}
						else if (itemData instanceof LocalFile) {
							// read item.file.name
							String itemFileName = item.file.getName();
							// read Uri.decode(item.file.name)
							fileEntryDate = Uri.decode(itemFileName);
						}
					}


						// the date view is shown only when there is a date text
						dateViewVisible = (fileEntryDate == null) == false;
				if((dirtyFlags & 0x3L) != 0) {
					if(dateViewVisible) {
							dirtyFlags |= 0x8L;
					}
					else {
							dirtyFlags |= 0x4L;
					}
				}


				// A null date hides the view with GONE, so it takes no space in the row.
				dateViewVisibility = dateViewVisible ? View.VISIBLE : View.GONE;
		}
		if ((dirtyFlags & 0x3L) != 0) {

			TextViewBindingAdapter.setText(this.dateView, fileEntryDate);
			this.dateView.setVisibility(dateViewVisibility);
			TextViewBindingAdapter.setText(this.bodyView, fileEntryDisplayName);
		}
	}
	@Override
	public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}
}
