// Stand-in for com.stripe.android.model.Card (Stripe Android SDK, not served)
package com.stripe.android.model;

public class Card {
	private final String number;
	private final Integer expMonth;
	private final Integer expYear;
	private final String cvc;

	private Card(String number, Integer expMonth, Integer expYear, String cvc) {
		this.number = number == null ? null : number.replaceAll("[\\s-]", "");
		this.expMonth = expMonth;
		this.expYear = expYear;
		this.cvc = cvc;
	}

	public static Card create(String number, Integer expMonth, Integer expYear, String cvc) {
		return new Card(number, expMonth, expYear, cvc);
	}

	public String getNumber() {
		return number;
	}

	public String getLast4() {
		return number == null || number.length() < 4 ? null : number.substring(number.length() - 4);
	}

	public CardBrand getBrand() {
		return CardBrand.fromCardNumber(number);
	}

	public Integer getExpMonth() {
		return expMonth;
	}

	public Integer getExpYear() {
		return expYear;
	}

	public String getCvc() {
		return cvc;
	}

	/** The card holder's name; cards made by create carry none. */
	public String getName() {
		return null;
	}
}
