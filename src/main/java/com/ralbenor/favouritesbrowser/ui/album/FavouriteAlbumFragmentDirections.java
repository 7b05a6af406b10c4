/*
 * Supplies typed navigation actions that callers hand to the Navigation library, which reads each
 * action's id and argument bundle. Every static factory except actionFavouriteAlbumFragmentSelf
 * forwards to FavouritesNavGraphDirections and returns its result unchanged, so those actions and
 * their argument checks are defined in that class. actionFavouriteAlbumFragmentSelf builds the
 * nested ActionFavouriteAlbumFragmentSelf, which keeps the same three keys as
 * FavouriteAlbumFragmentArgs in a map. Callers can change those keys through chained setters, and
 * getArguments turns the map into a fresh Bundle under the action id from getActionId.
 */
package com.ralbenor.favouritesbrowser.ui.album;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.prirador.domain.entities.ids.AlbumId;
import com.prirador.domain.entities.ids.ArtistId;
import com.prirador.domain.entities.ids.PlaylistId;
import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.favouritesbrowser.FavouritesNavGraphDirections;
import com.ralbenor.favouritesbrowser.R;

import java.io.Serializable;
import java.util.HashMap;

public class FavouriteAlbumFragmentDirections {
    /**
     * Private constructor; the class only groups static factory methods and is never instantiated.
     */
    private FavouriteAlbumFragmentDirections() {
    }

    /**
     * Both ids must be non-null or the nested constructor throws; the flag is left unset, which
     * getArguments and getQuitActivityOnBack both report as false.
     */
    @NonNull
    public static ActionFavouriteAlbumFragmentSelf actionFavouriteAlbumFragmentSelf(
            @NonNull AlbumId albumId, @NonNull ProductId productId) {
        return new ActionFavouriteAlbumFragmentSelf(albumId, productId);
    }

    /**
     * Like each forwarding factory below, this returns whatever FavouritesNavGraphDirections
     * returns, so changing a global action means changing that class, not this one.
     */
    @NonNull
    public static FavouritesNavGraphDirections.ActionGlobalFavouriteDabsFragment actionGlobalFavouriteDabsFragment() {
        return FavouritesNavGraphDirections.actionGlobalFavouriteDabsFragment();
    }

    @NonNull
    public static FavouritesNavGraphDirections.ActionGlobalFavouriteIRadiosFragment actionGlobalFavouriteIRadiosFragment() {
        return FavouritesNavGraphDirections.actionGlobalFavouriteIRadiosFragment();
    }

    @NonNull
    public static FavouritesNavGraphDirections.ActionGlobalFavouriteFmsFragment actionGlobalFavouriteFmsFragment() {
        return FavouritesNavGraphDirections.actionGlobalFavouriteFmsFragment();
    }

    @NonNull
    public static FavouritesNavGraphDirections.ActionGlobalFavouriteSpotifysFragment actionGlobalFavouriteSpotifysFragment() {
        return FavouritesNavGraphDirections.actionGlobalFavouriteSpotifysFragment();
    }

    @NonNull
    public static FavouritesNavGraphDirections.ActionGlobalPresetsFragment actionGlobalPresetsFragment() {
        return FavouritesNavGraphDirections.actionGlobalPresetsFragment();
    }

    @NonNull
    public static FavouritesNavGraphDirections.ActionGlobalFavouriteTracksFragment actionGlobalFavouriteTracksFragment() {
        return FavouritesNavGraphDirections.actionGlobalFavouriteTracksFragment();
    }

    @NonNull
    public static FavouritesNavGraphDirections.ActionGlobalFavouriteAlbumsFragment actionGlobalFavouriteAlbumsFragment() {
        return FavouritesNavGraphDirections.actionGlobalFavouriteAlbumsFragment();
    }

    @NonNull
    public static FavouritesNavGraphDirections.ActionGlobalFavouriteArtistsFragment actionGlobalFavouriteArtistsFragment() {
        return FavouritesNavGraphDirections.actionGlobalFavouriteArtistsFragment();
    }

    @NonNull
    public static FavouritesNavGraphDirections.ActionGlobalFavouritePlaylistsFragment actionGlobalFavouritePlaylistsFragment() {
        return FavouritesNavGraphDirections.actionGlobalFavouritePlaylistsFragment();
    }

    /**
     * The ids are handed over as given; this method adds no checks of its own before forwarding.
     */
    @NonNull
    public static FavouritesNavGraphDirections.ActionGlobalProxyAlbumFragment actionGlobalProxyAlbumFragment(@NonNull AlbumId albumId,
            @NonNull ProductId productId) {
        return FavouritesNavGraphDirections.actionGlobalProxyAlbumFragment(albumId, productId);
    }

    @NonNull
    public static FavouritesNavGraphDirections.ActionGlobalFavouriteAlbumFragment actionGlobalFavouriteAlbumFragment(@NonNull AlbumId albumId,
            @NonNull ProductId productId) {
        return FavouritesNavGraphDirections.actionGlobalFavouriteAlbumFragment(albumId, productId);
    }

    @NonNull
    public static FavouritesNavGraphDirections.ActionGlobalArtistFragment actionGlobalArtistFragment(@NonNull ArtistId artistId,
            @NonNull ProductId productId) {
        return FavouritesNavGraphDirections.actionGlobalArtistFragment(artistId, productId);
    }

    @NonNull
    public static FavouritesNavGraphDirections.ActionGlobalProxyArtistFragment actionGlobalProxyArtistFragment(@NonNull ArtistId artistId,
            @NonNull ProductId productId) {
        return FavouritesNavGraphDirections.actionGlobalProxyArtistFragment(artistId, productId);
    }

    @NonNull
    public static FavouritesNavGraphDirections.ActionGlobalProxyPlaylistFragment actionGlobalProxyPlaylistFragment(
            @NonNull PlaylistId playlistId, @NonNull ProductId productId) {
        return FavouritesNavGraphDirections.actionGlobalProxyPlaylistFragment(playlistId, productId);
    }

    @NonNull
    public static FavouritesNavGraphDirections.ActionGlobalFavouritePlaylistFragment actionGlobalFavouritePlaylistFragment(
            @NonNull PlaylistId playlistId, @NonNull ProductId productId) {
        return FavouritesNavGraphDirections.actionGlobalFavouritePlaylistFragment(playlistId, productId);
    }

    /**
     * One navigation action whose arguments stay in a mutable map until getArguments copies them
     * into a Bundle.
     */
    public static class ActionFavouriteAlbumFragmentSelf implements NavDirections {
        /**
         * Same key names and value types as the map in FavouriteAlbumFragmentArgs, so a bundle
         * from getArguments matches what FavouriteAlbumFragmentArgs.fromBundle expects.
         */
        private final HashMap arguments = new HashMap();

        /**
         * Reachable only through actionFavouriteAlbumFragmentSelf; albumId is checked first, so
         * when both ids are null the exception message names albumId.
         */
        private ActionFavouriteAlbumFragmentSelf(@NonNull AlbumId albumId,
                @NonNull ProductId productId) {
            if (albumId == null) {
                throw new IllegalArgumentException("Argument \"albumId\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("albumId", albumId);
            if (productId == null) {
                throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("productId", productId);
        }

        /**
         * Keeps the same non-null rule as the constructor, so the album id key never holds null;
         * returns this so calls can be chained.
         */
        @NonNull
        public ActionFavouriteAlbumFragmentSelf setAlbumId(@NonNull AlbumId albumId) {
            if (albumId == null) {
                throw new IllegalArgumentException("Argument \"albumId\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("albumId", albumId);
            return this;
        }

        /**
         * Same non-null rule and chaining as setAlbumId, applied to the product id.
         */
        @NonNull
        public ActionFavouriteAlbumFragmentSelf setProductId(@NonNull ProductId productId) {
            if (productId == null) {
                throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("productId", productId);
            return this;
        }

        @NonNull
        public ActionFavouriteAlbumFragmentSelf setQuitActivityOnBack(boolean quitActivityOnBack) {
            // Puts the key even for false, which affects equals because it compares key presence
            // as well as values.
            this.arguments.put("quitActivityOnBack", quitActivityOnBack);
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            // Builds a new Bundle on each call and leaves the map unchanged, so later setter calls
            // change only bundles built afterwards.
            Bundle __result = new Bundle();
            if (arguments.containsKey("albumId")) {
                AlbumId albumId = (AlbumId) arguments.get("albumId");
                // Parcelable is preferred over Serializable; a null value would also go through
                // putParcelable.
                if (Parcelable.class.isAssignableFrom(AlbumId.class) || albumId == null) {
                    __result.putParcelable("albumId", (Parcelable) Parcelable.class.cast(albumId));
                } else if (Serializable.class.isAssignableFrom(AlbumId.class)) {
                    __result.putSerializable("albumId", (Serializable) Serializable.class.cast(albumId));
                } else {
                    throw new UnsupportedOperationException(AlbumId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }

            }
            if (arguments.containsKey("productId")) {
                ProductId productId = (ProductId) arguments.get("productId");
                if (Parcelable.class.isAssignableFrom(ProductId.class) || productId == null) {
                    __result.putParcelable("productId", (Parcelable) Parcelable.class.cast(productId));
                } else if (Serializable.class.isAssignableFrom(ProductId.class)) {
                    __result.putSerializable("productId", (Serializable) Serializable.class.cast(productId));
                } else {
                    throw new UnsupportedOperationException(ProductId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }

            }
            // The flag is always written, false when it was never set, so a receiver reading this
            // bundle always finds all three keys.
            if (arguments.containsKey("quitActivityOnBack")) {
                boolean quitActivityOnBack = (boolean) arguments.get("quitActivityOnBack");
                __result.putBoolean("quitActivityOnBack", quitActivityOnBack);
            } else {
                __result.putBoolean("quitActivityOnBack", false);
            }
            return __result;
        }

        @Override
        public int getActionId() {
            // Resource id of this action, which the Navigation library uses to find the action in
            // the navigation graph.
            return R.id.action_favouriteAlbumFragment_self;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public AlbumId getAlbumId() {
            return (AlbumId) arguments.get("albumId");
        }

        @NonNull
        public ProductId getProductId() {
            return (ProductId) arguments.get("productId");
        }

        @SuppressWarnings("unchecked")
        public boolean getQuitActivityOnBack() {
            // Gives false when setQuitActivityOnBack was never called, as getArguments does.
            // equals, hashCode and toString all read this value.
            Object quitActivityOnBack = arguments.get("quitActivityOnBack");
            return quitActivityOnBack != null && (boolean) quitActivityOnBack;
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionFavouriteAlbumFragmentSelf that = (ActionFavouriteAlbumFragmentSelf) object;
            // Compares key presence before values for each argument, in the same order as
            // FavouriteAlbumFragmentArgs.equals.
            if (arguments.containsKey("albumId") != that.arguments.containsKey("albumId")) {
                return false;
            }
            if (getAlbumId() != null ? !getAlbumId().equals(that.getAlbumId()) : that.getAlbumId() != null) {
                return false;
            }
            if (arguments.containsKey("productId") != that.arguments.containsKey("productId")) {
                return false;
            }
            if (getProductId() != null ? !getProductId().equals(that.getProductId()) : that.getProductId() != null) {
                return false;
            }
            // An action after setQuitActivityOnBack(false) is not equal to one on which the setter
            // was never called, even though both getters give false.
            if (arguments.containsKey("quitActivityOnBack") != that.arguments.containsKey("quitActivityOnBack")) {
                return false;
            }
            if (getQuitActivityOnBack() != that.getQuitActivityOnBack()) {
                return false;
            }
            // The action id is compared last; within this class it is the same constant for every
            // instance.
            return getActionId() == that.getActionId();
        }

        @Override
        public int hashCode() {
            int result = 1;
            // The hash ignores key presence, so the two actions described above hash equally,
            // which equals allows.
            result = 31 * result + (getAlbumId() != null ? getAlbumId().hashCode() : 0);
            result = 31 * result + (getProductId() != null ? getProductId().hashCode() : 0);
            result = 31 * result + (getQuitActivityOnBack() ? 1 : 0);
            // Album hash 5, product hash 7 and flag true give 34814 after the third step, as in
            // FavouriteAlbumFragmentArgs; this step adds 31*34814=1079234 to the action id.
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            // Reports the action id before the arguments, read through the same getters that
            // equals and hashCode use.
            return "ActionFavouriteAlbumFragmentSelf(actionId=" + getActionId() + "){"
                    + "albumId=" + getAlbumId()
                    + ", productId=" + getProductId()
                    + ", quitActivityOnBack=" + getQuitActivityOnBack()
                    + "}";
        }
    }
}
