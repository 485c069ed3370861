/*
 * Concrete resource for any Drawable, whose size estimate assumes four bytes per pixel of the
 * intrinsic dimensions.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;

public final class SizedDrawableResource extends DrawableResource<Drawable> {

    public static Resource<Drawable> of(Drawable drawable) {
        return drawable != null ? new SizedDrawableResource(drawable) : null;
    }

    public SizedDrawableResource(Drawable drawable) {
        super(drawable);
    }

    @Override
    public Class<Drawable> getResourceClass() {
        return (Class<Drawable>) this.drawable.getClass();
    }

    @Override
    public int getSize() {
        // A 100x50 drawable gives 20000; one with no intrinsic size reports -1 for both sides and
        // gives 4, while a single negative side makes the product negative and it is raised to 1.
        return Math.max(1, this.drawable.getIntrinsicWidth() * this.drawable.getIntrinsicHeight() * 4);
    }

    @Override
    public void recycle() {
        // no-op
    }
}
