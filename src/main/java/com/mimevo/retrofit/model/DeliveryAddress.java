package com.mimevo.retrofit.model;

/** The delivery address chosen for an order. */
public class DeliveryAddress {
}
