package oasis.names.tc.xacml._2_0.context.schema.os;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the XACML 2.0 context response: its results. */
public class ResponseType {

	private final List<ResultType> result = new ArrayList<ResultType>();

	public List<ResultType> getResult() {
		return result;
	}
}
