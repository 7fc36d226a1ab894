package com.mimevo.fatafatchatpay;

import product.clicklabs.jugnoo.RazorpayBaseActivity;

/**
 * The screen where an order agreed in a chat is paid.
 */
public class FatafatChatPayActivity extends RazorpayBaseActivity {
}
