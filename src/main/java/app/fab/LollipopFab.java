/*
 * Drives the button's shadow through the platform elevation and translationZ properties on t. On
 * API 21, w sets both values by hand from t's enabled, pressed, focused and hovered state, and x
 * only refreshes t's drawable state. On later versions, x builds a StateListAnimator from
 * createElevationAnimator and installs it on t. When compat padding is enabled on u, m sizes the
 * padding from j() plus o, y wraps k in insetDrawable with that padding, and x also calls Q.
 */
package app.fab;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.view.View;

import app.color.ColorStateLists;
import app.shadow.ShadowDelegate;
import app.shadow.ShadowMath;
import app.widget.FabButton;

import com.google.android.material.floatingactionbutton.FloatingActionButtonImpl;

import java.util.ArrayList;

/**
 * Elevation handling built on FloatingActionButtonImpl using the platform's elevation. API 21
 * sets the values by hand in w, and later versions get a StateListAnimator built in x.
 */
public class LollipopFab extends FloatingActionButtonImpl {
    public InsetDrawable insetDrawable;

    public LollipopFab(FabButton view, ShadowDelegate shadowDelegate) {
        super(view, shadowDelegate);
    }

    @Override
    public void s() {

    }

    /**
     * When k is a RippleDrawable, its color is replaced with the list built from colorStateList;
     * any other drawable goes to the base K.
     */
    @Override
    public void K(ColorStateList colorStateList) {
        Drawable drawable = this.k;
        if (drawable instanceof RippleDrawable) {
            ((RippleDrawable) drawable).setColor(ColorStateLists.buildStateList(colorStateList));
        } else {
            super.K(colorStateList);
        }
    }

    /**
     * Builds two animators that play together under interpolator A: elevation jumps at once
     * (duration 0) while translationZ moves to its target over 100 ms.
     */
    public final Animator createElevationAnimator(float elevation, float translationZ) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(ObjectAnimator.ofFloat(this.t, "elevation", elevation).setDuration(0)).with(ObjectAnimator.ofFloat(this.t, View.TRANSLATION_Z, translationZ).setDuration(100));
        animatorSet.setInterpolator(A);
        return animatorSet;
    }

    @Override
    public float j() {
        return this.t.getElevation();
    }

    /**
     * Padding is the same on left and right and on top and bottom. Each side rounds up with
     * Math.ceil, so a computed 3.2 becomes 4 while 4.0 stays 4.
     */
    @Override
    public void m(Rect rect) {
        if (this.u.isCompatPaddingEnabled()) {
            float maxRadius = this.u.getMaxRadius();
            float elevation = j() + this.o;
            int horizontal = (int) Math.ceil(ShadowMath.horizontalPadding(elevation, maxRadius, false));
            int vertical = (int) Math.ceil(ShadowMath.verticalPadding(elevation, maxRadius, false));
            rect.set(horizontal, vertical, horizontal, vertical);
            return;
        }
        rect.set(0, 0, 0, 0);
    }

    @Override
    public void u() {
        Q();
    }

    @Override
    public void w(int[] drawableState) {
        // Only API 21 is handled here; every other version leaves this method at once and relies
        // on the StateListAnimator that x installs.
        if (Build.VERSION.SDK_INT == 21) {
            if (this.t.isEnabled()) {
                this.t.setElevation(this.m);
                // Pressed is checked first, so a view that is both pressed and focused gets o
                // rather than n.
                if (this.t.isPressed()) {
                    this.t.setTranslationZ(this.o);
                } else if (this.t.isFocused() || this.t.isHovered()) {
                    this.t.setTranslationZ(this.n);
                } else {
                    this.t.setTranslationZ(0.0f);
                }
            } else {
                this.t.setElevation(0.0f);
                this.t.setTranslationZ(0.0f);
            }
        }
    }

    @Override
    public void x(float elevation, float translationZ, float firstStateTranslationZ) {
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion == 21) {
            this.t.refreshDrawableState();
        } else {
            // A StateListAnimator runs the first state set that matches, so the order of B to G
            // here decides which animator wins when several match.
            StateListAnimator stateListAnimator = new StateListAnimator();
            stateListAnimator.addState(B, createElevationAnimator(elevation, firstStateTranslationZ));
            stateListAnimator.addState(C, createElevationAnimator(elevation, translationZ));
            stateListAnimator.addState(D, createElevationAnimator(elevation, translationZ));
            stateListAnimator.addState(E, createElevationAnimator(elevation, translationZ));
            AnimatorSet animatorSet = new AnimatorSet();
            ArrayList arrayList = new ArrayList();
            // F plays in sequence: elevation is set at once, then on APIs 22 to 24 a 100 ms step
            // goes to the translationZ t has when x runs, then a 100 ms step drops to zero. On API
            // 23 that is 200 ms in all; from API 25 it is 100 ms.
            arrayList.add(ObjectAnimator.ofFloat(this.t, "elevation", elevation).setDuration(0));
            if (sdkVersion >= 22 && sdkVersion <= 24) {
                arrayList.add(ObjectAnimator.ofFloat(this.t, View.TRANSLATION_Z, this.t.getTranslationZ()).setDuration(100));
            }
            arrayList.add(ObjectAnimator.ofFloat(this.t, View.TRANSLATION_Z, 0.0f).setDuration(100));
            animatorSet.playSequentially((Animator[]) arrayList.toArray(new Animator[0]));
            animatorSet.setInterpolator(A);
            stateListAnimator.addState(F, animatorSet);
            stateListAnimator.addState(G, createElevationAnimator(0.0f, 0.0f));
            this.t.setStateListAnimator(stateListAnimator);
        }
        if (this.u.isCompatPaddingEnabled()) {
            Q();
        }
    }

    @Override
    public void y(Rect rect) {
        if (this.u.isCompatPaddingEnabled()) {
            Drawable drawable = this.k;
            this.insetDrawable = new InsetDrawable(drawable, rect.left, rect.top, rect.right, rect.bottom);
            this.u.setBackgroundDrawable(this.insetDrawable);
            return;
        }
        this.u.setBackgroundDrawable(this.k);
    }

    @Override
    public boolean C() {
        return false;
    }
}
