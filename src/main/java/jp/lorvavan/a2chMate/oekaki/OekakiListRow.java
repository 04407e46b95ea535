/*
 * Shows one saved drawing in a list. setItem keeps the item, prints its timestamp and loads the
 * image file named by the item from the drawing directory given by StorageDirs. The delete button
 * hands this row and the item last set to a DeleteListener. Views are bound in onFinishInflate, so
 * setItem must follow inflation.
 */
package jp.lorvavan.a2chMate.oekaki;

import android.content.Context;
import android.net.Uri;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.File;

import o.MateApplication;
import o.StorageDirs;
import o.NamedTimestamp;
import jp.lorvavan.a2chMate.R;

public class OekakiListRow extends LinearLayout {

	public interface DeleteListener {
		void onDelete(View v, NamedTimestamp item);
	}

	@BindView(R.id.icon) ImageView mIcon;
	@BindView(R.id.info) TextView mInfo;

	/**
	 * The storage holder is fetched once, when the row is built, and reused for every item shown.
	 */
	final StorageDirs storage;

	DeleteListener listener;
	/**
	 * Kept so the delete click can report which item this row currently shows.
	 */
	NamedTimestamp item;

	public OekakiListRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		storage = MateApplication.getCommonHolder();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ButterKnife.bind(this);
	}

	public void setItem(NamedTimestamp item) {
		this.item = item;
		String timeStr = DateUtils.formatDateTime(getContext(), item.time,
				DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME
				| DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY);
		mInfo.setText(timeStr);
		File dir = storage.getOekakiDir();
		// item.name is used as a file name inside the drawing directory, e.g. a name of "a.png"
		// resolves to that directory's "a.png".
		File f = new File(dir, item.name);
		// ImageView.setImageURI decodes the file on the calling thread, so large files slow down
		// binding the row.
		mIcon.setImageURI(Uri.fromFile(f));
	}

	/**
	 * Does nothing without a listener; if setItem never ran, the listener gets a null item.
	 */
	@OnClick void onClickDelete() {
		if (listener != null) {
			listener.onDelete(this, item);
		}
	}

	public void setListener(DeleteListener listener) {
		this.listener = listener;
	}
}
