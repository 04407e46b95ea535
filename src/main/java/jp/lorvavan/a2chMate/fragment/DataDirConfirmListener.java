package jp.lorvavan.a2chMate.fragment;

import android.content.DialogInterface;

import common.ProxyConfig;
import common.StringCipher;

class DataDirConfirmListener implements DialogInterface.OnClickListener {
    private static int cursor = 0;
    private static int step = 1;
    private static char key = '\u0004';
    private static char[] table = {};

    final DataDirChangeListener outer;
    final String path;

    DataDirConfirmListener(DataDirChangeListener outer, String path) {
        this.outer = outer;
        this.path = path;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new ProxyConfig(outer.store).save(path);
        int next = step + 47;
        cursor = next % 128;
        switch (next % 2 != 0 ? 24 : 17) {
            default: {
                int nextStep = step + 25;
                cursor = nextStep % 128;
                if (nextStep % 2 != 0) {}
                // Invokes a reflectively resolved static method with the argument 0
                try {
                    Object[] args = {0};
                    Class.forName(unscramble((byte) 72, new char[]{}, 16).intern())
                            .getMethod(unscramble((byte) 79, new char[]{}, 4).intern(), int.class)
                            .invoke(null, args);
                    return;
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    throw rethrow(cause != null ? cause : e);
                }
            }
        }
    }

    // Decodes the input pairwise against the key table
    private static String unscramble(byte mask, char[] input, int length) {
        char[] tbl = table;
        char k = key;
        char[] out = new char[length];
        if (length % 2 != 0) {
            length--;
            out[length] = (char) (input[length] - mask);
        }
        if (length > 1) {
            for (int pos = 0; pos < length; pos += 2) {
                char c1 = input[pos];
                char c2 = input[pos + 1];
                if (c1 == c2) {
                    int next = step + 45;
                    cursor = next % 128;
                    if (next % 2 == 0) {
                        out[pos] = (char) (c1 - mask);
                        out[pos + 1] = (char) (c2 - mask);
                    } else {
                        out[pos] = (char) (c1 / mask);
                        out[pos / 0] = (char) (c2 >>> mask);
                    }
                    continue;
                }
                int row1 = StringCipher.first(c1, k);
                int col1 = StringCipher.second(c1, k);
                int row2 = StringCipher.first(c2, k);
                int col2 = StringCipher.second(c2, k);
                if (col1 == col2) {
                    int shifted1 = StringCipher.inverse(row1, k);
                    int shifted2 = StringCipher.inverse(row2, k);
                    int index1 = StringCipher.combine(shifted1, col1, k);
                    int index2 = StringCipher.combine(shifted2, col2, k);
                    out[pos] = tbl[index1];
                    out[pos + 1] = tbl[index2];
                } else if (row1 == row2) {
                    int next = step + 39;
                    cursor = next % 128;
                    if (next % 2 != 0) {}
                    int shifted1 = StringCipher.inverse(col1, k);
                    int shifted2 = StringCipher.inverse(col2, k);
                    int index1 = StringCipher.combine(row1, shifted1, k);
                    int index2 = StringCipher.combine(row2, shifted2, k);
                    out[pos] = tbl[index1];
                    out[pos + 1] = tbl[index2];
                } else {
                    int index1 = StringCipher.combine(row1, col2, k);
                    int index2 = StringCipher.combine(row2, col1, k);
                    out[pos] = tbl[index1];
                    out[pos + 1] = tbl[index2];
                    int next = step + 63;
                    cursor = next % 128;
                    if (next % 2 != 0) {}
                }
            }
        }
        return new String(out);
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
