/*
 * JPA entity for a PROPERTIES row that exposes only its value; rows are identified by PROP_NAME,
 * the primary key.
 */
package gov.va.med.nhin.adapter.propertylookup;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A row of the properties table: the property name is the primary key.
 */
@Entity
@Table(name = "PROPERTIES")
public class Property {

	@Id
	@Column(name = "PROP_NAME")
	private String name;

	@Column(name = "PROP_VALUE")
	private String value;

	public String getValue() {
		return value;
	}
}
