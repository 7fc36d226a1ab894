package com.mivevex.pay.activities;

import androidx.appcompat.app.AppCompatActivity;

import product.clicklabs.jugnoo.R;

/** The pay screens' base: they slide out to the right when closed. */
public class BaseActivity extends AppCompatActivity {

  @Override
  public void finish() {
    super.finish();
    overridePendingTransition(R.anim.left_in, R.anim.left_out);
  }
}
