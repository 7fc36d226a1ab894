/*
 * Receipt screen that fills the same four views from one of two sources: a TransactionInfo parsed
 * from the txn_object JSON, or the plain extras that SendMoneyActivity passes. Both OK and back
 * close it, running BaseActivity's slide-out animation.
 */
package com.mivevex.pay.activities;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.utils.Utils;
import product.clicklabs.jugnoo.wallet.models.TransactionInfo;

/**
 * A transfer's receipt: after sending (extras name, address, amount, message) or from the wallet's
 * transactions ("txn_object", the transaction as JSON).
 */
public class TranscCompletedActivity extends BaseActivity {

  @BindView(R.id.toolbar)
  Toolbar mToolBar;
  @BindView(R.id.toolbarTitleTxt)
  TextView toolbarTitleTxt;
  @BindView(R.id.backBtn)
  ImageButton backBtn;
  @BindView(R.id.textViewPaid)
  TextView textViewPaid;
  @BindView(R.id.msgTxt)
  TextView msgTxt;
  @BindView(R.id.message)
  TextView textViewMessage;
  @BindView(R.id.name)
  TextView contactNameTxt;
  @BindView(R.id.mobileTxt)
  TextView mobileTxt;
  @BindView(R.id.thumb)
  ImageView contactImg;
  @BindView(R.id.button_ok)
  Button buttonOk;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_transc_completed);
    ButterKnife.bind(this);
    toolbarTitleTxt.setText(R.string.transaction_details);
    // txn_object wins when both sources are present. The wallet path formats the amount with its
    // currency unit, while the send path shows the amount exactly as typed, for example "150" with
    // no symbol.
    if (getIntent().hasExtra("txn_object")) {
      TransactionInfo transaction = new Gson().fromJson(getIntent().getStringExtra("txn_object"), TransactionInfo.class);
      contactNameTxt.setText(transaction.getPaymentTitle());
      // On the wallet path the second line shows the transaction date; on the send path it shows
      // the address.
      mobileTxt.setText(transaction.date);
      textViewPaid.setText(Utils.formatCurrencyAmount(transaction.currencyUnit, transaction.getAmount(), false));
      textViewMessage.setText(transaction.description);
    } else {
      contactNameTxt.setText(getIntent().getStringExtra(SendMoneyActivity.KEY_NAME));
      mobileTxt.setText(getIntent().getStringExtra(SendMoneyActivity.KEY_ADDRESS));
      textViewPaid.setText(getIntent().getStringExtra("amount"));
      textViewMessage.setText(getIntent().getStringExtra("message"));
    }
  }

  @OnClick(R.id.backBtn)
  void backBtnClicked() {
    onBackPressed();
  }

  @OnClick(R.id.button_ok)
  void okBtnClicked() {
    finish();
  }
}
