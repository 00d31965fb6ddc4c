package oasis.names.tc.ebxml_regrep.xsd.rim._3;

/** Stand-in for the ebXML slot: a name and its value list. */
public class SlotType1 {

	private String name;
	private ValueListType valueList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ValueListType getValueList() {
		return valueList;
	}

	public void setValueList(ValueListType valueList) {
		this.valueList = valueList;
	}
}
