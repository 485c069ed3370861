/*
 * Screen callbacks through which the membership presenter shows plans, the price or its failure,
 * names, and the expiry text.
 */
package app.mvp;

import com.alredex.audioedittrack.data.network.model.MemResponse;

import mvp.MvpView;

public interface MembershipMvpView extends MvpView {

    void showMembership(MemResponse.DataBean data);

    void setExpiryText(String text);

    void clearExpiryText();

    void showUserName(String userName);

    void showDisplayName(String displayName);

    void showPrice(String price);

    void showPriceError();
}
