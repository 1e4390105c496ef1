// Stand-in for OpenSocial's AppData model, which can't be had: skuld only passes it around.
package org.opensocial.models;

public class AppData {
}
