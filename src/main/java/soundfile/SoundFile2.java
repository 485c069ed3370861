package soundfile;

/**
 * A decoded sound file.
 */
public class SoundFile2 {

    /**
     * The file extensions the app lists and opens.
     */
    public static String[] getSupportedExtensions() {
        return new String[]{"mp3", "wav", "3gpp", "3gp", "amr", "aac", "m4a", "ogg", "flac"};
    }
}
