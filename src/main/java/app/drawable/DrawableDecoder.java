package app.drawable;

import android.graphics.drawable.Drawable;

import e4.g_2;
import e4.i_2;

import h4.u_2;

public class DrawableDecoder implements i_2<Drawable, Drawable> {

    @Override
    public boolean a(Drawable source, g_2 options) {
        // Accepts every source, whatever the options.
        return true;
    }

    @Override
    public u_2<Drawable> b(Drawable source, int width, int height, g_2 options) {
        // Width, height and options are ignored; a null source gives null.
        return SizedDrawableResource.of(source);
    }
}
