/*
 * Declares the views of a theme list row and the variables bound to it, and leaves each setter to
 * a concrete subclass. The constructor stores the row views in public final fields. data,
 * background and state also have getters that return whatever the protected field currently holds.
 */
package o;

import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

/**
 * テーマ行ビュー
 */
public abstract class ThemeRowBinding extends ViewDataBinding {

    /**
     * コンテナ
     */
    public final RelativeLayout container;

    /**
     * チェックボックス
     */
    public final CheckBox checkBox;

    /**
     * sizeView, infoView, extra, titleView, valueView and listener are assigned once by the
     * constructor and are never reassigned.
     */
    public final TextView sizeView;

    public final TextView infoView;

    public final ActivatableLayout extra;

    public final TextView titleView;

    public final TextView valueView;

    public final TextView listener;

    /**
     * コンストラクタ
     */
    protected ThemeRowBinding(Object fragment, View root, CheckBox checkBox, TextView titleView, RelativeLayout container, TextView sizeView, ActivatableLayout extra, TextView valueView, TextView listener, TextView infoView) {
        // The 0 means no observable fields are tracked at this level.
        super(fragment, root, 0);
        this.checkBox = checkBox;
        this.titleView = titleView;
        this.container = container;
        this.sizeView = sizeView;
        this.extra = extra;
        this.valueView = valueView;
        this.listener = listener;
        this.infoView = infoView;
    }

    /**
     * データオブジェクト
     */
    protected IconStateBinder data;

    /**
     * データオブジェクトを取得する
     */
    public final IconStateBinder getData() {
        // Returns the stored reference, which stays null until it is assigned.
        return this.data;
    }

    /**
     * データオブジェクトを設定する
     */
    public abstract void setData(IconStateBinder data);

    /**
     * 背景ドローアブルオブジェクト
     */
    protected LayerDrawable background;

    /**
     * 背景ドローアブルオブジェクトを取得する
     */
    public final LayerDrawable getBackground() {
        // Returns the stored reference, which stays null until it is assigned.
        return this.background;
    }

    /**
     * 背景ドローアブルオブジェクトを設定する
     */
    public abstract void setBackground(LayerDrawable background);

    /**
     * 状態
     */
    protected GravityDrawable state;

    /**
     * 状態を取得する
     */
    public final GravityDrawable getState() {
        // Returns the stored reference, which stays null until it is assigned.
        return this.state;
    }

    /**
     * 状態を設定する
     */
    public abstract void setState(GravityDrawable state);

    /**
     * タイトル文字
     */
    protected CharSequence caption;

    /**
     * タイトルを設定する
     */
    public abstract void setTitle(CharSequence title);

    /**
     * サブタイトル
     */
    protected CharSequence subtitle;

    /**
     * サブタイトルを設定する
     */
    public abstract void setSubtitle(CharSequence subtitle);

    /**
     * スタイル
     */
    protected ThemeStyle thumbnail;

    /**
     * スタイルを設定する
     */
    public abstract void setThumbnail(ThemeStyle thumbnail);

    /**
     * 進行度
     */
    protected int progress;

    /**
     * 進行度を設定する
     */
    public abstract void setProgress(int progress);
}
