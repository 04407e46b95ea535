/*
 * AbstractTask subclass with a protected constructor and a null listener; its compute always
 * throws a NullPointerException through throw null.
 */
package jp.lorvavan.a2chMate.task;

import java.io.File;
import java.util.ArrayList;

public class GetFileListTask extends AbstractTask {

    private File directory;

    protected GetFileListTask() {
        super(null);
    }

    @Override
    protected final Object compute() throws Exception {
        ArrayList<File> files = new ArrayList<>();
        throw null;
    }
}
