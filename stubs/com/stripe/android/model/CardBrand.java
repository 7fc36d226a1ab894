// Stand-in for com.stripe.android.model.CardBrand (Stripe Android SDK, not served); the stand-in ships no brand icons
package com.stripe.android.model;

/**
 * Picks the first brand, in declaration order, whose prefix starts the number, else Unknown.
 */
public enum CardBrand {
	AmericanExpress("American Express", "34", "37"), Discover("Discover", "60", "64", "65"), JCB("JCB", "35"),
	DinersClub("Diners Club", "30", "36", "38", "39"),
	Visa("Visa", "4"), MasterCard("Mastercard", "2", "5", "67"),
	UnionPay("UnionPay", "62"), Unknown("Unknown");

	private final String displayName;
	private final String[] prefixes;

	CardBrand(String displayName, String... prefixes) {
		this.displayName = displayName;
		this.prefixes = prefixes;
	}

	public String getDisplayName() {
		return displayName;
	}

	public int getIcon() {
		return 0;
	}

	static CardBrand fromCardNumber(String number) {
		for (CardBrand brand : values()) {
			for (String prefix : brand.prefixes) {
				if (number != null && number.startsWith(prefix)) return brand;
			}
		}
		return Unknown;
	}
}
