// Stand-in for skuld's OpenSocial Score model, which can't be had: the leaderboard's id, the
// score, and Cb, the number that CMCC's commitScore takes with the score.
package org.opensocial.models.skuld;

public class Score {
	public int score;
	public int Cb;
	private final String id;

	public Score(String id, int Cb, int score) {
		this.id = id;
		this.Cb = Cb;
		this.score = score;
	}

	public String getId() {
		return id;
	}
}
