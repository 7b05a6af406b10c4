/*
 * Builds a two-button alert saying that no stores were found. The positive button asks the hosting
 * activity to open the store configuration screen, and the negative button only closes the dialog.
 */
package com.ralbenor.nstream.ui.rip;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.ralbenor.nstream.R;
import com.ralbenor.nstream.ui.HomeActivity;

public class FragCreateStoreDialog extends AppCompatDialogFragment {


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The click handler casts the host activity to HomeActivity, so this dialog must be shown
        // from that activity or the click throws ClassCastException.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity()).
                setTitle(R.string.ui_str_nstream_no_stores_found).
                setMessage(R.string.ui_str_nstream_import_no_stores).
                setPositiveButton(R.string.ui_str_nstream_configure_store, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((HomeActivity)getActivity()).showConfigStoresFragment();
                    }
                }).
                setNegativeButton(R.string.ui_str_nstream_general_cancel, null);

         return alertDialogBuilder.create();
    }
}
