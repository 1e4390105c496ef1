// Stand-in for skuld's OpenSocial Player model, which can't be had: skuld only passes it around.
package org.opensocial.models.skuld;

public class Player {
}
