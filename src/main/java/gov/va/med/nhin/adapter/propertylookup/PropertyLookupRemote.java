/*
 * Remote EJB view of the property lookup, for out-of-process callers.
 */
package gov.va.med.nhin.adapter.propertylookup;

import javax.ejb.Remote;

@Remote
public interface PropertyLookupRemote extends PropertyLookup {

}
