package dev.obbetra.jhz.lovelotus.InAppBilling;

/**
 * One in-app product as the store describes it, filled from the store's product details.
 */
public class ProductData {
	public String productId;
	public String type;
	public String price;
	public String priceCurrencyCode;
	public long priceAmountMicros;
	public String title;
	public String description;
}
