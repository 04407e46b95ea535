/*
 * Holds a label, a text, an enabled flag and a level kept within 1 to 5. The constructor sets
 * enabled to true and passes level through setLevel.
 */
package jp.obnotia.vamp.core.vast;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * VASTのオプション設定を保持するクラス。
 */
public final class VastOptions implements Serializable {

    private String label;
    private String text;
    private boolean enabled;
    /**
     * The initial 2 is always replaced by the constructor's setLevel call.
     */
    private int level = 2;

    public VastOptions(int level, String label, String text) {
        this.label = label;
        this.text = text;
        this.enabled = true;
        setLevel(level);
    }

    /**
     * @return 有効/無効
     */
    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * @return テキスト。未設定の場合は空文字列。
     */
    public final String getText() {
        return !TextUtils.isEmpty(this.text) ? text : "";
    }

    /**
     * @return ラベル。
     */
    public final String getLabel() {
        return label;
    }

    /**
     * 有効/無効を設定する。
     *
     * @param enabled 有効の時はtrue, 無効の時はfalse。
     */
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * レベルを設定する。1〜5の範囲外の値は2として扱う。
     *
     * @param level レベル。
     */
    public final void setLevel(int level) {
        // Both ends are inclusive: 1 and 5 are kept, while 0, negatives and 6 become 2.
        if (level <= 0 || 5 < level) {
            this.level = 2;
        } else {
            this.level = level;
        }
    }

    /**
     * @return レベルを数値で返す。
     */
    public final int getLevel() {
        return level;
    }
}
