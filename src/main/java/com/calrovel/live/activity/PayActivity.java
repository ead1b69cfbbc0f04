package com.calrovel.live.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calrovel.billing.Billing;
import com.calrovel.live.R;

/**
 * The native pay page the recharge page asks for (/app/pay): a tap pays through the payment
 * provider and shows whether it went through; a paid page returns RESULT_OK.
 */
public class PayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        TextView status = findViewById(R.id.pay_status_tv);
        findViewById(R.id.pay_btn).setOnClickListener(v -> {
            boolean paid = Billing.pay();
            status.setText(paid ? R.string.voice4_paid : R.string.voice4_unpaid);
            setResult(paid ? RESULT_OK : RESULT_CANCELED);
        });
    }
}
