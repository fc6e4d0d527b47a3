package com.galvivo.module.personal;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.base.BaseFragment;
import com.galvivo.request.net.data.RespWithdrawRecord;
import com.galvivo.request.utils.FavoriteApi;
import com.galvivo.request.utils.RequestCallback;
import com.muyue.tool.R;

import java.util.Date;
import java.util.List;

import app.util.NumberFormatter;

/**
 * The user's withdrawals, newest first: amount, payout account and when.
 */
public class FragmentWithdrawRecord extends BaseFragment {

    private LinearLayout listLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_withdraw_record;
    }

    @Override
    protected void initView() {
        listLayout = getContentView().findViewById(R.id.layout_list);
        getContentView().findViewById(R.id.layout_back).setOnClickListener(v -> requireActivity().finish());
        FavoriteApi.getInstance().getWithdrawRecords(new RequestCallback<List<RespWithdrawRecord>>() {
            @Override
            public void onSuccess(List<RespWithdrawRecord> records) {
                getContentView().findViewById(R.id.tv_empty).setVisibility(
                        records == null || records.isEmpty() ? View.VISIBLE : View.GONE);
                if (records == null) {
                    return;
                }
                for (RespWithdrawRecord record : records) {
                    TextView row = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.mine_entry_item, listLayout, false);
                    row.setText(record.getAmount() + "元  " + record.getAccount() + "  "
                            + NumberFormatter.formatTime(new Date(record.getCreateTime())));
                    listLayout.addView(row);
                }
            }
        });
    }
}
