// Stand-in for the unserved androidx.databinding runtime: the androidx.databinding.DataBinderMapperImpl
// that the data binding compiler writes into the app, joining the app's own mapper
// (jp.co.torvovo.android.a2chMate.DataBinderMapperImpl, added by name so this file builds
// whether or not that mapper is in the build yet).
package androidx.databinding;

/** The mapper DataBindingUtil uses: the app's generated mapper and its dependencies. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    public DataBinderMapperImpl() {
        addMapper(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        addMapper("jp.co.torvovo.android.a2chMate.DataBinderMapperImpl");
    }
}
