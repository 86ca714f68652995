package androidx.databinding;

/**
 * DataBindingUtil instantiates this class by name; the data-binding compiler generates it in an app
 * build. It hands every lookup on to the app's mapper, com.garvaren.ui.DataBinderMapperImpl (which
 * adds the mappers it depends on). The app's mapper is named by its package and loaded on the first
 * lookup, the way the generated class names the mappers of feature modules.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.garvaren.ui");
    }
}
