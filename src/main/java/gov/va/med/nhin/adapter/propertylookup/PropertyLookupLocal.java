package gov.va.med.nhin.adapter.propertylookup;

import javax.ejb.Local;

/**
 * Local interface for PropertyLookup.
 * 
 *
 */
@Local
public interface PropertyLookupLocal extends PropertyLookup {

}
