package com.ralbenor.nstream.setup;

import android.os.Bundle;

import java.io.Serializable;

/**
 * Arguments of a Leo setup wizard screen, carried in the fragment's argument bundle.
 * Resource ids of zero mean "not set".
 */
public class FragmentArguments {

    private static final String TAG = FragmentArguments.class.getSimpleName();

    /** Title of the wizard step shown in the action bar. */
    public final int screenTitle;
    /** Title text on the screen itself. */
    public final int title;
    /** Image drawable shown with the title. */
    public final int titleImage;
    /** Background drawable of the wizard. */
    public final int background;
    /** Step shown on the wizard's progress bar. */
    public final int progressStep;
    /** Body texts. */
    public final int[] text;
    /** Button texts, index-aligned with nextScreen and nextData. */
    public final int[] nextTitle;
    /** Notification types posted by the buttons. */
    public final Serializable[] nextScreen;
    /** Notification data posted by the buttons. */
    public final Serializable[] nextData;

    public FragmentArguments(Bundle args) {
        if (args == null) {
            args = new Bundle();
        }
        screenTitle = args.getInt(TAG + ".screenTitle");
        title = args.getInt(TAG + ".title");
        titleImage = args.getInt(TAG + ".titleImage");
        background = args.getInt(TAG + ".background");
        progressStep = args.getInt(TAG + ".progressStep");
        text = args.getIntArray(TAG + ".text");
        nextTitle = args.getIntArray(TAG + ".nextTitle");
        nextScreen = (Serializable[]) args.getSerializable(TAG + ".nextScreen");
        nextData = (Serializable[]) args.getSerializable(TAG + ".nextData");
    }

    public static Bundle makeBundle(int progressStep) {
        return makeBundle(0, 0, 0, 0, progressStep, null, null, null, null);
    }

    public static Bundle makeBundle(int screenTitle, int title, int background, int progressStep, int text, int nextTitle,
            Serializable nextScreen, Serializable nextData) {
        return makeBundle(screenTitle, title, 0, background, progressStep, new int[] { text }, new int[] { nextTitle },
                new Serializable[] { nextScreen }, new Serializable[] { nextData });
    }

    public static Bundle makeBundle(int screenTitle, int title, int titleImage, int background, int progressStep, int[] text,
            int[] nextTitle, Serializable[] nextScreen, Serializable[] nextData) {
        Bundle args = new Bundle();
        args.putInt(TAG + ".screenTitle", screenTitle);
        args.putInt(TAG + ".title", title);
        args.putInt(TAG + ".titleImage", titleImage);
        args.putInt(TAG + ".background", background);
        args.putInt(TAG + ".progressStep", progressStep);
        args.putIntArray(TAG + ".text", text);
        args.putIntArray(TAG + ".nextTitle", nextTitle);
        args.putSerializable(TAG + ".nextScreen", nextScreen);
        args.putSerializable(TAG + ".nextData", nextData);
        return args;
    }
}
