package app.mvp;

import mvp.MvpPresenter;

/**
 * The membership screen's presenter: the plan list, the default plan's price and the member's
 * expiry text.
 */
public interface MembershipMvpPresenter<V extends MembershipMvpView> extends MvpPresenter<V> {

    void loadMemberships();

    void loadMemberInfo();

    void loadPrice();

    void showUserName();

    void showDisplayName();
}
