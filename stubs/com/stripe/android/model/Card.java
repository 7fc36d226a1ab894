// Stand-in for com.stripe.android.model.Card (Stripe Android SDK, not served)
package com.stripe.android.model;

/**
 * Holds card details from its builder, stripping spaces and hyphens from the number, and derives
 * the last four digits and brand from it.
 */
public class Card {
	private final String number;
	private final Integer expMonth;
	private final Integer expYear;
	private final String cvc;
	private final String name;

	private Card(String number, Integer expMonth, Integer expYear, String cvc, String name) {
		this.number = number == null ? null : number.replaceAll("[\\s-]", "");
		this.expMonth = expMonth;
		this.expYear = expYear;
		this.cvc = cvc;
		this.name = name;
	}

	/** A card with the holder's name. */
	public static class Builder {
		private final String number;
		private final Integer expMonth;
		private final Integer expYear;
		private final String cvc;
		private String name;

		public Builder(String number, Integer expMonth, Integer expYear, String cvc) {
			this.number = number;
			this.expMonth = expMonth;
			this.expYear = expYear;
			this.cvc = cvc;
		}

		public Builder name(String name) {
			this.name = name;
			return this;
		}

		public Card build() {
			return new Card(number, expMonth, expYear, cvc, name);
		}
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

	/** The card holder's name. */
	public String getName() {
		return name;
	}
}
