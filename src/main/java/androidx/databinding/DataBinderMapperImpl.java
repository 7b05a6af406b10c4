package androidx.databinding;

/**
 * The app's data binding mapper, which DataBindingUtil loads by this name. The app module's mapper
 * (com.ralbenor.nstream) brings in the mapper of each package it depends on through
 * collectDependencies; a package's mapper that it does not list is added here.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.ralbenor.nstream.DataBinderMapperImpl());
    addMapper(new com.ralbenor.chromecastsetup.DataBinderMapperImpl());
  }
}
