/*
 * Shows a swipeable set of quick-tip pages chosen by device model, started through start() with
 * the product id and model as Intent extras. onCreate turns the model into an ordered TipContent
 * array. QuickTipAdapter creates one QuickTipContainerFragment per entry. While the user scrolls,
 * the page listener shows the done button instead of the dots on the last page and tints the close
 * button with the current page's colour. The close and done buttons share one handler, which opens
 * HomeActivity for the same product and finishes.
 */
package com.ralbenor.nstream.ui.quicktips;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.leo.DeviceInfo;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.ui.HomeActivity;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import java.util.HashMap;

/**
 * Activity to demonstrate Quick tips.
 */
public class QuickTipsActivity extends FragmentActivity {
    /**
     * Holds the DeviceInfo.Model as a Serializable extra; DEVICE_ID holds the ProductId, which is
     * read back with getParcelable.
     */
    public static final String MODEL = "com.ralbenor.nstream.ui.quicktips.MODEL";
    public static final String DEVICE_ID = "com.ralbenor.nstream.ui.quicktips.DEVICE_ID";

    private QuickTipAdapter _adapter;
    private ImageButton _closeButton;
    private ViewPager _pager;
    private Button _doneButton;
    private DotsIndicator _indicator;
    private DeviceInfo.Model _model;
    private ProductId _productId;
    /**
     * Finishing after starting HomeActivity keeps the tips out of the back stack, so Back does not
     * return to them.
     */
    private View.OnClickListener _onClose = new View.OnClickListener() {
        @Override public void onClick(View v) {
            HomeActivity.start(QuickTipsActivity.this, _productId, -1);
            finish();
        }
    };

    /**
     * ViewPager OnPageChangeListener.
     */
    private ViewPager.OnPageChangeListener _pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the leftmost visible page, so with Muso2's five pages only index 4 shows
            // the done button and hides the dots.
            if (position == _adapter.getCount() - 1) {
                _doneButton.setVisibility(View.VISIBLE);
                _indicator.setVisibility(View.INVISIBLE);
            } else {
                _doneButton.setVisibility(View.INVISIBLE);
                _indicator.setVisibility(View.VISIBLE);
            }

            // Pages built without a colour return null, and clearing the filter restores the
            // icon's own colour; on Muso2, index 2 is tinted but index 3 is not.
            Integer colour = _adapter.getContent(position).getForegroundColour();
            if (colour != null) {
                _closeButton.setColorFilter(colour.intValue());
            } else {
                _closeButton.setColorFilter(null);
            }
        }

        @Override public void onPageScrollStateChanged(int state) { }
    };

    /**
     * Does the specified model have available quick tips?
     * @param model The model in question.
     * @return true if there are quick tips available for that model, or false otherwise.
     */
    public static boolean HasQuickTips(DeviceInfo.Model model) {
        // The null check must come first, because a switch on a null enum throws
        // NullPointerException.
        if (model != null) {
            // Keep these cases in step with the switch in onCreate, which throws for any other
            // model.
            switch (model) {
                case Muso_Qb2:
                case Muso2:
                    return true;
                default:
                    return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Start the quick tips activity.
     * @param activity The calling activity.
     * @param productId The product used to invoke the activity.
     * @param model The model of device for which tips are to be shown.
     */
    public static void start(Activity activity, ProductId productId, DeviceInfo.Model model) {
        Intent startIntent = new Intent(activity, QuickTipsActivity.class);
        startIntent.putExtra(DEVICE_ID, productId);
        startIntent.putExtra(MODEL, model);
        activity.startActivity(startIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_tips);
        // Phone layouts are locked to portrait; other layouts keep their default orientation.
        if (NStreamApplication.isPhoneLayout()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            _model = (DeviceInfo.Model) extras.getSerializable(MODEL);
            _productId = extras.getParcelable(DEVICE_ID);
        }

        // A missing extra becomes Unknown, so the switch below never sees null and instead reaches
        // its throwing default.
        if (_model == null) {
            _model = DeviceInfo.Model.Unknown;
        }

        // Maps the best-sound page's second text view to its sentence string; both models share
        // this one-entry map.
        HashMap<Integer, Integer> stringMap = new HashMap<>(1);
        stringMap.put(R.id.textview_quick_tip_2, R.string.ui_str_nstream_quick_tips_room_compensation_sentence_2);
        // Colour for the close button on the pages that pass it; pages without it leave the button
        // untinted.
        int colour = getApplicationContext().getResources().getColor(R.color.black_95pc);
        TipContent[] content;
        // Page order differs by model: Muso2 puts the best-sound page third and adds a TV page at
        // the end.
        switch (_model) {
            case Muso_Qb2:
                content = new TipContent[] {
                    new TipContent(R.layout.fragment_quick_tip_your_digital_music),
                    new TipContent(R.layout.fragment_quick_tip_multiroom_ready),
                    new TipContent(R.layout.fragment_quick_tip_your_new_favourite),
                    new TipContent(R.layout.fragment_quick_tip_the_best_sound, colour, stringMap),
                };
                break;
            case Muso2:
                content = new TipContent[] {
                    new TipContent(R.layout.fragment_quick_tip_your_digital_music),
                    new TipContent(R.layout.fragment_quick_tip_multiroom_ready),
                    new TipContent(R.layout.fragment_quick_tip_the_best_sound, colour, stringMap),
                    new TipContent(R.layout.fragment_quick_tip_your_new_favourite),
                    new TipContent(R.layout.fragment_quick_tip_tv_never_sounded_better, colour)
                };
                break;
            default:
                // Reached for Unknown or any model that HasQuickTips rejects, so callers should
                // check HasQuickTips before start.
                throw new IllegalArgumentException("Invalid attempt to start Quick tips for " + _model);
        }

        _pager = (ViewPager) findViewById(R.id.viewpager_quick_tips);
        _adapter = new QuickTipAdapter(getSupportFragmentManager(), content);
        _pager.setAdapter(_adapter);

        _indicator = (DotsIndicator) findViewById(R.id.page_indicator_quick_tips);
        _indicator.setViewPager(_pager);

        _closeButton = (ImageButton) findViewById(R.id.button_quick_tips_close);
        _closeButton.setOnClickListener(_onClose);
        _doneButton = (Button) findViewById(R.id.button_quick_tip_done);
        _doneButton.setOnClickListener(_onClose);

        // Added last because onPageScrolled reads _adapter, _doneButton, _indicator and
        // _closeButton, which must already be assigned.
        _pager.addOnPageChangeListener(_pageListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the listener so the pager no longer calls back into the destroyed activity.
        _pager.removeOnPageChangeListener(_pageListener);
    }

    /**
     * Encapsulates the data for a single page of Quick Tips content.
     */
    private class TipContent {
        private int _layout;
        private Integer _foregroundColour;
        private HashMap<Integer, Integer> _strings;

        TipContent(int layoutId) {
            this(layoutId, null, null);
        }

        TipContent(int layoutId, Integer colour) {
            this(layoutId, colour, null);
        }

        TipContent(int layoutId, Integer colour, HashMap<Integer, Integer> strings) {
            _layout = layoutId;
            _foregroundColour = colour;
            _strings = strings;
        }

        int getLayoutResource() {
            return _layout;
        }

        Integer getForegroundColour() {
            return _foregroundColour;
        }

        HashMap<Integer, Integer> getStringsMap() { return _strings; }
    }

    public class QuickTipAdapter extends FragmentPagerAdapter {

        private TipContent[] _tipContent;

        QuickTipAdapter(FragmentManager fm, TipContent[] content) {
            super(fm);
            _tipContent = content;
        }

        @Override
        public int getCount() {
            return _tipContent.length;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it has no fragment for the position; the
            // layout and map travel through the fragment's arguments.
            return QuickTipContainerFragment.newInstance(_tipContent[position].getLayoutResource(), _tipContent[position].getStringsMap());
        }

        /**
         * Lets the page listener read the colour of the page at a given position.
         */
        public TipContent getContent(int position) {
            return _tipContent[position];
        }
    }

}
