/*
 * Carries the options for a firmware step and round-trips them through an Android Bundle. The
 * options are a background value, a progress step, and three pairs of serializable notification
 * and data objects, one pair each for success, failure and back. makeBundle and the Bundle
 * constructor build their keys the same way, from TAG plus a field suffix, so the two must be
 * changed together.
 */
package com.ralbenor.nstream.firmware;

import android.os.Bundle;

import java.io.Serializable;

public class FirmwareArguments
{
  /**
   * Prefix for every Bundle key, for example "FirmwareArguments.background". Changing it means
   * bundles made with the old prefix read back as defaults.
   */
  final static private String TAG = "FirmwareArguments";

  final int background;
  final int progressStep;
  final Serializable successNotification;
  final Serializable successData;
  final Serializable failedNotification;
  final Serializable failedData;
  final Serializable backNotification;
  final Serializable backData;

  public FirmwareArguments(int background, int progressStep, Serializable successNotification, Serializable successData, Serializable failedNotification, Serializable failedData, Serializable backNotification, Serializable backData) {
    this.background = background;
    this.progressStep = progressStep;
    this.successNotification = successNotification;
    this.successData = successData;
    this.failedNotification = failedNotification;
    this.failedData = failedData;
    this.backNotification = backNotification;
    this.backData = backData;
  }

  public FirmwareArguments(Bundle args) {
    // A null bundle gives the same values as a bundle with every key missing: background 0,
    // progressStep -1, and all notifications and data null.
    if (args == null) {
      background = 0;
      progressStep = -1;
      successNotification = null;
      successData = null;
      failedNotification = null;
      failedData = null;
      backNotification = null;
      backData = null;
    } else {
      background = args.getInt(TAG + ".background", 0);
      progressStep = args.getInt(TAG + ".progressStep", -1);
      successNotification = args.getSerializable(TAG + ".successNotification");
      successData = args.getSerializable(TAG + ".successData");
      failedNotification = args.getSerializable(TAG + ".failedNotification");
      failedData = args.getSerializable(TAG + ".failedData");
      backNotification = args.getSerializable(TAG + ".backNotification");
      backData = args.getSerializable(TAG + ".backData");
    }
  }

  public static Bundle makeBundle(int background, int progressStep, Serializable successNotification, Serializable successData, Serializable failedNotification, Serializable failedData, Serializable backNotification, Serializable backData) {
    // The initial capacity of 8 matches the eight values stored below.
    Bundle args = new Bundle(8);
    args.putInt(TAG + ".background", background);
    args.putInt(TAG + ".progressStep", progressStep);
    args.putSerializable(TAG + ".successNotification", successNotification);
    args.putSerializable(TAG + ".successData", successData);
    args.putSerializable(TAG + ".failedNotification", failedNotification);
    args.putSerializable(TAG + ".failedData", failedData);
    args.putSerializable(TAG + ".backNotification", backNotification);
    args.putSerializable(TAG + ".backData", backData);

    return args;
  }

  /**
   * Rebuilds a bundle from the fields, so new FirmwareArguments(x.toBundle()) reproduces the same
   * field values.
   */
  public Bundle toBundle() {
    return makeBundle(background, progressStep, successNotification, successData, failedNotification, failedData, backNotification, backData);
  }

}
