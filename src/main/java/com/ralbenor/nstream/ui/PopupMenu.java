/*
 * Extends the AppCompat popup menu so that it dismisses itself when a CURRENT_SCREEN_CHANGED
 * notification arrives. It stays registered for that notification from construction or show until
 * it is dismissed. It keeps the underlying dismiss listener for itself and forwards each dismissal
 * to any listener set by callers.
 */
package com.ralbenor.nstream.ui;

import android.content.Context;
import android.view.View;

import com.ralbenor.NotificationCentre;
import com.ralbenor.nstream.AppNotification;

public class PopupMenu extends androidx.appcompat.widget.PopupMenu implements androidx.appcompat.widget.PopupMenu.OnDismissListener, NotificationCentre.NotificationReceiver {
  private OnDismissListener _dismissListener;
  /**
   * Tracks registration so that show can re-register after a dismissal, and a reused popup still
   * closes on screen changes.
   */
  private boolean _registered;

  public PopupMenu(Context context, View anchor) {
    super(context, anchor);
    _commonInit();
  }

  public PopupMenu(Context context, View anchor, int gravity) {
    super(context, anchor, gravity);
    _commonInit();
  }

  private void _commonInit() {
    // Dismiss the popup when the current screen changes.
    NotificationCentre.instance().registerReceiver(this, AppNotification.CURRENT_SCREEN_CHANGED);
    _registered = true;
    // Installs this object as the real dismiss listener, which unregistering depends on.
    super.setOnDismissListener(this);
  }

  @Override
  public void show() {
    if (!_registered) {
      NotificationCentre.instance().registerReceiver(this, AppNotification.CURRENT_SCREEN_CHANGED);
      _registered = true;
    }
    super.show();
  }

  @Override
  public void setOnDismissListener(OnDismissListener listener) {
    // Stores the caller's listener rather than replacing this class's own, which must stay
    // installed so dismissal still unregisters.
    _dismissListener = listener;
  }

  @Override
  public void onDismiss(androidx.appcompat.widget.PopupMenu menu) {
    NotificationCentre.instance().removeReceiver(this, AppNotification.CURRENT_SCREEN_CHANGED);
    _registered = false;
    if (_dismissListener != null) {
      _dismissListener.onDismiss(menu);
    }
  }

  @Override
  public void onReceive(NotificationCentre.Notification notification) {
    if (notification.getType() == AppNotification.CURRENT_SCREEN_CHANGED) {
      try {
        // If dismiss throws, onDismiss is run directly so the popup still unregisters and the
        // caller's listener still fires.
        dismiss();
      } catch (Exception e) {
        try {
          onDismiss(this);
        } catch (Exception e2) {
          // Ignored
        }
      }
    }
  }
}
