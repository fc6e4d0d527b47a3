package com.galvivo.module.personal;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardData;
import com.galvivo.base.BaseFragment;
import com.galvivo.request.net.data.RequestAddress;
import com.galvivo.request.net.data.RespAccountAddress;
import com.galvivo.request.utils.FavoriteApi;
import com.galvivo.request.utils.RequestCallback;
import com.galvivo.views.widgets.ToastUtil;
import com.muyue.tool.R;

import java.util.List;

import app.tab.CardFactoryProvider;

/**
 * The user's payout addresses: add one (name and account, both required), delete one, or tap one
 * to pick it; the pick goes back to the opener as the result's "data".
 */
public class FragmentAccountAddress extends BaseFragment {

    private LinearLayout listLayout;
    private EditText nameEdit;
    private EditText accountEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_account_address;
    }

    @Override
    protected void initView() {
        listLayout = getContentView().findViewById(R.id.layout_list);
        nameEdit = getContentView().findViewById(R.id.et_name);
        accountEdit = getContentView().findViewById(R.id.et_account);
        getContentView().findViewById(R.id.layout_back).setOnClickListener(v -> requireActivity().finish());
        getContentView().findViewById(R.id.btn_submit).setOnClickListener(v -> addAddress());
        loadAddresses();
    }

    private void loadAddresses() {
        FavoriteApi.getInstance().getAccountAddresses(new RequestCallback<List<RespAccountAddress>>() {
            @Override
            public void onSuccess(List<RespAccountAddress> list) {
                listLayout.removeAllViews();
                if (list == null) {
                    return;
                }
                for (RespAccountAddress address : list) {
                    View row = LayoutInflater.from(getContext()).inflate(R.layout.account_address_item, listLayout, false);
                    AbsCardItemView card = CardFactoryProvider.getInstance().createCardView(getContext(), 51);
                    card.bindData(new CardData(51, address));
                    card.setOnClickListener(v -> pick(address));
                    ((LinearLayout) row.findViewById(R.id.layout_content)).addView(card);
                    row.findViewById(R.id.tv_btn_delete).setOnClickListener(v -> deleteAddress(address));
                    listLayout.addView(row);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                ToastUtil.show(e.getMessage());
            }
        });
    }

    private void addAddress() {
        String name = nameEdit.getText().toString().trim();
        String account = accountEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(account)) {
            ToastUtil.show("请填写姓名和账号");
            return;
        }
        FavoriteApi.getInstance().addAccountAddress(new RequestAddress(name, account), new RequestCallback<String>() {
            @Override
            public void onSuccess(String id) {
                nameEdit.setText("");
                accountEdit.setText("");
                loadAddresses();
            }

            @Override
            public void onFailure(Throwable e) {
                ToastUtil.show(e.getMessage());
            }
        });
    }

    private void deleteAddress(RespAccountAddress address) {
        FavoriteApi.getInstance().deleteAccountAddress(address.getId(), new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                loadAddresses();
            }

            @Override
            public void onFailure(Throwable e) {
                ToastUtil.show(e.getMessage());
            }
        });
    }

    private void pick(RespAccountAddress address) {
        Intent data = new Intent();
        data.putExtra("data", address);
        requireActivity().setResult(Activity.RESULT_OK, data);
        requireActivity().finish();
    }
}
