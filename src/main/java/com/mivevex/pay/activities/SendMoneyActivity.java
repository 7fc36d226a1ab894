/*
 * Shows the receiver's name and address taken from the intent. On send it posts receiver, amount
 * and message to the request API or the send API, chosen by KEY_REQUEST_MONEY. On success it opens
 * TranscCompletedActivity with the same name, address, amount and message, then finishes, so back
 * from the receipt skips this screen.
 */
package com.mivevex.pay.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.mivevex.pay.models.SendMoneyCallbackResponse;
import com.mimevo.feed.ui.api.APICommonCallback;
import com.mimevo.feed.ui.api.ApiCommon;
import com.mimevo.feed.ui.api.ApiName;

import java.util.HashMap;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.utils.DialogPopup;

/**
 * Sends money to (or asks money from) the chosen contact or payment address; the answer opens the
 * receipt, a refusal is shown here.
 */
public class SendMoneyActivity extends BaseActivity {

  /**
   * Extra keys shared across screens: SelectContactActivity writes them here, and
   * TranscCompletedActivity reads them back.
   */
  public static final String KEY_NAME = "name", KEY_ADDRESS = "address";

  @BindView(R.id.toolbar)
  Toolbar mToolBar;
  @BindView(R.id.title)
  TextView toolbarTitleTxt;
  @BindView(R.id.backBtn)
  ImageButton backBtn;
  @BindView(R.id.contactNameTxt)
  TextView contactNameTxt;
  @BindView(R.id.contactMobileTxt)
  TextView contactMobileTxt;
  @BindView(R.id.contactImage)
  ImageView contactImage;
  @BindView(R.id.messageET)
  EditText messageET;
  @BindView(R.id.amountET)
  EditText amountET;
  @BindView(R.id.tvCurrency)
  TextView tvCurrency;

  /**
   * Read once in onCreate; it selects both the toolbar title and the API that sendBtnClicked
   * calls.
   */
  private boolean requestMoney;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_send_money);
    ButterKnife.bind(this);
    requestMoney = getIntent().getBooleanExtra(MainActivity.KEY_REQUEST_MONEY, false);
    toolbarTitleTxt.setText(requestMoney ? R.string.request_money : R.string.send_money);
    contactNameTxt.setText(getIntent().getStringExtra(KEY_NAME));
    contactMobileTxt.setText(getIntent().getStringExtra(KEY_ADDRESS));
  }

  @OnClick(R.id.backBtn)
  void backBtnClicked() {
    onBackPressed();
  }

  @OnClick(R.id.sendBtn)
  void sendBtnClicked() {
    // Only emptiness is checked after trimming. "  " is rejected, but any other text, for example
    // "abc", is sent as typed.
    final String amount = amountET.getText().toString().trim();
    if (TextUtils.isEmpty(amount)) {
      amountET.setError(getString(R.string.enter_amount));
      return;
    }
    HashMap<String, String> params = new HashMap<>();
    params.put("receiver", getIntent().getStringExtra(KEY_ADDRESS));
    params.put("amount", amount);
    // The message is sent untrimmed and may be empty.
    params.put("message", messageET.getText().toString());
    new ApiCommon<SendMoneyCallbackResponse>(this).showLoader(true).execute(params,
        requestMoney ? ApiName.PAY_REQUEST_MONEY : ApiName.PAY_SEND_MONEY, new APICommonCallback<SendMoneyCallbackResponse>() {
          @Override
          public void onSuccess(SendMoneyCallbackResponse response, String message, int flag) {
            Intent intent = new Intent(SendMoneyActivity.this, TranscCompletedActivity.class);
            intent.putExtra(KEY_NAME, getIntent().getStringExtra(KEY_NAME));
            intent.putExtra(KEY_ADDRESS, getIntent().getStringExtra(KEY_ADDRESS));
            intent.putExtra("amount", amount);
            // The message is read again when the call succeeds, so an edit made while the call was
            // running appears on the receipt; the amount is the value captured when send was
            // pressed.
            intent.putExtra("message", messageET.getText().toString());
            startActivity(intent);
            // finish runs BaseActivity's slide-out animation.
            finish();
          }

          @Override
          public boolean onError(SendMoneyCallbackResponse response, String message, int flag) {
            DialogPopup.showOneButtonMessageDialog(SendMoneyActivity.this, "", message);
            // The server's message is shown in a one-button dialog, and the screen stays open so
            // the user can try again.
            return true;
          }
        });
  }
}
