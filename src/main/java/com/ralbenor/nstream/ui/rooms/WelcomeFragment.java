/*
 * Shows the welcome screen. Three buttons forward their clicks to the host activity through the
 * OnInteraction callbacks. Two images fade in and out in an endless loop, and the logo is replaced
 * by a copy with a blurred, tinted shadow drawn into its bitmap. The host is taken in onAttach and
 * dropped in onDetach, so clicks reach it only while the fragment is attached. Each new view
 * builds its own fade loop in onViewCreated, and onDestroyView stops it.
 */
package com.ralbenor.nstream.ui.rooms;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.color.MaterialColors;
import com.ralbenor.nstream.R;

public class WelcomeFragment extends Fragment {

    /**
     * Host activity cast in onAttach; it is null after onDetach.
     */
    private OnInteraction listener;

    /**
     * The running fade loop, kept so onDestroyView can stop it; it is null before the first view
     * and after each onDestroyView.
     */
    private AnimatorSet welcomeAnimation;

    /**
     * Callbacks the host activity must implement; each welcome button calls exactly one of them.
     */
    public interface OnInteraction {
        void showSearchForProduct();
        void showSetupProduct();
        void showNaimLink();
    }

    public static WelcomeFragment newInstance() {
        return new WelcomeFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnInteraction, otherwise attaching fails with a RuntimeException
        // that names the context.
        if (context instanceof OnInteraction) {
            listener = (OnInteraction) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnInteraction");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_welcome, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The loop starts as soon as the view exists and keeps running until onDestroyView cancels
        // it.
        createAnimation(view.findViewById(R.id.imageview_welcome_one), view.findViewById(R.id.imageview_welcome_two));
        ((Button) view.findViewById(R.id.button_welcome_search)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.showSearchForProduct();
            }
        });
        ((Button) view.findViewById(R.id.button_welcome_setup)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.showSetupProduct();
            }
        });
        ((Button) view.findViewById(R.id.button_welcome_naim_link)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.showNaimLink();
            }
        });
        // The 15 is both the blur radius and the padding in pixels on each side, so a 100 by 80
        // logo becomes a 130 by 110 bitmap.
        createDropshadow(view.findViewById(R.id.imageview_welcome_logo), 15);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The host must be an AppCompatActivity with a support action bar; a host of the wrong
            // type is rethrown as a ClassCastException whose message is the context's string.
            AppCompatActivity actionBarActivity = (AppCompatActivity) getContext();
            ActionBar actionBar = actionBarActivity.getSupportActionBar();
            // Only the title display option is set, and both title and subtitle are blanked, so
            // this screen's toolbar shows no home or up button and no text.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
            actionBar.setTitle("");
            actionBar.setSubtitle("");
        } catch (ClassCastException cce) {
            throw new ClassCastException(getContext().toString());
        }
    }

    @Override
    public void onDestroyView() {
        if (welcomeAnimation != null) {
            // Listeners are removed before cancelling because cancel ends the set, and the end
            // listener would otherwise start the loop again on a destroyed view.
            welcomeAnimation.removeAllListeners();
            welcomeAnimation.cancel();
            welcomeAnimation = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Same dispatch as the listeners set in onViewCreated, keyed by view id; any other id does
     * nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_welcome_search:
                listener.showSearchForProduct();
                break;
            case R.id.button_welcome_setup:
                listener.showSetupProduct();
                break;
            case R.id.button_welcome_naim_link:
                listener.showNaimLink();
                break;
        }
    }

    /**
     * The three fades are played independently, each timed by its own start delay from the start
     * of the set: image one fades out from 3 s to 5 s, image two from 8 s to 10 s, and image one
     * fades back in from 13 s to 15 s, so one cycle lasts 15 s.
     */
    private void createAnimation(ImageView imageOne, ImageView imageTwo) {
        final AnimatorSet animSet = new AnimatorSet();
        ValueAnimator firstFadeOut = ObjectAnimator.ofFloat(imageOne, "alpha", 1f, 0f).setDuration(2000L);
        firstFadeOut.setStartDelay(3000L);
        animSet.play(firstFadeOut);

        ValueAnimator lastFadeOut = ObjectAnimator.ofFloat(imageTwo, "alpha", 1f, 0f).setDuration(2000L);
        lastFadeOut.setStartDelay(8000L);
        animSet.play(lastFadeOut);

        ValueAnimator firstFadeIn = ObjectAnimator.ofFloat(imageOne, "alpha", 0f, 1f).setDuration(2000L);
        firstFadeIn.setStartDelay(13000L);
        animSet.play(firstFadeIn);

        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // No animator fades image two back in, so its alpha is reset here before the next
                // cycle fades it out from 1 again.
                imageTwo.setAlpha(1f);
                // Restarting from the end listener repeats the cycle until the view is destroyed.
                animSet.start();
            }
        });

        // Stored before starting so that onDestroyView can always cancel the loop.
        welcomeAnimation = animSet;
        animSet.start();
    }

    private void createDropshadow(final ImageView logo, int radius) {
        // The logo's drawable must be a BitmapDrawable, otherwise this cast throws
        // ClassCastException.
        Bitmap original = ((BitmapDrawable) logo.getDrawable()).getBitmap();
        Bitmap bitmap = Bitmap.createBitmap(
                radius * 2 + original.getWidth(),
                radius * 2 + original.getHeight(),
                original.getConfig());
        Canvas originalCanvas = new Canvas(bitmap);
        // The original is copied into the padded bitmap at an offset of radius, which leaves room
        // on every side for the shadow to spread.
        originalCanvas.drawBitmap(original, radius, radius, null);

        // extractAlpha keeps only the alpha channel, which gives the logo's silhouette.
        Bitmap shadow = bitmap.extractAlpha();
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(output);

        Paint ptBlur = new Paint();
        // OUTER draws only the part of the blur outside the silhouette, and the SRC colour filter
        // paints it in the theme's colorPrimaryVariant.
        BlurMaskFilter blurMaskFilter = new BlurMaskFilter(radius, BlurMaskFilter.Blur.OUTER);
        ptBlur.setMaskFilter(blurMaskFilter);
        ptBlur.setColorFilter(new PorterDuffColorFilter(
                MaterialColors.getColor(logo, R.attr.colorPrimaryVariant),
                PorterDuff.Mode.SRC));
        canvas.drawBitmap(shadow, 0, 0, ptBlur);
        // The original is drawn over the shadow at the same offset, so the shadow shows only
        // around the logo's edges.
        canvas.drawBitmap(original, radius, radius, null);

        // The logo's drawable is replaced by the larger, shadowed copy.
        logo.setImageBitmap(output);
    }

}
