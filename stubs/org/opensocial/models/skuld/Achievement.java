// Stand-in for skuld's OpenSocial Achievement model, which can't be had: the achievement's id.
package org.opensocial.models.skuld;

public class Achievement {
	private final String id;

	public Achievement(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
