/*
 * Shows the product-family picker for setup and starts the setup activity for the chosen family.
 * On creation, if the selected device still needs its setup finished and its model maps to an
 * entry in SETUP_ACTIVITY_FOR_PRODUCT, the matching setup activity starts at once without waiting
 * for a tap. Otherwise the user picks one of five rows, and each row's click listener passes a
 * fixed activity class to _startSetupActivity, the single launch path. A back press posts a
 * notification that returns to the servers screen, and furnishActionBar sets the setup title and a
 * close logo.
 */
package com.ralbenor.nstream.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbenor.NotificationCentre;
import com.ralbenor.ProductDetails;
import com.ralbenor.ProductDetails.ProductType;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Device;
import com.ralbenor.nstream.device.DeviceManager;
import com.ralbenor.nstream.setupleo.SetupLeoCoreActivity;
import com.ralbenor.nstream.setupleo.SetupLeoNP800Activity;
import com.ralbenor.nstream.setupleo.SetupLeoNP800StreamerActivity;
import com.ralbenor.nstream.setupleo.SetupLeoNP800StreamerNoScreenActivity;
import com.ralbenor.nstream.setupmuso.SetupMusoActivity;

import java.util.HashMap;
import java.util.Map;

public class SetupProductFragment extends FragmentBase {

  // Setup activity used to resume an unfinished setup of the selected device
  private static final Map<ProductType, Class<? extends NStreamActivity>> SETUP_ACTIVITY_FOR_PRODUCT = new HashMap<>();

  static {
    // Several types share one activity: ATOM, NOVA and STAR all resume in SetupLeoNP800Activity.
    // Types missing from this table, such as UNITI or NDX, are never resumed automatically.
    SETUP_ACTIVITY_FOR_PRODUCT.put(ProductType.MUSO, SetupMusoActivity.class);
    SETUP_ACTIVITY_FOR_PRODUCT.put(ProductType.MUSO_MINI, SetupMusoActivity.class);
    SETUP_ACTIVITY_FOR_PRODUCT.put(ProductType.ATOM, SetupLeoNP800Activity.class);
    SETUP_ACTIVITY_FOR_PRODUCT.put(ProductType.NOVA, SetupLeoNP800Activity.class);
    SETUP_ACTIVITY_FOR_PRODUCT.put(ProductType.STAR, SetupLeoNP800Activity.class);
    SETUP_ACTIVITY_FOR_PRODUCT.put(ProductType.NDX2, SetupLeoNP800StreamerActivity.class);
    SETUP_ACTIVITY_FOR_PRODUCT.put(ProductType.ND555, SetupLeoNP800StreamerActivity.class);
    SETUP_ACTIVITY_FOR_PRODUCT.put(ProductType.ND5XS2, SetupLeoNP800StreamerNoScreenActivity.class);
    SETUP_ACTIVITY_FOR_PRODUCT.put(ProductType.CORE, SetupLeoCoreActivity.class);
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // There may be no selected device, so the null check keeps a fresh launch on the picker.
    Device dev = DeviceManager.deviceManager().getSelectedDevice();
    if(dev != null && dev.needsToContinueSetup()) {
      // A model name that yields no type (null) or a type missing from the table skips the resume,
      // and the picker is shown as usual.
      ProductType productType = ProductDetails.ProductTypeFromModel(dev.getModelName());
      if(productType != null && SETUP_ACTIVITY_FOR_PRODUCT.containsKey(productType)) {
        // The launch happens in onCreate, before the view exists, but onCreateView still builds
        // the picker behind the started activity.
        _startSetupActivity(SETUP_ACTIVITY_FOR_PRODUCT.get(productType));
      }
    }
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment framework adds the returned view to the container
    // itself.
    View v = inflater.inflate(R.layout.ui_setup_product_selection, container, false);
    LinearLayout musoLayout = (LinearLayout) v.findViewById(R.id.ui_setup_product__muso_layout);
    LinearLayout coreLayout = (LinearLayout) v.findViewById(R.id.ui_setup_product__leo_core_layout);
    LinearLayout np800Layout = (LinearLayout) v.findViewById(R.id.ui_setup_product__leo_np800_layout);
    LinearLayout streamerLayout = (LinearLayout) v.findViewById(R.id.ui_setup_product__leo_np800_streamer_layout);
    LinearLayout nd5xs2Layout = (LinearLayout) v.findViewById(R.id.ui_setup_product__leo_np800_nd5xs2_layout);
    // One builder is reused for every row and emptied with setLength(0) between rows. Without the
    // reset, the NP800 row would begin with the MuSo names. The MuSo row reads "<MUSO name>,
    // <MUSO_MINI name>", and the NP800 row lists ATOM, STAR, NOVA in that order.
    StringBuilder productNames = new StringBuilder();
    musoLayout.setOnClickListener(onMuSoClick);
    coreLayout.setOnClickListener(onLeoCoreClick);
    np800Layout.setOnClickListener(onLeoNP800Click);
    streamerLayout.setOnClickListener(onLeoNP800StreamersClick);
    nd5xs2Layout.setOnClickListener(onLeoNP800ND5XS2Click);
    productNames.append(ProductDetails.ModelName(ProductType.MUSO));
    productNames.append(", ");
    productNames.append(ProductDetails.ModelName(ProductType.MUSO_MINI));
    TextView musoNames = (TextView) v.findViewById(R.id.ui_setup_product__muso_names);
    musoNames.setText(productNames.toString());
    // toString has already produced a separate String for setText, so clearing the builder here
    // does not change the text shown.
    productNames.setLength(0);
    productNames.append(ProductDetails.ModelName(ProductType.ATOM));
    productNames.append(", ");
    productNames.append(ProductDetails.ModelName(ProductType.STAR));
    productNames.append(", ");
    productNames.append(ProductDetails.ModelName(ProductType.NOVA));
    TextView np800Names = (TextView) v.findViewById(R.id.ui_setup_product__np800_names);
    np800Names.setText(productNames.toString());
    productNames.setLength(0);
    productNames.append(ProductDetails.ModelName(ProductType.NDX2));
    productNames.append(", ");
    productNames.append(ProductDetails.ModelName(ProductType.ND555));
    TextView streamerNames = (TextView) v.findViewById(R.id.ui_setup_product__np800_streamer_names);
    streamerNames.setText(productNames.toString());
    productNames.setLength(0);
    productNames.append(ProductDetails.ModelName(ProductType.ND5XS2));
    TextView nd5xs2Names = (TextView) v.findViewById(R.id.ui_setup_product__np800_nd5xs2_names);
    nd5xs2Names.setText(productNames.toString());
    productNames.setLength(0);
    productNames.append(ProductDetails.ModelName(ProductType.CORE));
    TextView coreNames = (TextView) v.findViewById(R.id.ui_setup_product__core_names);
    coreNames.setText(productNames.toString());
    productNames.setLength(0);
    return v;
  }


  /**
   * The listeners are final fields, created along with the fragment, so they already exist when
   * onCreateView attaches them.
   */
  private final View.OnClickListener onMuSoClick = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      _startSetupActivity(SetupMusoActivity.class);
    }
  };

  private final View.OnClickListener onLeoCoreClick = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      _startSetupActivity(SetupLeoCoreActivity.class);
    }
  };

  private final View.OnClickListener onLeoNP800Click = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      _startSetupActivity(SetupLeoNP800Activity.class);
    }
  };

  private final View.OnClickListener onLeoNP800StreamersClick = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      _startSetupActivity(SetupLeoNP800StreamerActivity.class);
    }
  };

  /**
   * The ND5XS2 row uses the no-screen streamer activity, the same class the resume table maps
   * ND5XS2 to.
   */
  private final View.OnClickListener onLeoNP800ND5XS2Click = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      _startSetupActivity(SetupLeoNP800StreamerNoScreenActivity.class);
    }
  };

  /**
   * Does nothing if the fragment is detached (no activity) or its activity is finishing. Every
   * launch uses request code 1 and goes through the host activity, so the result goes to the
   * activity's onActivityResult, not to this fragment's.
   */
  private void _startSetupActivity(Class<? extends NStreamActivity> setupActivity) {
    Activity activity = getActivity();
    if (activity != null && !activity.isFinishing()) {
      activity.startActivityForResult(new Intent(activity, setupActivity), 1);
    }
  }

  /**
   * Returns true to consume the back press after asking for the servers screen, sliding right.
   */
  @Override
  public boolean handleBackPressed() {
    NotificationCentre.instance().postNotification(MainActivity.Screen.FULLSCREEN_SERVERS, this, MainActivity.Transition.SLIDE_RIGHT);
    return true;
  }

  @Override
  public boolean furnishActionBar(Activity activity, ActionBar actionbar, int[] outOptionsDrawable) {

    // The title comes from resources, the subtitle is cleared, and the logo is the themed close
    // button resolved through the application context.
    actionbar.setTitle(getResources().getString(R.string.ui_str_nstream_setup_heading_setup));
    actionbar.setSubtitle(null);
    actionbar.setLogo(NStreamApplication.getAppContext().styledResource(R.attr.ui__button_toolbar_close));

    return true;
  }

}
