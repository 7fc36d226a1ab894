package com.mivevex.pay.models;

import com.mimevo.feed.models.FeedCommonResponse;

/** Answer of a payment's callback (flag and message). */
public class SendMoneyCallbackResponse extends FeedCommonResponse {
}
