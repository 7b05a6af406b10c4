/*
 * Confirmation step in the format wizard. It shows a must-format message and a one-row list
 * holding the disk the wizard chose for formatting. Yes picks the next page from the location of
 * the disk's first child. A location containing "Internal" marks the format as internal and skips
 * to the music format choice. Any other location, or a missing disk or child, goes to the disc
 * format choice. onResume registers the page as the wizard's current fragment.
 */
package com.ralbenor.nstream.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbenor.leo.LeoDisk;
import com.ralbenor.nstream.R;

public class FragFormatConfirm extends SettingsFragment {

    // -------------- lifecycle methods -------------
    public FragFormatConfirm() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_settings__store_format_confirm, container, false);

        TextView tv = view.findViewById(R.id.ui_settings__must_format_message);
        Button btn = view.findViewById(R.id.btnYes);
        ListView deviceList = view.findViewById(R.id.lvDevice);

        final AdapterDevice adapter = new AdapterDevice(getActivity(), getProductId());
        final FormatWizardHelper wizard = FormatWizardHelper.getHelper(this);
        final LeoDisk diskFormatting = wizard.getDiskForFormat();

        tv.setText(R.string.ui_str_nstream_must_format);
        adapter.add(diskFormatting);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null disk or a missing first child falls back to the disc format page instead
                // of failing. Only the first child's location is checked.
                if (diskFormatting == null || diskFormatting.getChildrenItem(0) == null) {
                    // in case of oddness
                    wizard.goToNewPage(FormatWizardHelper.Page.ChooseDiscFormat);
                } else if (diskFormatting.getChildrenItem(0).getLocation().contains("Internal")) {
                    // Internal discs skip the disc format choice
                    wizard.setFormatAsInternalHardDisc();
                    // setFormatAsInternalHardDisc runs before navigating, so the next page already
                    // sees the internal choice.
                    wizard.goToNewPage(FormatWizardHelper.Page.ChooseMusicFormat);
                } else {
                    // External disc format reject/confirm
                    wizard.goToNewPage(FormatWizardHelper.Page.ChooseDiscFormat);
                }
            }
        });

        deviceList.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        FormatWizardHelper.getHelper(this).setCurrentFragment(this);
    }
}
