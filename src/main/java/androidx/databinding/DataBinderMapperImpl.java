package androidx.databinding;

/**
 * The app-level mapper that DataBindingUtil creates by reflection under this exact name. It hands
 * every lookup on to the app's own mapper, which brings in the adapters library's mapper through
 * its collectDependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.ixtetec.ixtetec.DataBinderMapperImpl());
  }
}
