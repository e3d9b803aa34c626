package androidx.databinding;

/**
 * Generated per app by the data-binding compiler (which does not run in this build): the mapper
 * DataBindingUtil looks up, handing each layout to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new net.wellavik.android.wedshoots.DataBinderMapperImpl());
  }
}
