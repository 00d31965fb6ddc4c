package oasis.names.tc.ebxml_regrep.xsd.rim._3;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the ebXML value list: its String values. */
public class ValueListType {

	private final List<String> value = new ArrayList<String>();

	public List<String> getValue() {
		return value;
	}
}
