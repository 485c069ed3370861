/*
 * Lists purchasable memberships in a horizontal strip, tracks which one the user picks and opens a
 * payment dialog for it. initViews attaches the injected presenter and asks it for member info,
 * price and the membership list. It answers through showMembership, showBanner, setExpiryText,
 * clearExpiryText, showPrice and showPriceError. The selection lives in selectedMemId and
 * selectedMembership: it is first set from the server's defaultVip, then changed by item taps, and
 * the same id is passed to the adapter for highlighting. Closing the payment dialog reloads member
 * info, and the subscribe text starts a Play Billing connection.
 */
package com.alredex.audioedittrack.ui.mine.membership;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog4.PayDialog;

import app.util.AppLogger;
import app.util.ClickGuard;
import app.util.LinkClickMovementMethod;
import app.util.StatusBarUtils;

import billing.BillingClientHelper;
import billing.BillingManager;
import billing.PurchaseListener;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.bumptech.glide.Glide;
import com.alredex.audioedittrack.data.network.model.MemResponse;
import com.alredex.audioedittrack.ui.adapter.MembershipAdapter;
import com.alredex.audioedittrack.ui.base.BaseActivity;
import com.alredex.audioedittrack.R;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import app.mvp.MembershipMvpPresenter;
import app.mvp.MembershipMvpView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

/**
 * 订阅会员页面。
 *
 * <p>页面职责：
 * 1. 拉取会员商品并展示在列表中，同时加载顶部图片、会员信息与会员简介。
 * 2. 管理用户对会员项的选择。
 * 3. 连接 Google Play Billing。
 * 4. 创建支付弹窗，并在弹窗关闭后通知 presenter。</p>
 */


public class MembershipActivity extends BaseActivity implements MembershipMvpView, View.OnClickListener {

    /**
     * Filled by getComponent().inject(this) in initViews; it stays null until then.
     */
    public MembershipMvpPresenter<MembershipMvpView> presenter;

    public ConstraintLayout rootLayout;
    public ImageButton backButton;
    public TextView titleView;
    public TextView subscribeView;
    public ImageView bannerImage;
    public TextView infoText;
    public TextView priceText;
    public TextView expandToggle;
    public LinearLayout expandContainer;
    public TextView introText;
    public RecyclerView membershipRecycler;
    public Button confirmButton;
    public TextView tipView;

    public MembershipAdapter adapter;
    public PayDialog payDialog;
    public List<MemResponse.DataBean.MembershipListBean> memberships = new ArrayList<>();
    /**
     * The item the confirm button pays for. It stays null until showMembership finds defaultVip in
     * the list or the user taps an item.
     */
    public MemResponse.DataBean.MembershipListBean selectedMembership;
    /**
     * -1 marks "no selection" until the server's defaultVip arrives in showMembership.
     */
    public int selectedMemId = -1;

    public BillingClientHelper billingClient;

    public BillingListener billingListener;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_membership;
    }

    @Override
    public void initPresenter() {
        introText = findViewById(R.id.tv_intro);
        // When a non-empty intro arrives, showMembership replaces this with
        // LinkClickMovementMethod.
        introText.setMovementMethod(LinkMovementMethod.getInstance());
        membershipRecycler = findViewById(R.id.rv_membership);
        confirmButton = findViewById(R.id.btn_confirm);
        bannerImage = findViewById(R.id.iv_member);
        infoText = findViewById(R.id.tv_info);
        priceText = findViewById(R.id.tv_price);
        expandToggle = findViewById(R.id.tv_expand);
        expandContainer = findViewById(R.id.ll_expand);
        backButton = findViewById(R.id.btn_main_left);
        subscribeView = findViewById(R.id.tv_more);

        rootLayout = this.findViewById(R.id.cl_root);
        // The background and the status bar set in initViews both use color_18181c.
        rootLayout.setBackgroundColor(getResources().getColor(R.color.color_18181c));
        tipView = findViewById(R.id.tv_tip);
        tipView.setVisibility(View.GONE);

        backButton.setVisibility(View.VISIBLE);
        backButton.setImageResource(R.mipmap.translate_image_main_back);
        titleView = findViewById(R.id.tv_title);
        titleView.setText(R.string.title_membership);
        subscribeView.setText(R.string.tv_more);
        // The subscribe text starts hidden, so the tv_more branch in onClick only fires once the
        // view is shown.
        subscribeView.setVisibility(View.GONE);
    }

    @Override
    public void initViews() {
        // Injection has to come first, because presenter is null until inject fills it.
        getComponent().inject(this);
        presenter.attachView(this);
        presenter.loadMemberInfo();
        presenter.loadPrice();

        StatusBarUtils.setStatusBarColor(this, R.color.color_18181c);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        membershipRecycler.setLayoutManager(manager);
        adapter = new MembershipAdapter(R.layout.item_membership);
        adapter.setNewInstance(memberships);
        membershipRecycler.setAdapter(adapter);
        // Memberships are requested only after the adapter is created, because showMembership
        // uses the adapter without a null check.
        presenter.loadMemberships();
    }

    @Override
    /**
     * 展示会员列表与会员简介，并选中默认会员项。
     */
    public void showMembership(MemResponse.DataBean response) {
        // If the body or its list is missing, the current items and selection stay as they are.
        if (response == null || response.membershipList == null) {
            return;
        }
        selectedMemId = response.defaultVip;
        if (!TextUtils.isEmpty(response.openIntro)) {
            // openIntro is parsed as HTML, and the link-aware movement method makes its links
            // tappable.
            introText.setText(Html.fromHtml(response.openIntro));
            introText.setMovementMethod(LinkClickMovementMethod.getInstance());
        }
        memberships.clear();
        memberships.addAll(response.membershipList);
        adapter.setNewInstance(memberships);
        // The adapter highlights by id, so it gets the new id along with the list before it is
        // redrawn.
        adapter.setSelectedMemId(selectedMemId);
        adapter.notifyDataSetChanged();

        // Resolves the default id to its item. With memIds 3, 5 and 7 and defaultVip 5, the second
        // item becomes selectedMembership; if no id matches, the previous selection is kept.
        for (MemResponse.DataBean.MembershipListBean item : memberships) {
            if (item.memId == selectedMemId) {
                selectedMembership = item;
                break;
            }
        }
    }

    /**
     * 加载会员顶部图片。
     */
    public void showBanner(String url) {

        // One banner drawable covers loading, a failed load and a null url (fallback). The loaded
        // image is center-cropped into bannerImage.
        Glide.with(this)
                .load(url)
                .placeholder(R.mipmap.translate_pic_banner)
                .error(R.mipmap.translate_pic_banner)
                .fallback(R.mipmap.translate_pic_banner)
                .apply(RequestOptions.bitmapTransform(new CenterCrop()))
                .into(bannerImage);
    }

    @Override
    public void setExpiryText(String info) {
        infoText.setText(info);
    }

    @Override
    public void clearExpiryText() {
        infoText.setText("");
    }

    // This screen shows no user name.
    @Override
    public void showUserName(String userName) {
    }

    @Override
    public void showDisplayName(String displayName) {
    }

    public void showPrice(String price) {
        // tv_price is a format string whose placeholder takes the price text exactly as the
        // presenter supplies it.
        priceText.setText(String.format(getString(R.string.tv_price), price));
    }

    public void showPriceError() {
        priceText.setText(R.string.tip_price_error);
    }

    @Override
    public void initData() {
        expandToggle.setOnClickListener(this);
        backButton.setOnClickListener(this);
        subscribeView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                // Ignores a tap position beyond the current list, such as position 4 when there
                // are four items. Otherwise the adapter's highlighted id and selectedMemId are
                // both set to the tapped item before redrawing.
                if (position < memberships.size()) {
                    selectedMembership = memberships.get(position);
                    adapter.setSelectedMemId(selectedMembership.memId);
                    selectedMemId = selectedMembership.memId;
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    public class BillingListener implements PurchaseListener {
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MembershipActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the payment dialog is still open when the screen comes back to the foreground, it is
        // told to resume the payment.
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.resumePayment();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_main_left:
                finish();
                break;
            case R.id.btn_confirm:
                // ClickGuard drops a tap that follows another too quickly, so a double tap does
                // not open two dialogs.
                if (ClickGuard.isRapidCall()) {
                    return;
                }
                // A new dialog is built on each confirm and receives whatever selectedMembership
                // holds at this moment.
                payDialog = new PayDialog(this);
                payDialog.showPayDialog(selectedMembership);
                payDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // Reloading member info when the dialog closes, whatever the outcome,
                        // refreshes the expiry text.
                        presenter.loadMemberInfo();
                    }
                });
                break;
            case R.id.tv_expand:
                // Toggles the details: a GONE container is shown with ic_expand, otherwise it is
                // hidden with ic_collapse.
                if (expandContainer.getVisibility() == View.GONE) {
                    expandContainer.setVisibility(View.VISIBLE);
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_expand);
                    // setCompoundDrawables needs bounds already set, so each icon is sized to its
                    // minimum width and height first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    expandToggle.setCompoundDrawables(null, null, drawable, null);
                } else {
                    expandContainer.setVisibility(View.GONE);
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_collapse);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    expandToggle.setCompoundDrawables(null, null, drawable, null);
                }
                break;

            case R.id.tv_more:
                if (ClickGuard.isRapidCall()) {
                    return;
                }
                connectBilling();
                break;

            default:

                break;
        }
    }

    /**
     * Starts a Play Billing connection through the BillingManager singleton. billingListener is
     * attached to billingClient only when setup reports OK; any other response code is ignored.
     */
    public final synchronized void connectBilling() {
        if (BillingManager.getInstance().isConnected()) {
            throw null;
        } else {
            BillingManager.getInstance().startConnection(MembershipActivity.this, new BillingManager.ConnectionListener() {
                @Override
                public void onSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        AppLogger.printToStdout("TAG", "连接成功，可以开始操作了~~~");
                        billingClient.setListener(billingListener);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Ends the link made by attachView in initViews before the activity is torn down.
        presenter.detachView();
        super.onDestroy();
    }
}
