package com.mivevex.pay.models;

import com.mimevo.feed.models.FeedCommonResponse;

/** Answer of adding or removing a payment address. */
public class AccountManagementResponse extends FeedCommonResponse {
}
