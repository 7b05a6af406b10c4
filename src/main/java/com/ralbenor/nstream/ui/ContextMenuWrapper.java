/*
 * Shows a context menu fragment full screen over the current activity. It slides the menu up from
 * the bottom into a dedicated container and records it on the back stack under a fixed name. While
 * the menu is open, the action bar is hidden if it was showing. On close, the bar is restored and
 * the named back stack entry is popped. The wrapper is registered as its own close listener, so
 * onClose runs whenever the menu closes itself.
 */
package com.ralbenor.nstream.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralbenor.contextmenu.ui.ContextMenuContent;
import com.ralbenor.contextmenu.ui.ContextMenuFragment;
import com.ralbenor.contextmenu.ui.OnContextMenuCloseListener;
import com.ralbenor.contextmenu.ui.OnContextMenuOptionSelectedListener;
import com.ralbenor.contextmenu.ui.OnContextMenuPlaylistSelectedListener;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;

public class ContextMenuWrapper extends ContextMenuFragment implements OnContextMenuCloseListener
{
  /**
   * Null until onCreateView finds an action bar. True when the bar was already hidden, in which
   * case onClose leaves it hidden.
   */
  private Boolean actionBarHidden;

  /**
   * new instance
   */
  static public ContextMenuWrapper newInstance(ContextMenuContent content)
  {
    ContextMenuWrapper menuWrapper = new ContextMenuWrapper();
    // Passing the content as fragment arguments lets it survive fragment recreation.
    menuWrapper.setArguments(content.getArgumentBundle());
    return menuWrapper;
  }

  /**
   * open full screen context menu
   */
  static public void openFullScreenContextMenu(ContextMenuContent content, OnContextMenuOptionSelectedListener wantsMoreOptionsListener)
  {
    openFullScreenContextMenu(content, wantsMoreOptionsListener, null);
  }

  static public void openFullScreenContextMenu(ContextMenuContent content, OnContextMenuOptionSelectedListener wantsMoreOptionsListener, OnContextMenuPlaylistSelectedListener playlistListener)
  {
    AppCompatActivity activity = NStreamApplication.getCurrentActivity();
    // Returns silently when no activity is current.
    if (activity == null) return;

    ContextMenuWrapper menuWrapper = ContextMenuWrapper.newInstance(content);
    menuWrapper.addOptionSelectedListener(wantsMoreOptionsListener);
    menuWrapper.addPlaylistSelectedListener(playlistListener);
    menuWrapper.setOnClose(menuWrapper);

    FragmentManager fragmentManager = activity.getSupportFragmentManager();

    // Don't open a second menu on top of one that is already showing
    if (fragmentManager.getBackStackEntryCount() > 0 &&
        "MODAL_FULLSCREEN_FRAGMENT_WORKAROUND".equals(fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount()-1).
                            getName()))
    {
      return;
    }

    FragmentTransaction transaction = fragmentManager.beginTransaction();
    // The four animations cover enter, exit, pop enter and pop exit, so the menu slides up on open
    // and back down when popped.
    transaction.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom, R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    transaction.add(R.id.framelayout_context_menu, menuWrapper);
    // This back stack name must match the duplicate check above and the pop in onClose.
    transaction.addToBackStack("MODAL_FULLSCREEN_FRAGMENT_WORKAROUND");
    transaction.commit();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = super.onCreateView(inflater, container, savedInstanceState);

    if (getActivity() instanceof AppCompatActivity)
    {
      ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
      if (actionBar != null)
      {
        actionBarHidden = !actionBar.isShowing();
        if (!actionBarHidden)
        {
          actionBar.hide();
        }
      }
    }

    return view;
  }

  @Override
  public void onClose()
  {
    // Shows the bar again only if it was visible before the menu opened. A null value (no bar
    // found) and true both skip this step.
    if (Boolean.FALSE.equals(actionBarHidden) && getActivity() instanceof AppCompatActivity)
    {
      ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
      if (actionBar != null)
      {
        actionBar.show();
      }
    }

    FragmentManager fragmentManager = NStreamApplication.getCurrentActivity().getSupportFragmentManager();

    // The inclusive pop removes the named entry together with any entries added above it.
    fragmentManager.popBackStackImmediate("MODAL_FULLSCREEN_FRAGMENT_WORKAROUND", FragmentManager.POP_BACK_STACK_INCLUSIVE);
  }

}
