/*
 * A json-lib value processor that renders Date values with the pattern given at construction,
 * treating array elements and object properties the same way. A null value becomes an empty string
 * rather than JSON null.
 */
package com.mw.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.sf.json.JsonConfig;
import net.sf.json.processors.JsonValueProcessor;

public class DateJsonValueProcessor implements JsonValueProcessor {

	private SimpleDateFormat sdf = null;

	public DateJsonValueProcessor(String dateFormat) {
		sdf = new SimpleDateFormat(dateFormat);
	}

	@Override
	public Object processArrayValue(Object value, JsonConfig jsonConfig) {
		if (value == null)
			return "";
		return sdf.format((Date) value);
	}

	@Override
	public Object processObjectValue(String key, Object value, JsonConfig jsonConfig) {
		if (value == null)
			return "";
		return sdf.format((Date) value);
	}
}
