/*
 * JPA entity for one INTERNAL_APP_FILTER row, selected by findByNumber through FACILITY_NUMBER. It
 * has no setters, so only the persistence provider fills its fields.
 */
package gov.va.med.nhin.adapter.datamanager.internalApp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * One configured filter: rows of the section whose field holds the value are removed.
 */
@Entity
@Table(name = "INTERNAL_APP_FILTER")
@NamedQuery(name = "InternalAppFilterObj.findByNumber", query = "SELECT f FROM InternalAppFilterObj f "
		+ "WHERE f.number = :number")
public class InternalAppFilterObj {

	@Id
	@Column(name = "ID")
	private Long id;

	@Column(name = "FACILITY_NUMBER")
	private String number;

	/**
	 * Section is the key that InternalAppManagerBean groups filters under and that filterObjects
	 * looks up in the data map.
	 */
	@Column(name = "SECTION_NAME")
	private String section;

	@Column(name = "FIELD_NAME")
	private String field;

	@Column(name = "FILTER_VALUE")
	private String value;

	public String getSection() {
		return section;
	}

	public String getField() {
		return field;
	}

	public String getValue() {
		return value;
	}
}
