package com.ralbenor.nstream.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.ralbenor.nstream.databinding.DialogMigratePlaylistsBinding

/**
 * Also implements DialogInterface, so it can pass itself to the dismiss listener. Made again by the
 * fragment manager (after a rotation or a restore), it has no listener and no migration to wait
 * for, so it closes.
 */
class MigratePlaylistsDialogFragment(private val onDismissListener: DialogInterface.OnDismissListener? = null): DialogFragment(),DialogInterface {
    private var binding: DialogMigratePlaylistsBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (onDismissListener == null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogMigratePlaylistsBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Binding is null outside the view lifecycle.
        binding = null
    }

    override fun cancel() {
        // Cancelling is ignored.
    }

    fun migrationCompleted() {
        // Does nothing if no view exists yet or it was destroyed.
        binding?.let {binding ->
            binding.migrating.visibility = View.INVISIBLE
            binding.migrated.visibility = View.VISIBLE
            binding.progressBar.visibility = View.INVISIBLE
            binding.ok.visibility = View.VISIBLE

            binding.ok.setOnClickListener {
                // The listener is notified before the fragment dismisses itself.
                onDismissListener?.onDismiss(this)
                this.dismiss()
                return@setOnClickListener
            }
        }
    }
}
