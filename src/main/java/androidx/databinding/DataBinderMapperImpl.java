package androidx.databinding;

/**
 * The app's data binding mapper, which DataBindingUtil loads by this name: it merges the mapper of
 * each package that has bindings. Add a package's mapper here when its bindings join the build.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.ralbenor.appentrance.DataBinderMapperImpl());
  }
}
