/*
 * Maps a product type to the theme attribute for its room image, in a normal size and a large
 * size. Both methods are plain switch lookups with no shared state. They return ids from R.attr,
 * which name a themed resource and must be resolved against a theme, rather than drawable ids. A
 * null type makes either switch throw a NullPointerException, as Java does when it switches on a
 * null enum.
 */
package com.ralbenor.nstream.ui;

import com.ralbenor.ProductDetails.ProductType;
import com.ralbenor.nstream.R;

public class NStreamAppStyle {

  private static final String TAG = NStreamAppStyle.class.getSimpleName();

  /**
   * Several types share one image here: UNITI and UNITI2 both get the Uniti image, and NDX and NDS
   * both get the NDX image. Any type with no case of its own, for example a newly added
   * ProductType, falls through to the default image attribute.
   */
  public static int roomImageResourceForDeviceType(ProductType productType) {
    int deviceRes;
    switch (productType) {
     case UNITI:
     case UNITI2:
       deviceRes = R.attr.ui__image_room_product_image_uniti;
       break;
     case SUPER_UNITI:
       deviceRes = R.attr.ui__image_room_product_image_super_uniti;
       break;
     case QUTE:
       deviceRes = R.attr.ui__image_room_product_image_uniti_qute;
       break;
     case ND5XS:
       deviceRes = R.attr.ui__image_room_product_image_nd5xs;
       break;
     case ND5XS2:
       deviceRes = R.attr.ui__image_room_product_image_nd5xs2;
       break;
     case ND555:
       deviceRes = R.attr.ui__image_room_product_image_nd555;
       break;
      case NDX2:
        deviceRes = R.attr.ui__image_room_product_image_ndx2;
        break;
      case NDX:
      case NDS:
        deviceRes = R.attr.ui__image_room_product_image_ndx;
        break;
      case NAC172:
        deviceRes = R.attr.ui__image_room_product_image_nac172;
        break;
     // NAC272 has no image of its own and reuses the Super Uniti attribute, unlike NAC172 just
     // above.
     case NAC272:
       deviceRes = R.attr.ui__image_room_product_image_super_uniti;
        break;
     case UNITI_LITE:
       deviceRes = R.attr.ui__image_room_product_image_uniti_lite;
        break;
     case MUSO:
       deviceRes = R.attr.ui__image_room_product_image_muso;
        break;
     case MUSO_MINI:
        deviceRes = R.attr.ui__image_room_product_image_muso_mini;
        break;
     case CORE:
       deviceRes = R.attr.ui__image_room_product_image_core;
        break;
     case ATOM:
       deviceRes = R.attr.ui__image_room_product_image_atom;
       break;
     case NOVA:
       deviceRes = R.attr.ui__image_room_product_image_nova;
       break;
     case STAR:
       deviceRes = R.attr.ui__image_room_product_image_star;
       break;

     // Types without a case get the generic default room image rather than any product's picture.
     default:
        deviceRes = R.attr.ui__image_room_product_image_default;
        break;
    }
    return deviceRes;
  }

  /**
   * Uses the same case grouping as roomImageResourceForDeviceType, but returns the large
   * attributes. Any change to one mapping should be matched in the other so that the small and
   * large images stay consistent for each type.
   */
  public static int largeRoomImageResourceForDeviceType(ProductType productType) {
    int deviceRes;
    switch (productType) {
      case UNITI:
      case UNITI2:
        deviceRes = R.attr.ui__image_room_product_image_uniti_large;
        break;
      case SUPER_UNITI:
        deviceRes = R.attr.ui__image_room_product_image_super_uniti_large;
        break;
      case QUTE:
        deviceRes = R.attr.ui__image_room_product_image_uniti_qute_large;
        break;
      case ND5XS:
        deviceRes = R.attr.ui__image_room_product_image_nd5xs_large;
        break;
      case ND5XS2:
        deviceRes = R.attr.ui__image_room_product_image_nd5xs2_large;
        break;
      case ND555:
        deviceRes = R.attr.ui__image_room_product_image_nd555_large;
        break;
      case NDX2:
        deviceRes = R.attr.ui__image_room_product_image_ndx2_large;
        break;
      case NDX:
      case NDS:
        deviceRes = R.attr.ui__image_room_product_image_ndx_large;
        break;
      case NAC172:
        deviceRes = R.attr.ui__image_room_product_image_nac172_large;
        break;
      // As in the small mapping, NAC272 shows the Super Uniti picture.
      case NAC272:
        deviceRes = R.attr.ui__image_room_product_image_super_uniti_large;
        break;
      case UNITI_LITE:
        deviceRes = R.attr.ui__image_room_product_image_uniti_lite_large;
        break;
      case MUSO:
        deviceRes = R.attr.ui__image_room_product_image_muso_large;
        break;
      case MUSO_MINI:
        deviceRes = R.attr.ui__image_room_product_image_muso_mini_large;
        break;
      case CORE:
        deviceRes = R.attr.ui__image_room_product_image_core_large;
        break;
      case ATOM:
        deviceRes = R.attr.ui__image_room_product_image_atom_large;
        break;
      case NOVA:
        deviceRes = R.attr.ui__image_room_product_image_nova_large;
        break;
      case STAR:
        deviceRes = R.attr.ui__image_room_product_image_star_large;
        break;

      // The fallback differs from the small mapping: unknown types get the large Uniti image, not
      // a generic default attribute.
      default:
        deviceRes = R.attr.ui__image_room_product_image_uniti_large;
        break;
    }
    return deviceRes;
  }


}
