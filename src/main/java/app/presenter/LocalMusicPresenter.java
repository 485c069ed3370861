/*
 * Runs the device audio query for a search string on an IO thread and delivers the list to the
 * view on the main thread. The listing field keeps at most one query alive at a time.
 */
package app.presenter;

import app.contract.LocalMusicContract;
import app.contract.LocalMusicView;
import app.di.AppComponent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The local tab's presenter: lists the device's audio through the media library.
 */
public class LocalMusicPresenter<V extends LocalMusicView> extends ImportPresenter<V> implements LocalMusicContract<V> {

    /** The listing still running; a new query replaces it. */
    public Disposable listing;

    public LocalMusicPresenter(AppComponent dataManager) {
        super(dataManager);
    }

    @Override
    public void filterTracks(String query) {
        // Disposing the previous query first stops a slower, older query from overwriting newer
        // results.
        cancel();
        listing = Observable.fromCallable(() -> getDataManager().findAudioFiles(query))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tracks -> {
                    if (isViewAttached()) {
                        getView().showTracks(tracks);
                    }
                });
    }

    @Override
    public void cancel() {
        if (listing != null) {
            listing.dispose();
        }
    }

    @Override
    public void detachView() {
        // Cancels before detaching, so a pending result is not delivered after the view is gone.
        cancel();
        super.detachView();
    }
}
