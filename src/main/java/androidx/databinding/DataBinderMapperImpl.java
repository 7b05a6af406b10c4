package androidx.databinding;

/**
 * The app's data binding mapper, which DataBindingUtil loads by this name: it merges the mapper of
 * each package that has bindings. Add a package's mapper here when its bindings join the build.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.ralbenor.nstream.DataBinderMapperImpl());
    addMapper(new com.ralbenor.appentrance.DataBinderMapperImpl());
    addMapper(new com.ralbenor.firmwareupdate.DataBinderMapperImpl());
    addMapper(new com.ralbenor.chromecastsetup.DataBinderMapperImpl());
    addMapper(new com.ralbenor.productsetup.DataBinderMapperImpl());
    addMapper(new com.ralbenor.productsetupleouniti.DataBinderMapperImpl());
    addMapper(new com.ralbenor.productsetupmusoqb.DataBinderMapperImpl());
    addMapper(new com.ralbenor.productsetupnd5xs2.DataBinderMapperImpl());
    addMapper(new com.ralbenor.productsetupstreamer.DataBinderMapperImpl());
    addMapper(new com.ralbenor.garnolix.DataBinderMapperImpl());
    addMapper(new com.ralbenor.productsetupdiva.DataBinderMapperImpl());
    addMapper(new com.ralbenor.browser.DataBinderMapperImpl());
    addMapper(new com.ralbenor.favouritesbrowser.DataBinderMapperImpl());
    addMapper(new com.ralbenor.search.DataBinderMapperImpl());
    addMapper(new com.ralbenor.productsetupcore.DataBinderMapperImpl());
    addMapper(new com.ralbenor.qobuzbrowser.DataBinderMapperImpl());
    addMapper(new com.ralbenor.tidallogin.DataBinderMapperImpl());
    addMapper(new com.ralbenor.wifisetup.DataBinderMapperImpl());
    addMapper(new com.ralbenor.repository.DataBinderMapperImpl());
  }
}
