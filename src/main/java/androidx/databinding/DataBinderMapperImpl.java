package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by this name. As the data-binding compiler writes it, it
 * registers the app's own mapper, which brings in the library mappers it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.welderel.DataBinderMapperImpl());
  }
}
