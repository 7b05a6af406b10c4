/*
 * Reuses every behaviour of FragSettingsLeoInputAVSetup unchanged under its own class name.
 */
package com.ralbenor.nstream.ui.settings;

public class FragSettingsLeoInputDigitalSetup extends FragSettingsLeoInputAVSetup {
}
