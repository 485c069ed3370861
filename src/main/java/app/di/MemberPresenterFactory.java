/*
 * Static helper that routes a MemberPresenter through the activity module's
 * provideMemberPresenter. It returns the result as MemberPresenterApi and rejects null.
 */
package app.di;

import app.mvp.MemberPresenterApi;
import app.mvp.MemberView;
import dagger.internal.Preconditions;
import app.presenter.MemberPresenter;

public final class MemberPresenterFactory {
  public static MemberPresenterApi<MemberView> proxyProvideMemberPresenter(
      ActivityModule instance, MemberPresenter<MemberView> presenter) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideMemberPresenter(presenter));
  }

}
