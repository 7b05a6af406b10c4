/*
 * Implements the album description tab binding: it finds the layout's views, watches the view
 * model's album LiveData and writes the album name and artist name into two text views.
 * setViewmodel and LiveData changes each set a bit in mDirtyFlags and request a rebind;
 * executeBindings later takes a snapshot of the flags, clears them, walks viewmodel.album.value
 * down to the names with null checks, and calls setText. mDirtyFlags is shared between these paths
 * and guarded by synchronizing on this, so flag updates and the snapshot in executeBindings do not
 * race.
 */
package com.ralbenor.browser.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.browser.BR;
import com.ralbenor.browser.R;

public class FragmentAlbumDescriptionTabBindingImpl extends FragmentAlbumDescriptionTabBinding  {

    /**
     * No layouts are included through include tags, so there is no included-layout table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array filled by mapBindings; slot 0 is the root
        // and slots 1 and 2 are absent because those two text views carry binding expressions and
        // are found through their tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imageview_album_description_tab_cover, 3);
        sViewsWithIds.put(R.id.textview_album_track_title, 4);
        sViewsWithIds.put(R.id.textview_album_track_subtitle, 5);
        sViewsWithIds.put(R.id.textview_album_description_tab_description, 6);
        sViewsWithIds.put(R.id.sectionheader_album_description_tab_additional_info, 7);
        sViewsWithIds.put(R.id.textview_album_description_tab_title_heading, 8);
        sViewsWithIds.put(R.id.textview_album_description_tab_artist_heading, 9);
        sViewsWithIds.put(R.id.textview_album_description_tab_released_heading, 10);
        sViewsWithIds.put(R.id.textview_album_description_tab_number_of_tracks_heading, 11);
        sViewsWithIds.put(R.id.textview_album_description_tab_length_heading, 12);
        sViewsWithIds.put(R.id.textview_album_description_tab_copyright_heading, 13);
        sViewsWithIds.put(R.id.barrier_album_description_tab_headings, 14);
        sViewsWithIds.put(R.id.textview_album_description_tab_released, 15);
        sViewsWithIds.put(R.id.textview_album_description_tab_number_of_tracks, 16);
        sViewsWithIds.put(R.id.textview_album_description_tab_length, 17);
        sViewsWithIds.put(R.id.textview_album_description_tab_copyright, 18);
    }
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public FragmentAlbumDescriptionTabBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 slots cover indices 0 through 18, which are the root, the two expression views and
        // the 16 id-mapped views above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentAlbumDescriptionTabBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is tracked, the album LiveData at field id 0; each array index is cast
        // to the view type the base constructor expects, for example slot 2 to the artist text
        // view and slot 1 to the title text view.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.Barrier) bindings[14]
            , (android.widget.ImageView) bindings[3]
            , (com.ralbenor.sharedui.navigation.NavigationSectionHeader) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            );
        // The root ScrollView has no id-based field in the base class, so it is kept privately
        // here.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Clears the binding tags on the views that were located through tags, so later lookups do
        // not see stale tag values.
        this.mboundView0.setTag(null);
        this.textviewAlbumDescriptionTabArtist.setTag(null);
        this.textviewAlbumDescriptionTabTitle.setTag(null);
        // Marks the root so that a later bind on the same view can find this binding instance.
        setRootTag(root);
        // Dirties everything and schedules the first rebind, so the text views are filled even if
        // no view model is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets flag 2; any of the three flags passes the 0x7 mask check in
                // executeBindings, so this is enough to force a full rebind.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit, including the all-ones start value, means a rebind is still
            // pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewmodel variable is recognised; for any other id nothing is stored and false
        // is returned, so the caller knows that id does not belong to this layout.
        if (BR.viewmodel == variableId) {
            // The cast throws ClassCastException if the object passed in is not an AlbumViewModel.
            setViewmodel((com.ralbenor.browser.viewmodel.AlbumViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable com.ralbenor.browser.viewmodel.AlbumViewModel Viewmodel) {
        // The field is written before the flag, so the rebind that follows reads the new model.
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            // Flag 1 marks the viewmodel as changed; OR keeps any flags already pending, such as
            // an album change.
            mDirtyFlags |= 0x2L;
        }
        // Tells observers of the binding's viewmodel property before the rebind is scheduled.
        notifyPropertyChanged(BR.viewmodel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local field 0 is the album LiveData that executeBindings registers through
            // updateLiveDataRegistration(0, ...); other ids are not tracked.
            case 0 :
                return onChangeViewmodelAlbum((androidx.lifecycle.LiveData<com.prirador.domain.entities.media.Album>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodelAlbum(androidx.lifecycle.LiveData<com.prirador.domain.entities.media.Album> ViewmodelAlbum, int fieldId) {
        // A LiveData change arrives as BR._all and sets flag 0, then returning true makes the base
        // class schedule a rebind; any other field id is ignored and returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so changes that arrive during binding set
        // fresh bits and cause another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.prirador.domain.entities.media.ArtistSummary viewmodelAlbumAlbumArtist = null;
        java.lang.String viewmodelAlbumAlbumArtistName = null;
        com.ralbenor.browser.viewmodel.AlbumViewModel viewmodel = mViewmodel;
        androidx.lifecycle.LiveData<com.prirador.domain.entities.media.Album> viewmodelAlbum = null;
        com.prirador.domain.entities.media.Album viewmodelAlbumValue = null;
        java.lang.String viewmodelAlbumAlbumName = null;

        if ((dirtyFlags & 0x7L) != 0) {



                    // read viewmodel != null
                    boolean viewmodelJavaLangObjectNull = false;



                    // With a null viewmodel, viewmodelAlbum stays null, and the registration below
                    // then drops any observer kept from an earlier model.
                    viewmodelJavaLangObjectNull = (viewmodel) != (null);
                    if (viewmodelJavaLangObjectNull) {




                        viewmodelAlbum = viewmodel.getAlbum();
                    }
            // Registers on the current album LiveData in slot 0, replacing an earlier LiveData, so
            // later album changes call onFieldChange with local id 0.
            updateLiveDataRegistration(0, viewmodelAlbum);


            // The value of the LiveData may be null, for example before any album has been posted.
            if ((viewmodelAlbum) != null) {
                // read viewmodel.album.value
                viewmodelAlbumValue = viewmodelAlbum.getValue();
            }


            // If any link in viewmodel.album.value.artist.name is null, the name stays null; for
            // example, an album with no artist gives a title but a null artist name.
            if ((viewmodelAlbumValue) != null) {
                // read viewmodel.album.value.artist
                viewmodelAlbumAlbumArtist = viewmodelAlbumValue.getArtist();
                // read viewmodel.album.value.name
                viewmodelAlbumAlbumName = viewmodelAlbumValue.getName();
            }


            if ((viewmodelAlbumAlbumArtist) != null) {
                // read viewmodel.album.value.artist.name
                viewmodelAlbumAlbumArtistName = viewmodelAlbumAlbumArtist.getName();
            }
        }
        // Any of flags 0, 1 or 2 causes both text views to be written, since both names depend on
        // the same album value.
        if ((dirtyFlags & 0x7L) != 0) {

            // TextViewBindingAdapter.setText is used instead of calling the view directly, and
            // null names are passed through unchanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textviewAlbumDescriptionTabArtist, viewmodelAlbumAlbumArtistName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textviewAlbumDescriptionTabTitle, viewmodelAlbumAlbumName);
        }
    }
    /**
     * Starts with every bit set, so hasPendingBindings reports true before the constructor's
     * invalidateAll replaces the value with 0x4.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewmodel.album
        flag 1 (0x2L): viewmodel
        flag 2 (0x4L): null
    flag mapping end*/
}
