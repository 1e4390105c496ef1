package me.gall.skuld.adapter;

/**
 * Thrown by an adapter call that its platform lacks.
 */
public class FeatureNotSupportException extends Exception {

	public FeatureNotSupportException(String message) {
		super(message);
	}
}
