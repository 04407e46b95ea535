package o;

import androidx.core.content.FileProvider;

import jp.lorvavan.a2chMate.R;

/**
 * The "<package>.provider" file provider: content URIs for the files under the roots listed in
 * res/xml/provider_paths.xml, so no meta-data entry is needed in the manifest.
 */
public class BaseContentProvider extends FileProvider {
    public BaseContentProvider() {
        super(R.xml.provider_paths);
    }
}
