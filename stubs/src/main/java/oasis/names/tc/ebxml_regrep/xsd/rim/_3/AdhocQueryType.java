package oasis.names.tc.ebxml_regrep.xsd.rim._3;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the ebXML ad hoc query: its list of slots. */
public class AdhocQueryType {

	private final List<SlotType1> slot = new ArrayList<SlotType1>();

	public List<SlotType1> getSlot() {
		return slot;
	}
}
