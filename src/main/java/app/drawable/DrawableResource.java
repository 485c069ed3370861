package app.drawable;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import b5.j_2;

import h4.q_2;
import h4.u_2;
import s4.c_2;

/**
 * Holds one drawable. get() hands each caller a new instance built from its constant state where
 * one exists.
 */
public abstract class DrawableResource<T extends Drawable> implements u_2<T>, q_2 {

    public final T drawable;

    public DrawableResource(T drawable) {
        this.drawable = j_2.d(drawable);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final T get() {
        Drawable.ConstantState constantState = this.drawable.getConstantState();
        // With no constant state, every caller receives the same instance.
        if (constantState == null) {
            return this.drawable;
        } else {
            return (T) constantState.newDrawable();
        }
    }

    @Override
    public void a() {
        // Only BitmapDrawable and c_2 have a bitmap prepared; any other drawable type is left
        // alone.
        if (this.drawable instanceof BitmapDrawable) {
            ((BitmapDrawable) this.drawable).getBitmap().prepareToDraw();
        } else if (this.drawable instanceof c_2) {
            ((c_2) this.drawable).e().prepareToDraw();
        }
    }
}
