package com.dalvaren.base.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.beanutils.ConversionException;
import org.apache.commons.beanutils.Converter;

/**
 * Without a pattern this is the converter for String targets: a Date becomes text in
 * DateUtil's pattern, any other value its text, null stays null. With a pattern, text becomes a
 * Date and a Date text in that pattern; blank text gives null.
 */
public class DateConverter implements Converter {

	private final String pattern;

	public DateConverter() {
		this(null);
	}

	public DateConverter(String pattern) {
		this.pattern = pattern;
	}

	public Object convert(Class type, Object value) {
		if (value == null) {
			return null;
		}
		// The bundle pattern is looked up only when no pattern was given and a value is present.
		String datePattern = pattern != null ? pattern : DateUtil.getDatePattern();
		if (value instanceof Date) {
			if (Date.class.equals(type)) {
				return value;
			}
			// A Date with a non-Date target, e.g. String, becomes text in the pattern.
			return new SimpleDateFormat(datePattern).format((Date) value);
		}
		String text = value.toString();
		// Without a pattern text is never parsed, so any target gets the text back.
		if (pattern == null || String.class.equals(type)) {
			return text;
		}
		if (text.trim().length() == 0) {
			return null;
		}
		try {
			// A new SimpleDateFormat per call shares no state; it is lenient by default, so month
			// 13 rolls into the next year.
			return new SimpleDateFormat(pattern).parse(text.trim());
		} catch (ParseException e) {
			throw new ConversionException("Error converting String to Date: " + text, e);
		}
	}
}
