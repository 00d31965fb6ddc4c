/*
 * String-keyed HashMap holding patient data sections and rows; it adds no behaviour of its own.
 */
package gov.va.med.nhin.adapter.datamanager;

import java.util.HashMap;

/**
 * Patient data by section name: a section holds one row (a SmartHashMap) or a List of rows, and a
 * row's fields are Strings.
 */
public class SmartHashMap extends HashMap<String, Object> {

	private static final long serialVersionUID = 1L;
}
