package app.media.model;

import java.io.Serializable;

/**
 * One audio file of the device's media library; it crosses Intents, so it is Serializable.
 */
public class AudioFile implements Serializable {
    public long id;
    public String displayName;
    public String title;
    public int duration;
    public String album;
    public String artist;
    public String year;
    public String sizeText;
    public float sizeMb;
    public String path;
    public String name;
    /** The file name without its extension. */
    public String baseName;
}
