package com.dalvaren.base.util;

import java.text.DecimalFormat;
import java.text.ParseException;

import org.apache.commons.beanutils.ConversionException;
import org.apache.commons.beanutils.Converter;

/**
 * Converts currency text such as "1,234.50" to a Double, and a number to text with two decimals;
 * blank text gives null.
 */
public class CurrencyConverter implements Converter {

	private final DecimalFormat formatter = new DecimalFormat("###,##0.00");

	public Object convert(Class type, Object value) {
		if (value == null || value.toString().trim().length() == 0) {
			return null;
		}
		if (value instanceof Number) {
			// Only a String target gets text; any other target gets the value as a Double.
			return String.class.equals(type) ? formatter.format(value) : Double.valueOf(((Number) value).doubleValue());
		}
		try {
			// Parsing stops at the first character it cannot read, so "12.5abc" gives 12.5.
			return Double.valueOf(formatter.parse(value.toString().trim()).doubleValue());
		} catch (ParseException e) {
			throw new ConversionException(e);
		}
	}
}
