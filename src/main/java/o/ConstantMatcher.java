/*
 * Answers every matches call with its fixed flag and returns text without highlighting. The
 * TextMatcher factories return one when the filter input is empty.
 */
package o;

/** 無条件で matches() 条件を定数に正規化させるクラス */
public final class ConstantMatcher extends TextMatcher {
    private boolean flag;

    public ConstantMatcher(boolean flag) {
        this.flag = flag;
    }
    @Override
    public boolean matches(String str) {
        return flag;
    }
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ConstantMatcher) {
            return flag == ((ConstantMatcher)obj).flag;
        }
        return super.equals(obj);
    }

    @Override
    public CharSequence highlight(CharSequence text, int color) {
        return text;
    }
}
