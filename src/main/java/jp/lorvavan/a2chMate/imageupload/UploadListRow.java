/*
 * Shows one uploaded image in a list row. setItem fills the text with the date and time, the link
 * and the key, plus a fourth error line when the item reports an error. It then loads the link as
 * a thumbnail sized to the icon's layout params, and reloadIcon requests the current URL again.
 * The views are bound in onFinishInflate, so both methods must run only after inflation.
 */
package jp.lorvavan.a2chMate.imageupload;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import o.UploadItem;
import o.UrlImageView;
import jp.lorvavan.a2chMate.R;

/** アップロード済み画像リストの1行。
 */
public class UploadListRow extends LinearLayout {

	@BindView(R.id.icon) UrlImageView mIcon;
	@BindView(R.id.info) TextView mInfo;

	public UploadListRow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ButterKnife.bind(this);
	}

	public void setItem(UploadItem item) {
		StringBuilder sb = new StringBuilder();
		// item.time is read as epoch milliseconds; the flags add weekday and year to the date and
		// time.
		sb.append(DateUtils.formatDateTime(getContext(), item.time, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME
				| DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY));
		sb.append("\n"); //$NON-NLS-1$
		sb.append(item.link);
		sb.append("\n"); //$NON-NLS-1$
		sb.append(item.key);

		if (item.isError()) {
			sb.append("\n"); //$NON-NLS-1$
			// The error line comes from a string resource looked up by its id in the current
			// context.
			sb.append(getContext().getString(2131624135));
		}

		mInfo.setText(sb.toString());

		// まず画像を空にする
		mIcon.setImageUrl(null);

		// 画像サイズ指定つきでset
		mIcon.setImageUrl(item.link,
				mIcon.getLayoutParams().width,
				mIcon.getLayoutParams().height);
	}

	/**
	 * 一度画像を空にして、再表示させる。
	 */
	public void reloadIcon() {
		// The URL is read before the clear so the same address can be set again; with no image
		// set, url may be null.
		String url = mIcon.getImageUrl();
		mIcon.setImageUrl(null);
		mIcon.setImageUrl(url);
	}
}
