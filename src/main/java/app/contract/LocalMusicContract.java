package app.contract;

public interface LocalMusicContract<V extends LocalMusicView> extends ImportPresenterApi<V> {

    /** Lists the device's audio whose title, artist or album holds the query ("" = all). */
    void filterTracks(String query);

    /** Drops a listing still running. */
    void cancel();
}
