/*
 * Runs the withdrawal screen, which start only opens for a logged-in user with a positive
 * configured exchange rate. Each resume reloads the balance and the saved accounts, and dims the
 * amount buttons the balance cannot cover. The user picks one of five fixed amounts and an account
 * chosen through FragmentAccountAddress, whose result returns under request code 1000. The confirm
 * dialog then drives submitWithdraw, which reads the selection back from the views and opens
 * ActivitySuccess on success. A CloseEvent posted on EventBus finishes the activity while it is
 * registered, between initView and onDestroy.
 */
package com.galvivo.module.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.core.LoginNavigator;
import app.tab.CardFactoryProvider;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardData;
import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.base.SwipeActivity;
import com.galvivo.request.net.data.ConfigAccountSetting;
import com.galvivo.request.net.data.RespAccountAddress;
import com.galvivo.request.net.data.RespUserAccount;
import com.galvivo.request.utils.DramaConverter;
import com.galvivo.request.utils.FavoriteApi;
import com.galvivo.request.utils.RequestCallback;
import com.galvivo.user.UserProvider;
import com.galvivo.views.ConfirmDialog;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.CustomGridView;
import com.galvivo.views.widgets.ToastUtil;
import com.galvivo.views.widgets.RollingNumberTextView;
import com.muyue.tool.R;

import java.util.List;

import util.ListUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.event.CloseEvent;

public class ActivityBalance extends SwipeActivity implements View.OnClickListener {

    private BalanceViews balanceViews;
    /**
     * Overwritten by setAmountSelected on both select and deselect, and recomputed from the views'
     * selected state in submitWithdraw before use; -1 means nothing is selected.
     */
    private int selectedAmount = -1;
    /**
     * The balance after DramaConverter conversion, compared against the amount tags. It is 0 until
     * the first successful load, so every amount starts dimmed.
     */
    private float balance = 0;
    /**
     * Inflated once without a parent and re-added whenever the account list shows the add button.
     * removeAllViews runs first each time, so it is not attached twice.
     */
    private View addAddressView;
    /**
     * Assigned from the picker result, and set to null by loadAddresses when the list is empty or
     * nothing is chosen.
     */
    private RespAccountAddress selectedAddress;

    public static void start(Context context) {
        if (!UserProvider.getInstance().isLogin()) {
            LoginNavigator.startLogin(context, context.getString(R.string.login));
            return;
        }
        // Missing config or a rate of 0 or less returns silently, with no message.
        if (ConfigAccountSetting.read() == null || ConfigAccountSetting.read().getExchangeRate() <= 0) {
            return;
        }
        Intent intent = new Intent(context, ActivityBalance.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_balance;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        balanceViews = new BalanceViews(this);
        balanceViews.backButton.setOnClickListener(this);
        balanceViews.submitButton.setOnClickListener(this);
        balanceViews.inviteButton.setOnClickListener(this);
        // Each item's tag holds its amount as an Integer, which the other helpers cast back to
        // int.
        balanceViews.amountGrid.addView(createAmountItem(10));
        balanceViews.amountGrid.addView(createAmountItem(30));
        balanceViews.amountGrid.addView(createAmountItem(50));
        balanceViews.amountGrid.addView(createAmountItem(100));
        balanceViews.amountGrid.addView(createAmountItem(200));
        addAddressView = LayoutInflater.from(this).inflate(R.layout.address_btn_layout, null);
        addAddressView.setOnClickListener(view -> onAddressClick(view));
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result reloads the accounts, but only request code 1000 with data replaces the
        // selection. The extra must hold a RespAccountAddress, or the cast throws.
        if (requestCode == 1000) {
            if (data != null) {
                selectedAddress = (RespAccountAddress) data.getSerializableExtra("data");
            }
        }
        loadAddresses();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_back) {
            finish();
        }
        if (v.getId() == R.id.btn_submit) {
            ConfirmDialog dialog = new ConfirmDialog(this);
            // A withdrawal starts only through this dialog, whose result goes to onConfirmDialog.
            dialog.setDialogTitle("提现提示").setDialogMessage("确定提现到账户？")
                    .setOnResultListener(isOk -> onConfirmDialog(dialog, isOk))
                    .show();
        }
        if (v.getId() == R.id.btn_invite) {
            CommonFragmentActivity.startWithBundle(this, FragmentWithdrawRecord.class, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadBalance();
        // Runs before the balance request returns, so it applies the previous balance; loadBalance
        // repeats it with the new value.
        updateAmountViews();
        loadAddresses();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuccessCloseEvent(CloseEvent event) {
        finish();
    }

    private void loadBalance() {
        balanceViews.stateLayout.showLoading();
        FavoriteApi.getInstance().getUserAccount(new RequestCallback<RespUserAccount>() {
            @Override
            public void onFailure(@NonNull Throwable throwable) {
                // A failure only leaves the loading state; earlier balance figures and the current
                // selection stay.
                balanceViews.stateLayout.showContent();
            }

            @Override
            public void onSuccess(RespUserAccount item) {
                balanceViews.stateLayout.showContent();
                // The first view shows the raw balance and the second the converted one; only the
                // converted value gates the amounts.
                balanceViews.balanceView.setNumber((float) item.getBalance(), true);
                balance = DramaConverter.convertBalance((float) item.getBalance());
                balanceViews.secondBalanceView.setNumber(balance, true);
                //刷新
                resetAmountSelection();
                // Selects the first amount, then updateAmountViews deselects it if the balance is
                // below it. For example, balance 25 keeps 10 selected and dims 30 to 200, while
                // balance 8 leaves nothing selected.
                setAmountSelected((TextView) balanceViews.amountGrid.getChildAt(0), true);
                updateAmountViews();
            }
        });
    }

    private void submitWithdraw() {
        // Validation failures are thrown and caught below, so each becomes a toast carrying its
        // message and no request is sent.
        try {
            selectedAmount = findSelectedAmount();
            if (selectedAmount <= 0) {
                throw new Exception("您还没选提现金额");
            }
            if (selectedAddress == null) {
                throw new Exception("您还没选提现账户");
            }
            balanceViews.stateLayout.showLoading();
            FavoriteApi.getInstance().applyWithdraw(selectedAddress.getId(), selectedAmount, new RequestCallback<String>() {
                @Override
                public void onFailure(@NonNull Throwable throwable) {
                    balanceViews.stateLayout.showContent();
                    ToastUtil.show(throwable.getMessage());
                }

                @Override
                public void onSuccess(String id) {
                    balanceViews.stateLayout.showContent();
                    ToastUtil.show("申请提现成功！");
                    ActivitySuccess.start(ActivityBalance.this, 1);
                }
            });
        } catch (Exception e) {
            ToastUtil.show(e.getMessage());
        }
    }

    private void loadAddresses() {
        balanceViews.stateLayout.showLoading();
        FavoriteApi.getInstance().getAccountAddresses(new RequestCallback<List<RespAccountAddress>>() {
            private void openAddressPicker(View view) {
                CommonFragmentActivity.startForResult(ActivityBalance.this,
                        FragmentAccountAddress.class, null, 1000);
            }

            @Override
            public void onFailure(@NonNull Throwable throwable) {
                balanceViews.stateLayout.showContent();
            }

            @Override
            public void onSuccess(List<RespAccountAddress> list) {
                balanceViews.stateLayout.showContent();
                // An empty list or no chosen account shows the add button and clears the
                // selection. A chosen account that is missing from the list instead leaves the
                // layout empty and keeps selectedAddress.
                if (ListUtils.isEmpty(list) || selectedAddress == null) {
                    balanceViews.accountLayout.removeAllViews();
                    balanceViews.accountLayout.addView(addAddressView);
                    //清除已选
                    selectedAddress = null;
                    return;
                }
                balanceViews.accountLayout.removeAllViews();
                //找出这次提现中当前提现地址
                for (RespAccountAddress address : list) {
                    // Matched by id, but the card is bound to selectedAddress from the picker, not
                    // to the list entry.
                    if (address.getId() == selectedAddress.getId()) {
                        //添加显示
                        AbsCardItemView cardView = CardFactoryProvider.getInstance().createCardView(ActivityBalance.this, 51);
                        cardView.bindData(new CardData(51, selectedAddress));
                        balanceViews.accountLayout.addView(cardView);
                        // Tapping the card reopens the picker with the same request code, so
                        // onActivityResult handles it like the add button.
                        cardView.setOnClickListener(view ->
                                openAddressPicker(view));
                        break;
                    }
                }
            }
        });
    }

    private void updateAmountViews() {
        for (int i = 0; i < balanceViews.amountGrid.getChildCount(); i++) {
            int num = (int) balanceViews.amountGrid.getChildAt(i).getTag();
            // Amounts above the balance are deselected and made half transparent; covered amounts
            // are made opaque but keep their current selection.
            if (num > balance) {
                setAmountSelected((TextView) balanceViews.amountGrid.getChildAt(i), false);
                balanceViews.amountGrid.getChildAt(i).setAlpha(0.5f);
            } else {
                balanceViews.amountGrid.getChildAt(i).setAlpha(1.0f);
            }
        }
    }

    private void onConfirmDialog(ConfirmDialog dialog, boolean isOk) {
        if (isOk) {
            submitWithdraw();
        }
        dialog.dismiss();
    }

    private int findSelectedAmount() {
        // Returns the first selected item's amount, or -1 when none is selected, which
        // submitWithdraw rejects.
        for (int i = 0; i < balanceViews.amountGrid.getChildCount(); i++) {
            if (balanceViews.amountGrid.getChildAt(i).isSelected()) {
                return (int) balanceViews.amountGrid.getChildAt(i).getTag();
            }
        }
        return -1;
    }

    private void onAmountClick(int amount, TextView textView, View view) {
        // An amount up to the balance can be picked, as updateAmountViews shows it.
        if (amount <= balance) {
            resetAmountSelection();
            setAmountSelected(textView, true);
        } else {
            ToastUtil.show("金币不足");
        }
    }

    private void onAddressClick(View view) {
        // Uses the same request code, 1000, that onActivityResult checks.
        CommonFragmentActivity.startForResult(this, FragmentAccountAddress.class, null, 1000);
    }

    private TextView createAmountItem(int amount) {
        TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.balance_money_item, null);
        tv.setText(amount + "元");
        tv.setTag(amount);
        tv.setOnClickListener(view -> onAmountClick(amount, tv, view));
        return tv;
    }

    private void resetAmountSelection() {
        for (int i = 0; i < balanceViews.amountGrid.getChildCount(); i++) {
            setAmountSelected((TextView) balanceViews.amountGrid.getChildAt(i), false);
        }
    }

    private void setAmountSelected(TextView itemView, boolean isSelected) {
        // After resetAmountSelection this holds the last item's amount, 200; only
        // findSelectedAmount's result decides what is submitted.
        selectedAmount = (int) itemView.getTag();
        itemView.setSelected(isSelected);
        itemView.setGravity(Gravity.CENTER);
        itemView.setTextColor(getResources().getColor(isSelected ? app.res.R.color.m3_alert_dialog_action_bottom_padding : app.res.R.color.highlight_alpha_material_light));
    }

    static class BalanceViews {
        LinearLayout backButton;
        RelativeLayout topLayout;
        TextView priceTitle;
        RollingNumberTextView balanceView;
        RollingNumberTextView secondBalanceView;
        Button inviteButton;
        CustomGridView amountGrid;
        LinearLayout accountLayout;
        Button submitButton;
        StatefulLayout stateLayout;

        /**
         * Must be built after the activity's layout is set, and each cast assumes that widget type
         * at its id.
         */
        BalanceViews(SwipeActivity parent) {
            backButton = (LinearLayout) parent.findViewById(R.id.layout_back);
            topLayout = (RelativeLayout) parent.findViewById(R.id.layout_top);
            priceTitle = (TextView) parent.findViewById(R.id.tv_price_title);
            balanceView = (RollingNumberTextView) parent.findViewById(R.id.tv_balance);
            secondBalanceView = (RollingNumberTextView) parent.findViewById(R.id.tv_balance_2);
            inviteButton = (Button) parent.findViewById(R.id.btn_invite);
            amountGrid = (CustomGridView) parent.findViewById(R.id.layout_grid);
            accountLayout = (LinearLayout) parent.findViewById(R.id.layout_account);
            submitButton = (Button) parent.findViewById(R.id.btn_submit);
            stateLayout = (StatefulLayout) parent.findViewById(R.id.layout_state);
        }
    }
}
