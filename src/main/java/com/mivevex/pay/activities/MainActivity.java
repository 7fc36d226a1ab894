/*
 * Pay home screen built on the shared slide-out base. onCreate binds the views, blanks the toolbar
 * title and attaches the app's menu drawer. The send and request buttons both open
 * SelectContactActivity and differ only in the KEY_REQUEST_MONEY flag, which the next screens read
 * to choose their title and API.
 */
package com.mivevex.pay.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.maps.model.LatLng;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.home.MenuBar;

/**
 * The pay home: send money or ask for money, each through the contact picker. Extras: "latitude",
 * "longitude" (the caller's location), "go_back" (back closes this screen).
 */
public class MainActivity extends BaseActivity {

  /**
   * Intent extra key that SelectContactActivity and SendMoneyActivity read; true means asking for
   * money, and false or absent means sending.
   */
  public static final String KEY_REQUEST_MONEY = "request_money";

  @BindView(R.id.toolbar)
  Toolbar mToolBar;
  @BindView(R.id.drawer)
  DrawerLayout drawer;

  private MenuBar menuBar;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pay_main);
    ButterKnife.bind(this);
    mToolBar.setTitle("");
    setSupportActionBar(mToolBar);
    menuBar = new MenuBar(this, drawer);
  }

  /**
   * Each coordinate the launching intent does not carry falls back to the app-wide Data value on
   * its own, so latitude and longitude can come from different sources.
   */
  public LatLng getCurrentLatLng() {
    return new LatLng(getIntent().getDoubleExtra("latitude", Data.latitude),
        getIntent().getDoubleExtra("longitude", Data.longitude));
  }

  @OnClick(R.id.backBtn)
  void backBtnClicked() {
    onBackPressed();
  }

  @OnClick(R.id.sendMoneyImg)
  void sendMoneyImgClicked() {
    openContacts(false);
  }

  @OnClick(R.id.requestMoneyImg)
  void requestMoneyImgClicked() {
    openContacts(true);
  }

  private void openContacts(boolean requestMoney) {
    Intent intent = new Intent(this, SelectContactActivity.class);
    intent.putExtra(KEY_REQUEST_MONEY, requestMoney);
    startActivity(intent);
    // Slides the next screen in from the right, the reverse of the animation in
    // BaseActivity.finish.
    overridePendingTransition(R.anim.right_in, R.anim.right_out);
  }
}
