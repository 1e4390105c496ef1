// Stand-in for skuld's OpenSocial Billing model, which can't be had: the billing point's id and
// its type (1 is an SMS billing).
package org.opensocial.models.skuld;

public class Billing {
	public int type;
	private final String id;

	public Billing(String id, int type) {
		this.id = id;
		this.type = type;
	}

	public String getId() {
		return id;
	}
}
