// Stand-in for skuld's OpenSocial Lobby model, which can't be had: skuld only passes it around.
package org.opensocial.models.skuld;

public class Lobby {
}
