/*
 * Holds an integer code and a label, both final and set once by the constructor.
 */
package app.audio.model;

import androidx.annotation.NonNull;

public class IdLabel {
    public final int code;

    public final String label;

    public IdLabel(int code, @NonNull String label) {
        this.code = code;
        this.label = label;
    }
}
